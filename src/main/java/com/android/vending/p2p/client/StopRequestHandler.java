package com.android.vending.p2p.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

/** Receiver for stop-get-eligible-updates requests: posts the result to the client's handler. */
final class StopRequestHandler extends ResultReceiver {

  public final StopEligibleUpdatesRequestListener listener;
  private final Handler handler;

  public StopRequestHandler(Handler handler, StopEligibleUpdatesRequestListener listener) {
    super(null);
    this.handler = handler;
    this.listener = listener;
  }

  @Override
  public final void onReceiveResult(int resultCode, @Nullable Bundle resultData) {
    Bundle bundle = resultData == null ? Bundle.EMPTY : resultData;
    handler.post(new StopResultRunnable(this, RequestDetails.fromBundle(resultData), bundle));
  }
}
