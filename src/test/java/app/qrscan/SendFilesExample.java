package app.qrscan;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.bralaro.service.ShanchuanService;
import cn.bralaro.ui.activity.MainActivity;

/**
 * The sending instance of the README's transfer run (ReceiveFilesExample is the other, in its own JVM): it picks
 * two files and a folder in Files, shows its QR link (written to target/transfer-link for the receiver to open),
 * waits until the receiver is done, and prints what its History lists show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectAndSendTest.ShadowSoftApWifiManager.class)
public class SendFilesExample {

    static final File LINK = new File("target/transfer-link");
    static final File DONE = new File("target/transfer-done");

    @Test
    public void sendTwoFilesAndAFolder() throws Exception {
        long start = System.currentTimeMillis();
        ShanchuanService service = ConnectAndSendTest.serveOn("127.0.0.1", 6789);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Trip/day1").mkdirs();
        Files.write(new File(root, "Trip/day1/notes.txt").toPath(), "Day one".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "hello.txt").toPath(), "Hello from the sender".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "song.mp3").toPath(), new byte[4096]);
        ActivityController<MainActivity> sender = Robolectric.buildActivity(MainActivity.class).setup();
        String link = ConnectAndSendTest.pickSendAndShowLink(sender.get(), "hello.txt", "song.mp3", "Trip");
        System.out.println("Sender shows the QR link " + link);
        Files.write(LINK.toPath(), link.getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 600 && (!DONE.exists() || DONE.lastModified() < start); i++) Thread.sleep(100);
        System.out.println("Sender's History: " + ConnectAndSendTest.historyShown(sender.get(), 3));
        sender.destroy();
        service.stopServer();
    }
}
