package download;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import config.AdConfig;

/**
 * The URLs of the files that a peer's server (ShanchuanService) shares: http://ip:port/download?taskid=..&path=..
 * The port is the "server_port" setting, 6789 by default.
 */
public class SharedFileUrls {

    public static int serverPort() {
        return Integer.parseInt(AdConfig.getString("server_port", "6789"));
    }

    public static String downloadSharedFileUrl(Context context, String ip, String taskId, String path) {
        return "http://" + ip + ":" + serverPort() + "/download?taskid=" + Uri.encode(taskId) + "&path=" + Uri.encode(path);
    }

    /** The icon of a file that this device shares, w x h pixels, as its own server gives it to a peer. */
    public static String myFileIconUrl(String ip, String taskId, int width, int height) {
        return "http://" + ip + ":" + serverPort() + "/icon?taskid=" + Uri.encode(taskId) + "&w=" + width + "&h=" + height;
    }

    /** The receiver's unfinished tasks (a JSON list of ShareMessage) that the sender at ip is asked to offer again. */
    public static String rangeTasksUrl(String ip) {
        return "http://" + ip + ":" + serverPort() + "/range";
    }

    /** Posts the tasks to the sender's server; true when it took them. */
    public static boolean sendNeedRangeDownloadTasksToSender(String ip, String tasksJson) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(rangeTasksUrl(ip)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(tasksJson.getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            connection.disconnect();
        }
    }
}
