/*
 * Routes each install or update result to the listener: a pending intent in the details asks for
 * UI, otherwise the bundle is read as install progress. The bundle's "request_id" wins over the id
 * the receiver was made with.
 */
package com.android.vending.p2p.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

/** Receiver for install and update requests. */
final class InstallReceiver extends ResultReceiver {

  private final String requestId;
  private final InstallRequestListener listener;

  public InstallReceiver(Handler handler, String requestId, InstallRequestListener listener) {
    super(handler);
    this.requestId = requestId;
    this.listener = listener;
  }

  @Override
  public final void onReceiveResult(int resultCode, @Nullable Bundle resultData) {
    // The service names the request it made of app files.
    String id = resultData == null ? requestId : resultData.getString("request_id", requestId);
    RequestDetails details = RequestDetails.fromBundle(resultData);
    // UI takes precedence: a result carrying both a pending intent and progress fields reports
    // only onUiNeeded.
    if (null != details.pendingIntent) {
      listener.onUiNeeded(id, details.pendingIntent);
      return;
    }
    listener.onProgress(id, InstallDetails.fromBundle(resultData));
  }
}
