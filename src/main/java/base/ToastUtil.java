package base;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast from a string resource or a text. */
public class ToastUtil {

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
