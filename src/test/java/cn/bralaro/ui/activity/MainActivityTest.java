/*
 * Runs MainActivity and follows the guide entry, an ImageView whose icon names the next suggested
 * task. Each test calls start(), waits through awaitGuide until the background lookup shows an
 * icon, then acts: finishing tasks, clicking the entry or its dialog, installing packages and
 * broadcasting package changes. finish() destroys the activity after each test. One test prints
 * the visible view tree instead of checking it in detail.
 */
package cn.bralaro.ui.activity;

import static app.qrscan.ConnectAndSendTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.file.base.MediaFile;
import app.guide.GuideTaskNotifier;
import cn.bralaro.R;
import core.AppContext;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is set by start(), and finish() destroys it, so every test must call start().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void finish() {
        controller.destroy();
    }

    /** Starts the app as its launcher does and prints what the first screen shows. */
    @Test
    public void appStartsWithTheGuideEntryOnScreen() {
        start();
        // The running application is the same object that AppContext.getInstance returns.
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getInstance());
        assertEquals(Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
        awaitGuide(R.drawable.guide_mp3);
        System.out.println("MainActivity shows:\n" + describe(activity.findViewById(android.R.id.content), ""));
    }

    @Test
    public void finishedTasksHandTheEntryDownTheList() {
        start();
        awaitGuide(R.drawable.guide_mp3);
        // Marking the mp3 task finished moves the entry on to the next icon.
        GuideTaskNotifier.finishToMp3Task();
        awaitGuide(R.drawable.guide_kaios);
        activity.findViewById(R.id.guide_entry).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitGuide(R.drawable.guide_pc);
        activity.findViewById(R.id.guide_entry).performClick();
        // The pc entry's dialog stays showing. Opening the pc screen itself finishes that task,
        // after which no entry is shown (icon 0).
        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        activity.findViewById(R.id.main_pc).performClick();
        awaitGuide(0);
    }

    @Test
    public void installedSocialAppsComeFirst() throws Exception {
        start();
        awaitGuide(R.drawable.guide_mp3);
        install("com.whatsapp");
        install("com.facebook.lite");
        // Kept so the test can show that a broadcast for an unrelated package leaves the guide's
        // change value unchanged.
        Object lastChange = GuideTaskNotifier.getChangeLiveData().getValue();
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
        assertSame(lastChange, GuideTaskNotifier.getChangeLiveData().getValue());
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.whatsapp");
        // Once WhatsApp is added, the entry switches to the WhatsApp status guide.
        awaitGuide(R.drawable.guide_wa_status);
        File statuses = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        // Two files in the WhatsApp statuses folder under external storage give the status screen
        // something to list.
        assertTrue(statuses.mkdirs() && new File(statuses, "a.jpg").createNewFile() && new File(statuses, "b.mp4").createNewFile());
        activity.findViewById(R.id.guide_entry).performClick();
        // Opening the status screen moves the entry on to facebook, which is installed as
        // facebook.lite.
        awaitGuide(R.drawable.guide_facebook);
        // The file list is the second child of the first child of main_content.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_content)).getChildAt(0)).getChildAt(1);
        await(() -> files.getCount() == 2);
        assertEquals("a.jpg b.mp4", ((MediaFile) files.getItemAtPosition(0)).getShowName() + " " + ((MediaFile) files.getItemAtPosition(1)).getShowName());
        // Removing facebook.lite and announcing it sends the entry back to mp3.
        shadowOf(activity.getPackageManager()).removePackage("com.facebook.lite");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.facebook.lite");
        awaitGuide(R.drawable.guide_mp3);
    }

    private void start() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private void broadcast(String action, String packageName) {
        // The data is a package URI in the "package:" form. Idling then runs the receivers on the
        // main looper.
        activity.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the guide's lookup run in the background until the entry shows the given icon (0: no entry). */
    private void awaitGuide(int icon) {
        // await comes from ConnectAndSendTest, and the assert then compares the expected icon with
        // the one actually shown.
        await(() -> shownIcon() == icon);
        assertEquals(icon, shownIcon());
    }

    private int shownIcon() {
        ImageView entry = activity.findViewById(R.id.guide_entry);
        // A hidden entry counts as 0. Otherwise this is the resource id the drawable was created
        // from, which Robolectric's drawable shadow records.
        return entry.getVisibility() != View.VISIBLE ? 0 : shadowOf(entry.getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds an indented text tree of visible views: text views with their text, and image views
     * with their drawable's resource name. Each level adds two spaces, and a hidden view is left
     * out together with its children.
     */
    private static String describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // A view whose id is not positive is printed with an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            sb.append(indent).append(id).append(": \"").append(((TextView) view).getText()).append("\"\n");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int art = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            sb.append(indent).append(id).append(": image ").append(view.getResources().getResourceEntryName(art)).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(describe(((ViewGroup) view).getChildAt(i), indent + "  "));
            }
        }
        return sb.toString();
    }
}
