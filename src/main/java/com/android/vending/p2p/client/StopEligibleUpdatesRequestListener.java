package com.android.vending.p2p.client;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Listener for a request to stop generating eligible-updates results.
 */
public interface StopEligibleUpdatesRequestListener {
  /** Called when the stop-get-eligible-updates feature has stopped generating results. */
  @UiThread
  void onStopComplete(@NonNull RequestDetails details, int status);
}
