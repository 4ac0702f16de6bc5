package cn.bralaro.core.phone.protocol;

/** Where in the app an APK was offered for sending (the send list, a recommendation, ...), as it is recorded. */
public interface ISendApkScenes {

    String getScene();
}
