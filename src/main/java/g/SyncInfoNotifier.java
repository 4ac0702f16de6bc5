package g;

import androidx.lifecycle.MutableLiveData;

/**
 * Tells observers that synced info changed, by a code (6: ad requests).
 */
public class SyncInfoNotifier {

    public static final MutableLiveData<Integer> CHANGED = new MutableLiveData<>();

    public static void syncInfoChangedLiveData(int code) {
        CHANGED.postValue(code);
    }
}
