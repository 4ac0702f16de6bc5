package category;

/**
 * The install state of a received app: -1 not asked yet, then the states that InstallResultHandler moves it
 * through; and the P2P verification state that a new record starts with.
 */
public class AppCategory {

    public static final int DEFAULT_P2P_VERIFY_STATUS = 0;

    private int installStatus = -1;

    public int getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }
}
