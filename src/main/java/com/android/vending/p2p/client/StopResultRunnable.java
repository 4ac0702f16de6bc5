/*
 * Delivers a stop-get-eligible-updates result when run, passing the stored details and the
 * bundle's stop_request_status int to the parent handler's listener.
 */
package com.android.vending.p2p.client;

import android.os.Bundle;

final class StopResultRunnable implements Runnable {

  public final StopRequestHandler parent;
  public final RequestDetails details;
  public final Bundle bundle;

  public StopResultRunnable(StopRequestHandler parent, RequestDetails details, Bundle bundle) {
    this.parent = parent;
    this.details = details;
    this.bundle = bundle;
  }

  @Override
  public final void run() {
    parent.listener.onStopComplete(details, bundle.getInt("stop_request_status"));
  }
}
