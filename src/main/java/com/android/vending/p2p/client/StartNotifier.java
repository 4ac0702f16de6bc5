/*
 * Reads the connection's start details, then posts a NotifyStartRunnable carrying them to the
 * client's handler.
 */
package com.android.vending.p2p.client;

final class StartNotifier implements Runnable {

  public final ClientConnection connection;

  public StartNotifier(ClientConnection connection) {
    this.connection = connection;
  }

  @Override
  public final void run() {
    RequestDetails details = ClientConnection.getStartDetails(connection);
    P2pClientImpl.getHandler(connection.client).post(new NotifyStartRunnable(this, details));
  }
}
