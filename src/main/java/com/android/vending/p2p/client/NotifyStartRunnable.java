/*
 * Reports the start details to the connection's listener, then disconnects the client unless the
 * start status is 2.
 */
package com.android.vending.p2p.client;

final class NotifyStartRunnable implements Runnable {

  public final StartNotifier owner;
  public final RequestDetails details;

  public NotifyStartRunnable(StartNotifier owner, RequestDetails details) {
    this.owner = owner;
    this.details = details;
  }

  @Override
  public final void run() {
    ClientConnection.getListener(owner.connection).onStart(details);
    if (details.status != 2) {
      owner.connection.client.disconnect();
    }
  }
}
