package com.android.vending.p2p.client;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/** Listener for a p2p client connection. */
public interface P2pClientListener {
  /**
   * Called when the service has started.
   *
   * @param requestDetails Details associated with the start.
   */
  @UiThread
  void onStart(@NonNull RequestDetails requestDetails);

  /** Called if the service has disconnected. */
  @UiThread
  void onDisconnected();
}
