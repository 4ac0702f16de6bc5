package com.google.android.gms.internal.play_p2p_client;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Holds the background executor on which a P2P client waits for the service to start. */
public final class zzp {
  private static final Executor executor =
      Executors.newSingleThreadExecutor(
          runnable -> {
            Thread thread = new Thread(runnable, "PlayP2pClient");
            thread.setDaemon(true);
            return thread;
          });

  private zzp() {}

  public static Executor zza() {
    return executor;
  }
}
