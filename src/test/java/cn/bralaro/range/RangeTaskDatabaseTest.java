/*
 * Uses an in-memory Room instance of RangeTaskDatabase. Range tasks saved with unionInsert are
 * loaded back per sending device after path and pause updates. Folder states are inserted, marked
 * downloaded and deleted by task id.
 */
package cn.bralaro.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.download.db.FolderStateInfo;
import app.download.db.RangeTaskEntity;

@RunWith(RobolectricTestRunner.class)
public class RangeTaskDatabaseTest {

    /**
     * Sets only the id, sending device, time and a path built from the id.
     */
    private static RangeTaskEntity task(String id, String device, long time) {
        RangeTaskEntity task = new RangeTaskEntity();
        task.setTask_id(id);
        task.setDevice_id_from(device);
        task.setHappen_time(time);
        task.setFile_path("/sdcard/" + id);
        return task;
    }

    @Test
    public void savedTasksAndFolderStatesComeBackForTheirPeerAndTask() {
        RangeTaskDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RangeTaskDatabase.class)
                .allowMainThreadQueries().build();
        db.rangeTaskDao().unionInsert(task("t1", "peer", 1));
        db.rangeTaskDao().unionInsert(task("t2", "peer", 2));
        db.rangeTaskDao().unionInsert(task("t3", "other", 3));
        db.rangeTaskDao().updatePath("t1", "/sdcard/moved");
        db.rangeTaskDao().updatePause("t1", 1);

        // Only the two "peer" tasks come back. t2, the later one, comes first, and t1 carries the
        // moved path and the pause flag.
        List<RangeTaskEntity> restored = db.rangeTaskDao().loadAllSync("peer", 0);
        assertEquals(2, restored.size());
        assertEquals("t2", restored.get(0).getTask_id());
        assertEquals("/sdcard/moved", restored.get(1).getFile_path());
        assertEquals(1, restored.get(1).getFx_task_pause());

        FolderStateInfo child = new FolderStateInfo();
        child.set_key("k1");
        child.setT_id("t1");
        db.folderStateInfoDao().insert(Arrays.asList(child));
        db.folderStateInfoDao().updateDownloadedState("k1", true);
        assertTrue(db.folderStateInfoDao().loadAllSync("t1").get(0).isDownloaded());
        // After deletion by task id, no folder state is left for t1.
        db.folderStateInfoDao().deleteByTaskId("t1");
        assertEquals(0, db.folderStateInfoDao().loadAllSync("t1").size());
        db.close();
    }
}
