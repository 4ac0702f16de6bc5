/*
 * Gives the app one shared Room database file, local_res.db, and declares the ten DAOs for scanned
 * apps, media and files. getInstance builds it once with double-checked locking, and
 * LocalResDatabase_Impl supplies the tables and implements each accessor.
 */
package cn.bralaro.arch.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.PhotoDao;
import app.db.adapters.ApkDao;
import app.db.adapters.AppDao;
import app.db.adapters.AppNameMatchDaoImpl;
import app.db.adapters.FileDao;
import app.db.adapters.FileMappingDao;
import app.db.adapters.UnionVideoDao;
import app.db.adapters.VideoDao;
import app.db.adapters.VideoGroupDao;
import app.db.dao.AudioDao;

/** The database of the files and apps found on this device (LocalResDatabase_Impl holds its schema). */
public abstract class LocalResDatabase extends RoomDatabase {
    /**
     * Volatile so threads reading it outside the lock see a fully built instance.
     */
    private static volatile LocalResDatabase instance;

    public static LocalResDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalResDatabase.class) {
                if (instance == null) {
                    // Only the first caller's context matters, and only its application context is
                    // kept.
                    instance = Room.databaseBuilder(context.getApplicationContext(), LocalResDatabase.class, "local_res.db").build();
                }
            }
        }
        return instance;
    }

    public abstract ApkDao apkDao();

    public abstract AppDao appDao();

    public abstract AppNameMatchDaoImpl appNameMatchDao();

    public abstract AudioDao audioDao();

    public abstract PhotoDao photoDao();

    public abstract VideoDao videoDao();

    public abstract UnionVideoDao unionVideoDao();

    public abstract FileDao fileDao();

    public abstract VideoGroupDao videoGroupDao();

    public abstract FileMappingDao fileMappingDao();
}
