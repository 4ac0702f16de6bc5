package app.notify;

import app.install.InstallScene;

/** What a notification about a received item shows, and the scenes that its install and activation record. */
public interface SendInfoProvider {

    String getNTitle();

    String getNContent();

    InstallScene getNInstallScene();

    String getNActivateScene();
}
