/*
 * Gives the whole process one Room database for resumable downloads, opened from the file
 * range_task.db, and hands out its two DAOs.
 */
package cn.bralaro.range;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.download.db.FolderStateDao;
import app.download.db.RangeDao;

/** The database of resumable downloads (RangeTaskDatabase_Impl holds its schema). */
public abstract class RangeTaskDatabase extends RoomDatabase {
    private static volatile RangeTaskDatabase instance;

    public static RangeTaskDatabase getInstance(Context context) {
        // Double-checked locking on a volatile field builds the instance once even under
        // concurrent calls; the application context keeps the database from holding an Activity.
        if (instance == null) {
            synchronized (RangeTaskDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), RangeTaskDatabase.class, "range_task.db").build();
                }
            }
        }
        return instance;
    }

    public abstract RangeDao rangeTaskDao();

    public abstract FolderStateDao folderStateInfoDao();
}
