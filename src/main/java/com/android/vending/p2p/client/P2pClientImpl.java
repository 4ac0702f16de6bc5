/*
 * Implements the p2p client over a service bound in SERVICE_PACKAGE. connect binds with a
 * ClientConnection, which later publishes the started binder in service. Each request method
 * builds an argument bundle, either a request id or app-file URIs, pairs it with a ResultReceiver
 * that delivers through the main-looper handler, and hands both to send. Without a started
 * service, or when the call fails, send answers the receiver at once with a null bundle instead of
 * leaving it waiting.
 */
package com.android.vending.p2p.client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/** The client of the p2p service: binds it, and passes each request with a ResultReceiver. */
final class P2pClientImpl extends P2pClient {
  static final String ACTION_BIND = "com.android.vending.p2p.BIND_P2P_SERVICE";
  static final String SERVICE_PACKAGE = "com.android.vending";

  private final Context context;
  final Executor executor;
  /**
   * Every receiver made here is given this handler, so their listener callbacks run on the main
   * thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  @Nullable private ClientConnection connection;
  /** The service once it has started, else null. */
  @Nullable volatile IBinder service;

  P2pClientImpl(Context context, Executor executor) {
    // The application context is kept so the binding is not tied to the lifetime of the component
    // that created the client.
    this.context = context.getApplicationContext();
    this.executor = executor;
  }

  static Handler getHandler(P2pClientImpl client) {
    return client.handler;
  }

  /** The intent that binds the p2p service. */
  static Intent bindIntent() {
    return new Intent(ACTION_BIND).setPackage(SERVICE_PACKAGE);
  }

  @Override
  public void connect(@NonNull P2pClientListener listener) {
    connection = new ClientConnection(this, listener);
    // Even when bindService returns false, unbindService is needed to release the connection; the
    // listener hears of the failure through the handler, after connect has returned.
    if (!context.bindService(bindIntent(), connection, Context.BIND_AUTO_CREATE)) {
      context.unbindService(connection);
      connection = null;
      handler.post(listener::onDisconnected);
    }
  }

  @Override
  public void disconnect() {
    if (connection != null) {
      context.unbindService(connection);
      connection = null;
    }
    // service is cleared here too, because unbindService does not trigger onServiceDisconnected,
    // which would otherwise clear it.
    service = null;
  }

  @Override
  public boolean isReady() {
    // True only once ClientConnection's start call has succeeded, not merely once the service is
    // bound.
    return service != null;
  }

  @Override
  public void evaluate(@NonNull String requestId, @NonNull EvaluateRequestListener listener) {
    send("evaluate", requestArgs(requestId), new EvaluateReceiver(handler, requestId, listener));
  }

  @Override
  public void evaluateAppFiles(@NonNull String[] appFileUriArray, @NonNull EvaluateRequestListener listener) {
    // App-file requests carry no id, so the receiver falls back to an empty one unless the result
    // names the request.
    send("evaluate", appFileArgs(appFileUriArray), new EvaluateReceiver(handler, "", listener));
  }

  @Override
  public void install(@NonNull String requestId, @NonNull InstallRequestListener listener) {
    send("install", requestArgs(requestId), new InstallReceiver(handler, requestId, listener));
  }

  @Override
  public void installAppFiles(@NonNull String[] appFileUriArray, @NonNull InstallRequestListener listener) {
    send("install", appFileArgs(appFileUriArray), new InstallReceiver(handler, "", listener));
  }

  @Override
  public void update(@NonNull String requestId, @NonNull InstallRequestListener listener) {
    send("update", requestArgs(requestId), new InstallReceiver(handler, requestId, listener));
  }

  @Override
  public void updateAppFiles(@NonNull String[] appFileUriArray, @NonNull InstallRequestListener listener) {
    send("update", appFileArgs(appFileUriArray), new InstallReceiver(handler, "", listener));
  }

  @Override
  public void getEligibleUpdates(
      @NonNull String requestId, @NonNull EligibleUpdatesRequestListener listener) {
    send("get_eligible_updates", requestArgs(requestId), new EligibleUpdatesReceiver(handler, listener));
  }

  @Override
  public void stopGetEligibleUpdates(
      @NonNull String requestId, @NonNull StopEligibleUpdatesRequestListener listener) {
    send("stop_get_eligible_updates", requestArgs(requestId), new StopRequestHandler(handler, listener));
  }

  @Override
  public void getConsentPromptForAppUpdates(
      @NonNull AppUpdatesConsentRequestListener listener, @NonNull String updateToken) {
    Bundle args = new Bundle();
    args.putString("update_token", updateToken);
    send("get_consent_prompt_for_app_updates", args, new AppUpdatesConsentReceiver(handler, listener));
  }

  private static Bundle requestArgs(String requestId) {
    Bundle args = new Bundle();
    args.putString("request_id", requestId);
    return args;
  }

  /** The service reads the app files through P2pFileProvider, so it is let read each of them. */
  private Bundle appFileArgs(String[] appFileUriArray) {
    // The grants are made before the call is sent, so the service can already read the files when
    // it handles it; they are not revoked here.
    for (String uri : appFileUriArray) {
      context.grantUriPermission(SERVICE_PACKAGE, Uri.parse(uri), Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    Bundle args = new Bundle();
    args.putStringArray("app_file_uris", appFileUriArray);
    return args;
  }

  /** Passes a request to the service; without a started service the receiver gets no bundle. */
  private void send(String method, Bundle args, ResultReceiver receiver) {
    // The receiver travels inside the same argument bundle under "receiver", whichever method is
    // called.
    args.putParcelable("receiver", receiver);
    // service is read once into a local, so a disconnect on another thread cannot null it between
    // the check and the call.
    IBinder binder = service;
    if (binder != null) {
      try {
        P2pServiceBinder.call(binder, method, args);
        return;
      } catch (RemoteException e) {
        Log.w("PlayP2pClient", "Request " + method + " failed", e);
      }
    }
    // Reached with no started service or after a RemoteException; result code 0 with a null bundle
    // lets each receiver report empty details.
    receiver.send(0, null);
  }
}
