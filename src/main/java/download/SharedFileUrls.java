package download;

import android.content.Context;
import android.net.Uri;

import core.AppContext;

/**
 * The URLs of the files that a peer's server (ShanchuanService) shares: http://ip:port/download?taskid=..&path=..
 * The port is the "server_port" setting, 6789 by default.
 */
public class SharedFileUrls {

    public static int serverPort(Context context) {
        return Integer.parseInt(context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).getString("server_port", "6789"));
    }

    public static String downloadSharedFileUrl(Context context, String ip, String taskId, String path) {
        return "http://" + ip + ":" + serverPort(context) + "/download?taskid=" + Uri.encode(taskId) + "&path=" + Uri.encode(path);
    }

    /** The icon of a file that this device shares, w x h pixels, as its own server gives it to a peer. */
    public static String myFileIconUrl(String ip, String taskId, int width, int height) {
        return "http://" + ip + ":" + serverPort(AppContext.getInstance()) + "/icon?taskid=" + Uri.encode(taskId) + "&w=" + width + "&h=" + height;
    }
}
