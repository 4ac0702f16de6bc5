package com.android.vending.p2p.client;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/** Listener for an evaluate request to the p2p service. */
public interface EvaluateRequestListener {
  /** Called when evaluate has completed. */
  @UiThread
  void onEvaluateComplete(@NonNull String requestId, @NonNull EvaluateDetails details);
}
