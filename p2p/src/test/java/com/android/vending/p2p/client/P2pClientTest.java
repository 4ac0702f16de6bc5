/*
 * Tests P2pClient under Robolectric by binding its service intent to a fake binder, whose reply
 * bundles each test fills in before it calls the client. The fake answers the "start" call by
 * returning the start bundle. It answers every other call by sending the answer bundle, with
 * result code 0, to the ResultReceiver in that call's arguments. Each test records the client's
 * callbacks in one Recorder and asserts on what it saw. Most tests call connect() first, because
 * their requests need the service bound and started.
 */
package com.android.vending.p2p.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.core.content.FileProvider;

import com.android.vending.p2p.service.P2pService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class P2pClientTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Recorder recorder = new Recorder();
  private Bundle start;
  private Bundle answer;
  private P2pClient client;

  @Before
  public void setUp() {
    start = new Bundle();
    // Status 2 is the value that connectStartsTheService shows leaving the client ready;
    // startStatusOtherThan2Disconnects overwrites it with 1 before it connects.
    start.putInt("request_status", 2);
    // Left empty here. Each request test puts its reply keys in after connect() and before the
    // call, which works because the fake reads the bundle only when it answers.
    answer = new Bundle();
    // A service that starts with the bundle `start` and answers each request with `answer`.
    P2pServiceBinder service = new P2pServiceBinder() {
      @Override
      protected Bundle call(String method, Bundle args) {
        if (method.equals("start")) {
          return start;
        }
        // Calls other than "start" are answered through the ResultReceiver the client passes in,
        // not through the return value, which is null.
        ResultReceiver receiver = args.getParcelable("receiver");
        receiver.send(0, answer);
        return null;
      }
    };
    // Makes a bindService with P2pClientImpl.bindIntent() connect to this fake. Only the install
    // test replaces this mapping.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        P2pClientImpl.bindIntent(), new ComponentName(app, "P2pService"), service);
    client = P2pClient.newInstance(app);
  }

  /**
   * Returns once onStart has filled recorder.start, or after 250 rounds of 20 ms (about 5
   * seconds). Each round runs the tasks queued on Robolectric's paused main looper, which does not
   * run them by itself.
   */
  private void connect() throws InterruptedException {
    client.connect(recorder);
    for (int i = 0; i < 250 && recorder.start == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void connectStartsTheService() throws Exception {
    connect();
    assertEquals(2, recorder.start.status);
    assertTrue(client.isReady());
  }

  @Test
  public void startStatusOtherThan2Disconnects() throws Exception {
    start.putInt("request_status", 1);
    connect();
    assertEquals(1, recorder.start.status);
    assertFalse(client.isReady());
    // After a start status other than 2 the client unbinds, and Robolectric records this as one
    // unbound connection.
    assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
  }

  @Test
  public void evaluateGivesFlagsAndReasonCodes() throws Exception {
    connect();
    answer.putBoolean("contains_ads", true);
    answer.putBoolean("contains_iap", true);
    answer.putIntArray("not_installable_reason_codes", new int[] {2, 7, 1});
    // No looper idle follows, so the answer has to reach the recorder during evaluate itself.
    client.evaluate("request-1", recorder);
    assertEquals("request-1", recorder.requestId);
    assertFalse(recorder.evaluate.isPlayInstallable);
    assertFalse(recorder.evaluate.hasWarning);
    assertTrue(recorder.evaluate.containsAds);
    assertTrue(recorder.evaluate.containsInAppPurchases);
    // Code 7 comes back as 0, while 2 and 1 keep their values and their places.
    assertEquals(Arrays.asList(2, 0, 1), recorder.evaluate.getNotInstallableReasons());
  }

  @Test
  public void evaluateWithoutServiceGivesEmptyDetails() {
    // There is no connect() here: without a bound service, evaluate still calls back, with status
    // 0, no flags and an empty reason list.
    client.evaluate("request-1", recorder);
    assertEquals("request-1", recorder.requestId);
    assertEquals(0, recorder.evaluate.requestDetails.status);
    assertFalse(recorder.evaluate.isPlayInstallable);
    assertEquals(List.of(), recorder.evaluate.getNotInstallableReasons());
  }

  @Test
  public void stopGetEligibleUpdatesReportsItsStatus() throws Exception {
    connect();
    answer.putInt("stop_request_status", 5);
    client.stopGetEligibleUpdates("request-1", recorder);
    // Unlike the evaluate result, the stop result reaches the listener only after the main looper
    // runs its queued tasks.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(5, recorder.stopStatus);
  }

  @Test
  public void consentPromptGivesTheIntentForReason3() throws Exception {
    connect();
    PendingIntent intent = PendingIntent.getActivity(app, 0, new Intent("consent"), PendingIntent.FLAG_IMMUTABLE);
    answer.putParcelable("pending_intent", intent);
    // Reason 3 makes the client hand the PendingIntent to onIntentNeededForConsent and skip the
    // token callback, so updateToken stays null despite the "update_token" key.
    answer.putInt("pending_intent_reason", 3);
    answer.putString("update_token", "token-2");
    client.getConsentPromptForAppUpdates(recorder, "");
    assertSame(intent, recorder.consent.pendingIntent);
    assertNull(recorder.updateToken);
  }

  @Test
  public void consentPromptGivesTheTokenOtherwise() throws Exception {
    connect();
    answer.putParcelable("pending_intent",
        PendingIntent.getActivity(app, 0, new Intent("consent"), PendingIntent.FLAG_IMMUTABLE));
    // With reason 1 the PendingIntent is not delivered; instead the token callback gets status 2
    // and "token-2".
    answer.putInt("pending_intent_reason", 1);
    answer.putInt("update_token_request_status", 2);
    answer.putString("update_token", "token-2");
    client.getConsentPromptForAppUpdates(recorder, "token-1");
    assertNull(recorder.consent);
    assertEquals(2, recorder.tokenStatus);
    assertEquals("token-2", recorder.updateToken);
  }

  @Test
  public void installingAFileThatIsNoApkFails() throws Exception {
    // Binds the same intent to the real P2pService's binder instead of the fake, so the install
    // runs the service's own code.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        P2pClientImpl.bindIntent(), new ComponentName(app, P2pService.class),
        Robolectric.buildService(P2pService.class).create().get().onBind(null));
    File text = new File(app.getCacheDir(), "notes.txt");
    Files.writeString(text.toPath(), "no app");
    connect();
    client.installAppFiles(
        new String[] {FileProvider.getUriForFile(app, "com.android.vending.p2p.fileprovider", text).toString()},
        recorder);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, recorder.install.requestDetails.status);
  }

  private static final class Recorder
      implements P2pClientListener, EvaluateRequestListener, InstallRequestListener,
          StopEligibleUpdatesRequestListener, AppUpdatesConsentRequestListener {
    RequestDetails start;
    String requestId;
    EvaluateDetails evaluate;
    InstallDetails install;
    /**
     * Stays -1 until onStopComplete runs, so a missing callback fails the assertion for any real
     * status, 0 included.
     */
    int stopStatus = -1;
    RequestDetails consent;
    /**
     * Stays -1 until onUpdateTokenResponseReady runs, for the same reason as stopStatus.
     */
    int tokenStatus = -1;
    String updateToken;

    @Override
    public void onStart(RequestDetails details) {
      start = details;
    }

    @Override
    public void onDisconnected() {}

    @Override
    public void onEvaluateComplete(String requestId, EvaluateDetails details) {
      this.requestId = requestId;
      evaluate = details;
    }

    @Override
    public void onProgress(String requestId, InstallDetails details) {
      install = details;
    }

    @Override
    public void onUiNeeded(String requestId, PendingIntent pendingIntent) {}

    @Override
    public void onStopComplete(RequestDetails details, int status) {
      stopStatus = status;
    }

    @Override
    public void onUpdateTokenResponseReady(RequestDetails details, int requestStatus, String updateToken) {
      tokenStatus = requestStatus;
      this.updateToken = updateToken;
    }

    @Override
    public void onIntentNeededForConsent(RequestDetails details) {
      consent = details;
    }
  }
}
