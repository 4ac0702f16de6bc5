package com.android.vending.p2p.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/** Listener for a get app updates consent request to the p2p service. */
public interface AppUpdatesConsentRequestListener {
  /** Called when an update token request response has been received. */
  @UiThread
  void onUpdateTokenResponseReady(
      @NonNull RequestDetails details, int requestStatus, @Nullable String updateToken);

  /** Called when an intent is needed to be launched to get consent */
  @UiThread
  void onIntentNeededForConsent(@NonNull RequestDetails details);
}
