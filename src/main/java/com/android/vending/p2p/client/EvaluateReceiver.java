/*
 * Reports each evaluate result to the listener under a request id, with details read from the
 * bundle; the result code is not read.
 */
package com.android.vending.p2p.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

/** Receiver for evaluate requests. */
final class EvaluateReceiver extends ResultReceiver {

  private final String requestId;
  private final EvaluateRequestListener listener;

  public EvaluateReceiver(Handler handler, String requestId, EvaluateRequestListener listener) {
    super(handler);
    this.requestId = requestId;
    this.listener = listener;
  }

  @Override
  public final void onReceiveResult(int resultCode, @Nullable Bundle resultData) {
    // The service names the request it made of app files.
    String id = resultData == null ? requestId : resultData.getString("request_id", requestId);
    // For app-file evaluations the receiver's own id is empty, so a bundle without "request_id"
    // reports an empty id.
    listener.onEvaluateComplete(id, EvaluateDetails.fromBundle(resultData));
  }
}
