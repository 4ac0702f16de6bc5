package app.qrscan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.bralaro.service.ShanchuanService;
import cn.bralaro.ui.activity.MainActivity;
import storage.FileManager;

/**
 * The receiving instance of the README's transfer run: it opens the link that SendFilesExample shows, waits until
 * the three items have landed, and prints what its History lists show and what the files hold.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveFilesExample {

    @Test
    public void receiveWhatTheSenderPicked() throws Exception {
        long start = System.currentTimeMillis();
        // this instance's own server takes another loopback address, as a second phone has its own
        ShanchuanService service = ConnectAndSendTest.serveOn("127.0.0.2", 6789);
        for (int i = 0; i < 1200 && (!SendFilesExample.LINK.exists() || SendFilesExample.LINK.lastModified() < start); i++) Thread.sleep(100);
        String link = new String(Files.readAllBytes(SendFilesExample.LINK.toPath()), StandardCharsets.UTF_8);
        System.out.println("Receiver opens " + link);
        ActivityController<MainActivity> receiver = ConnectAndSendTest.openLinkAndJoin(link);
        System.out.println("Receiver's History: " + ConnectAndSendTest.historyShown(receiver.get(), 3));
        System.out.println("Received under " + FileManager.getInstance().getBralaroRootPath() + ": "
                + new String(Files.readAllBytes(new java.io.File(FileManager.getInstance().getFileSavePath("other", "hello.txt")).toPath()), StandardCharsets.UTF_8)
                + " / " + new String(Files.readAllBytes(new java.io.File(FileManager.getInstance().getFileSavePath("folder", "Trip/day1/notes.txt")).toPath()), StandardCharsets.UTF_8));
        Files.write(SendFilesExample.DONE.toPath(), new byte[0]);
        receiver.destroy();
        service.stopServer();
    }
}
