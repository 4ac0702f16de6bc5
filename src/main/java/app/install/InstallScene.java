package app.install;

/** Where an APK is installed from (the transfer list, a notification, ...), as an install is recorded. */
public interface InstallScene {
}
