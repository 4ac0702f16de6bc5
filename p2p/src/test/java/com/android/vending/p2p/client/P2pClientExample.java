/*
 * Drives the P2P client against the in-process P2pService, after Robolectric has been told to
 * route the client's bind intent to that service's binder. One APK is built with aapt and shared
 * through a FileProvider content URI. Once the client reports ready, evaluate, install,
 * eligible-updates, stop and consent requests are issued in that order. A single Printer serves as
 * listener for the connection and every request and prints each callback. Callbacks posted to the
 * main thread run when the main looper is idled, before the client disconnects.
 */
package com.android.vending.p2p.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.android.vending.p2p.service.P2pService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: connects to the P2P service stand-in, evaluates an APK that it makes, installs it, and
 * asks for eligible updates and the consent token, printing each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pClientExample {

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Robolectric starts no other app's service: the client's intent is routed to the stand-in.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent("com.android.vending.p2p.BIND_P2P_SERVICE").setPackage("com.android.vending"),
        new ComponentName(app, P2pService.class),
        Robolectric.buildService(P2pService.class).create().get().onBind(null));
    // The client is given content URIs from the FileProvider authority, not file paths.
    String[] apk = {
      FileProvider.getUriForFile(app, "com.android.vending.p2p.fileprovider", makeApk(app)).toString()
    };

    P2pClient client = P2pClient.newInstance(app);
    Printer printer = new Printer();
    client.connect(printer);
    // Binding is asynchronous, so the loop polls up to 100 times with 20 ms sleeps and looper
    // drains, about 2 s, for isReady. Requests run after that even if it never became ready.
    for (int i = 0; i < 100 && !client.isReady(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    client.evaluateAppFiles(apk, printer);
    client.installAppFiles(apk, printer);
    client.getEligibleUpdates("updates-1", printer);
    // The stop request uses the same request id as the eligible-updates request it ends.
    client.stopGetEligibleUpdates("updates-1", printer);
    // Asked once with an empty token and once with a non-empty one, so that both of the consent
    // answers are printed.
    client.getConsentPromptForAppUpdates(printer, "");
    client.getConsentPromptForAppUpdates(printer, "token-from-consent");
    // Runs the callbacks the requests posted to the main looper before disconnecting.
    shadowOf(Looper.getMainLooper()).idle();
    client.disconnect();
  }

  /** Makes an APK of a small app that asks for billing, with Debian's aapt. */
  private static File makeApk(Application app) throws Exception {
    File manifest = new File(app.getCacheDir(), "AndroidManifest.xml");
    Files.writeString(manifest.toPath(),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example.hello\">"
            + "<uses-permission android:name=\"com.android.vending.BILLING\"/><application/></manifest>");
    File apk = new File(app.getCacheDir(), "hello.apk");
    // Builds the APK from just the manifest, against the framework resources at that system path;
    // inheritIO sends aapt's output to the test's console.
    Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
            "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
        .inheritIO().start();
    // A non-zero exit from aapt stops the example before the APK is used.
    if (aapt.waitFor() != 0) {
      throw new IllegalStateException("aapt failed");
    }
    return apk;
  }

  /**
   * One object implements every listener interface, so it can be passed to connect and to each
   * request. The two onProgress overloads are told apart by their parameter types: install
   * progress per request id, and progress of the eligible-updates scan.
   */
  private static final class Printer
      implements P2pClientListener, EvaluateRequestListener, InstallRequestListener,
          EligibleUpdatesRequestListener, StopEligibleUpdatesRequestListener,
          AppUpdatesConsentRequestListener {
    @Override
    public void onStart(RequestDetails details) {
      System.out.println("onStart: status " + details.status);
    }

    @Override
    public void onDisconnected() {
      System.out.println("onDisconnected");
    }

    @Override
    public void onEvaluateComplete(String requestId, EvaluateDetails details) {
      System.out.println("onEvaluateComplete " + requestId + ": installable " + details.isPlayInstallable
          + ", ads " + details.containsAds + ", in-app purchases " + details.containsInAppPurchases
          + ", not installable because " + details.getNotInstallableReasons());
    }

    @Override
    public void onProgress(String requestId, InstallDetails details) {
      System.out.println("onProgress " + requestId + ": install status " + details.installStatus
          + ", " + details.bytesDownloaded + " of " + details.totalBytes + " bytes");
    }

    @Override
    public void onUiNeeded(String requestId, PendingIntent pendingIntent) {
      System.out.println("onUiNeeded " + requestId + ": " + pendingIntent);
    }

    @Override
    public void onProgress(RequestDetails details, int appCount) {
      System.out.println("onProgress: eligible updates among " + appCount + " apps");
    }

    @Override
    public void onEligibleUpdatesFound(String[] docIds) {
      System.out.println("onEligibleUpdatesFound: " + Arrays.toString(docIds));
    }

    @Override
    public void onStopComplete(RequestDetails details, int status) {
      System.out.println("onStopComplete: status " + status);
    }

    @Override
    public void onUpdateTokenResponseReady(RequestDetails details, int requestStatus, String updateToken) {
      System.out.println("onUpdateTokenResponseReady: status " + requestStatus + ", token " + updateToken);
    }

    @Override
    public void onIntentNeededForConsent(RequestDetails details) {
      System.out.println("onIntentNeededForConsent: reason " + details.pendingIntentReason
          + ", " + details.pendingIntent);
    }
  }
}
