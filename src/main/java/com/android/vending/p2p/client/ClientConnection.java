/*
 * Holds one binding of P2pClientImpl to the service. When the system connects, the binder is kept
 * here and a StartNotifier is queued on the client's executor. getStartDetails sends the "start"
 * call on that binder and only then publishes it as the client's service, so isReady stays false
 * until the start succeeds. A disconnect clears the published binder and tells the listener.
 */
package com.android.vending.p2p.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/** The connection of a client to the p2p service: starts the service once bound. */
final class ClientConnection implements ServiceConnection {

  public final P2pClientImpl client;
  private final P2pClientListener listener;
  private volatile IBinder binder;

  ClientConnection(P2pClientImpl client, P2pClientListener listener) {
    this.client = client;
    this.listener = listener;
  }

  static P2pClientListener getListener(ClientConnection connection) {
    return connection.listener;
  }

  /** Asks the bound service to start; the client is ready once the status is 2. */
  static RequestDetails getStartDetails(ClientConnection connection) {
    RequestDetails details;
    try {
      details = RequestDetails.fromBundle(P2pServiceBinder.call(connection.binder, "start", new Bundle()));
    } catch (RemoteException e) {
      Log.w("PlayP2pClient", "Start failed", e);
      details = RequestDetails.empty();
    }
    if (details.status == 2) {
      connection.client.service = connection.binder;
    }
    return details;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    binder = service;
    client.executor.execute(new StartNotifier(this));
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // Clearing service makes isReady false and makes send answer later requests' receivers at once
    // with no bundle.
    client.service = null;
    listener.onDisconnected();
  }
}
