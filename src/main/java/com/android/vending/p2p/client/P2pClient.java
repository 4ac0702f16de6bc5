package com.android.vending.p2p.client;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/** Entry point for the Play P2P Client library. */
public abstract class P2pClient {
  /** Returns a new instance of a P2pClient. Call {@link #connect(P2pClientListener)} before other operations on this class. */
  @NonNull
  public static P2pClient newInstance(@NonNull Context context) {
    // Each call builds a separate P2pClientImpl, so connection state is not shared between
    // instances.
    return new P2pClientImpl(context, com.google.android.gms.internal.play_p2p_client.zzp.zza());
  }

  /** Connects to the underlying Play P2P service. */
  @UiThread
  public abstract void connect(@NonNull P2pClientListener listener);

  /** Disconnects from the underlying Play P2P service. */
  @UiThread
  public abstract void disconnect();

  /** Returns true if this instance is ready. */
  @UiThread
  public abstract boolean isReady();

  /** Requests that Play evaluate the given requestId. */
  @UiThread
  public abstract void evaluate(@NonNull String requestId, @NonNull EvaluateRequestListener listener);

  /** Requests Play to evaluate the given app files. */
  @UiThread
  public abstract void evaluateAppFiles(@NonNull String[] appFileUriArray, @NonNull EvaluateRequestListener listener);

  /** Requests that Play install the given requestId. */
  @UiThread
  public abstract void install(@NonNull String requestId, @NonNull InstallRequestListener listener);

  /** Requests Play to install the given app files. */
  @UiThread
  public abstract void installAppFiles(@NonNull String[] appFileUriArray, @NonNull InstallRequestListener listener);

  /** Requests that Play update the given requestId. */
  @UiThread
  public abstract void update(@NonNull String requestId, @NonNull InstallRequestListener listener);

  /**
   * Requests Play to update an app from the given app files.
   *
   * @param appFileUriArray The content-uris associated with each of the splits
   *   being updated for the app.
   */
  @UiThread
  public abstract void updateAppFiles(@NonNull String[] appFileUriArray, @NonNull InstallRequestListener listener);

  /**
   * Requests the eligible updates from Play.
   */
  @UiThread
  public abstract void getEligibleUpdates(
      @NonNull String requestId, @NonNull EligibleUpdatesRequestListener listener);

  /**
   * Requests that Play stop any in-progress get-eligible-update requests.
   */
  @UiThread
  public abstract void stopGetEligibleUpdates(
      @NonNull String requestId, @NonNull StopEligibleUpdatesRequestListener listener);

  /**
   * Requests the consent prompt for app updates.
   */
  @UiThread
  public abstract void getConsentPromptForAppUpdates(
      @NonNull AppUpdatesConsentRequestListener listener, @NonNull String updateToken);
}
