/*
 * Turns each result of a get-eligible-updates request into one listener call. A bundle holding
 * "doc_ids" ends in onEligibleUpdatesFound; any other result, a null bundle included, is reported
 * as progress.
 */
package com.android.vending.p2p.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

/** Receiver for get-eligible-updates requests: progress, then the DocIds found. */
final class EligibleUpdatesReceiver extends ResultReceiver {

  private final EligibleUpdatesRequestListener listener;

  public EligibleUpdatesReceiver(Handler handler, EligibleUpdatesRequestListener listener) {
    super(handler);
    this.listener = listener;
  }

  @Override
  public final void onReceiveResult(int resultCode, @Nullable Bundle resultData) {
    String[] docIds = resultData == null ? null : resultData.getStringArray("doc_ids");
    if (null != docIds) {
      listener.onEligibleUpdatesFound(docIds);
      return;
    }
    // A null bundle, as send gives when no service has started, reports 0 apps.
    int appCount = resultData == null ? 0 : resultData.getInt("app_count");
    listener.onProgress(RequestDetails.fromBundle(resultData), appCount);
  }
}
