package download;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.net.IpUtils;
import config.AdConfig;
import core.AppContext;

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

    /** This device's address for its peers: the "server_host" setting, else its address on Wi-Fi or its hotspot. */
    public static String serverIp() {
        return AdConfig.getString("server_host", IpUtils.getIpOnWifiAndAP(AppContext.getInstance()));
    }

    /** Posts the tasks to the sender's server; true when it took them. */
    public static boolean sendNeedRangeDownloadTasksToSender(String ip, String tasksJson) throws IOException {
        HttpURLConnection connection = post(rangeTasksUrl(ip), tasksJson);
        try {
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Introduces this device (its ClientInfo as JSON) to the sender's server at ip; the answer holds the sender's
     * ClientInfo ("client") and the files that it offers ("files", a list of ShareMessage).
     */
    public static JsonObject connectToSender(String ip, String clientJson) throws IOException {
        HttpURLConnection connection = post("http://" + ip + ":" + serverPort() + "/connect", clientJson);
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    /** Sends the JSON to url; the caller reads the answer and disconnects. */
    private static HttpURLConnection post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }
}
