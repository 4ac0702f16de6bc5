package com.android.vending.p2p.client;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/** Listener for a get-eligible-updates request to the p2p service. */
public interface EligibleUpdatesRequestListener {
  /** Called whenever progress is made with generating eligible-updates results. */
  @UiThread
  void onProgress(@NonNull RequestDetails details, int appCount);

  /** Called when the list of eligible updates, DocIds, is ready. */
  @UiThread
  void onEligibleUpdatesFound(@NonNull String[] docIds);
}
