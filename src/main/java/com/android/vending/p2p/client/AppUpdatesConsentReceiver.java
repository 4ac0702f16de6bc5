/*
 * Turns a service result Bundle into one listener call: a pending intent with reason 3 goes to
 * onIntentNeededForConsent, and anything else goes to onUpdateTokenResponseReady.
 */
package com.android.vending.p2p.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

/** Receiver for the update consent based requests. */
final class AppUpdatesConsentReceiver extends ResultReceiver {

  private final AppUpdatesConsentRequestListener listener;

  public AppUpdatesConsentReceiver(
      Handler handler, AppUpdatesConsentRequestListener listener) {
    super(handler);
    this.listener = listener;
  }

  @Override
  public final void onReceiveResult(int resultCode, @Nullable Bundle resultData) {
    RequestDetails details = RequestDetails.fromBundle(resultData);
    // Both checks must hold, so a pending intent with any other reason takes the token path.
    if (null != details.pendingIntent && details.pendingIntentReason == 3) {
      listener.onIntentNeededForConsent(details);
      return;
    }

    // A null result Bundle is reported as status 0 and a null token.
    int updateTokenRequestStatus = 0;
    String updateToken = null;
    if (resultData != null) {
      updateTokenRequestStatus = resultData.getInt("update_token_request_status");
      updateToken = resultData.getString("update_token");
    }
    listener.onUpdateTokenResponseReady(details, updateTokenRequestStatus, updateToken);
  }
}
