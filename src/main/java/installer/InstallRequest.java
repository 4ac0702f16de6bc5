package installer;

/** An APK to install: its path, and whether it goes through the Play Store's P2P install. */
public class InstallRequest {

    private final String path;

    private final boolean needP2pInstall;

    public InstallRequest(String path, boolean needP2pInstall) {
        this.path = path;
        this.needP2pInstall = needP2pInstall;
    }

    public String getPath() {
        return path;
    }

    public boolean isNeedP2pInstall() {
        return needP2pInstall;
    }
}
