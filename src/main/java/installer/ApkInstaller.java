/*
 * Streams an APK file into a PackageInstaller session, commits it, and reports progress through
 * the callback as it goes. install creates the session and copies the file in as a single split.
 * It then registers a receiver on an action unique to the session id and commits with a
 * PendingIntent that broadcasts back to this app. The receiver brings up the system confirmation
 * screen when the install waits on the user. On any final status it unregisters itself and reports
 * success or failure.
 */
package installer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.install.InstallCallback;

/**
 * Installs a received APK through the system's PackageInstaller and tells the callback each step: 1 started,
 * 2 handed to the system, then 3 installed or 4 failed.
 */
public class ApkInstaller {

    private static final String ACTION_RESULT = "installer.ApkInstaller.RESULT";

    public static void install(Context context, InstallRequest request, InstallCallback callback) {
        callback.onResult(request, 1);
        Context app = context.getApplicationContext();
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        File apk = new File(request.getPath());
        try {
            // A full install means the one split written below must be the complete APK.
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                // "base.apk" names the split inside the session, and the file length is passed as
                // the size the session should expect.
                try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
                    byte[] buffer = new byte[64 * 1024];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // fsync flushes the written bytes to storage before commit reads them.
                    session.fsync(out);
                } catch (IOException | RuntimeException e) {
                    // Abandoning drops the half-written session; the rethrow reaches the outer
                    // catch, which reports 4.
                    session.abandon();
                    throw e;
                }
                // The session id makes each install's action distinct, e.g. session 17 listens on
                // "installer.ApkInstaller.RESULT17", so parallel installs never receive each
                // other's results.
                String action = ACTION_RESULT + sessionId;
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                        // Waiting on the user is not a final status, so the receiver stays
                        // registered for the broadcast that follows the user's answer.
                        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                            if (confirm != null) c.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            return;
                        }
                        app.unregisterReceiver(this);
                        callback.onResult(request, status == PackageInstaller.STATUS_SUCCESS ? 3 : 4);
                    }
                };
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    app.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    app.registerReceiver(receiver, new IntentFilter(action));
                }
                // setPackage keeps the result broadcast inside this app.
                Intent result = new Intent(action).setPackage(app.getPackageName());
                // The PendingIntent is mutable so the system can add the status extras; the
                // session id as request code keeps the PendingIntents of different sessions apart.
                session.commit(PendingIntent.getBroadcast(app, sessionId, result, PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
            // Step 2 only means the system has the session; steps 3 and 4 come later through the
            // receiver.
            callback.onResult(request, 2);
        } catch (IOException | RuntimeException e) {
            callback.onResult(request, 4);
        }
    }
}
