package com.android.vending.p2p.client;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Details that the p2p service gives with each response; status 2 means the request went through. */
public class RequestDetails {
  public final int status;
  @Nullable public final PendingIntent pendingIntent;
  public final int pendingIntentReason;

  public RequestDetails(int status) {
    this(status, null, 0);
  }

  private RequestDetails(int status, @Nullable PendingIntent pendingIntent, int pendingIntentReason) {
    this.status = status;
    this.pendingIntent = pendingIntent;
    this.pendingIntentReason = pendingIntentReason;
  }

  /** Returns a new instance with status 0 and no pending intent. */
  @NonNull
  public static RequestDetails empty() {
    return new RequestDetails(0);
  }

  /** Creates a new instance from a bundle response; a null bundle gives {@link #empty()}. */
  @NonNull
  public static RequestDetails fromBundle(@Nullable Bundle bundle) {
    if (null == bundle) {
      return empty();
    }
    return new RequestDetails(
        bundle.getInt("request_status"),
        bundle.getParcelable("pending_intent"),
        bundle.getInt("pending_intent_reason"));
  }
}
