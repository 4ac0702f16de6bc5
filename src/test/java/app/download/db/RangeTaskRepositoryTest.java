/*
 * Checks that a download stored in RangeTaskRepository for a device is taken up again by
 * TaskRepository once a client with that device id joins ClientManager, and that the resumed task
 * carries the peer's nickname.
 */
package app.download.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.entity.HistoryEntity;
import app.transfer.ClientInfo;
import clients.ClientManager;
import executor.AppExecutors;
import storage.FileManager;
import tasks.TaskRepository;

@RunWith(RobolectricTestRunner.class)
public class RangeTaskRepositoryTest {

    @Test
    public void aPeerThatComesBackResumesTheDownloadLeftUnfinished() throws Exception {
        HistoryEntity left = new HistoryEntity();
        left.setTaskid("left-1");
        left.setS_device_id("peer-1");
        left.setC_direction(0);
        left.setF_category("video");
        left.setF_display_name("a.mp4");
        left.setF_path(FileManager.getInstance().getFileSavePath("video", "a.mp4"));
        left.setF_size(10);
        RangeTaskRepository.getInstance().addNewTask(left);
        CountDownLatch stored = new CountDownLatch(1);
        // Waits up to 5 s for a countdown queued on the disk executor after the new task.
        AppExecutors.getInstance().diskIO().execute(stored::countDown);
        stored.await(5, TimeUnit.SECONDS);

        ClientInfo peer = new ClientInfo();
        // The IMEI matches the stored task's s_device_id "peer-1", which ties this peer to the
        // unfinished download.
        peer.setImei("peer-1");
        peer.setIp("127.0.0.1");
        peer.setNickname("Peer");
        peer.setSupportRange("true");
        ClientManager.getInstance().addClient(peer);
        // Polls up to 250 × 20 ms = 5 s for the task to appear, running the main looper on each
        // pass.
        for (int i = 0; i < 250 && TaskRepository.getInstance().getTask("left-1") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        HistoryEntity resumed = TaskRepository.getInstance().getTask("left-1");
        assertNotNull(resumed);
        assertEquals("a.mp4", resumed.getF_display_name());
        // The stored row never had a name, so "Peer" must come from the client that joined.
        assertEquals("Peer", resumed.getS_name());
    }
}
