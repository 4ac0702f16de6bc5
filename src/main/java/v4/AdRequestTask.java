package v4;

import android.content.Context;

import z4.UploadTimeStore;

/**
 * The ad request round: due once an hour after the last upload time, which it then sets.
 */
public class AdRequestTask {

    public AdRequestTask(Context context) {
    }

    /** Returns whether the round was due and ran. */
    public boolean startRunTask() {
        long now = System.currentTimeMillis();
        if (now - UploadTimeStore.getUploadTime() < 3600000L) return false;
        UploadTimeStore.setUploadTime(now);
        return true;
    }
}
