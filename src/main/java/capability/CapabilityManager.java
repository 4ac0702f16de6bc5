package capability;

import android.text.TextUtils;

import java.io.File;

/** What this device can offer to a peer. */
public class CapabilityManager {

    public static CapabilityManager newAllCapabilitiesInstance() {
        return new CapabilityManager();
    }

    /** An installed app can be offered when its APK can be read. */
    public boolean isOffer(String pkg, int versionCode, String path) {
        return !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(path) && new File(path).canRead();
    }
}
