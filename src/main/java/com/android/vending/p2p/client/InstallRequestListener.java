package com.android.vending.p2p.client;

import android.app.PendingIntent;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/** Listener for an install request to the p2p service. */
public interface InstallRequestListener {
  /** Called when status progress has been made for the install request. */
  @UiThread
  void onProgress(@NonNull String requestId, @NonNull InstallDetails details);

  /** Called when UI is needed for an install request. */
  @UiThread
  void onUiNeeded(@NonNull String requestId, @NonNull PendingIntent pendingIntent);
}
