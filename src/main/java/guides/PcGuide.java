/*
 * Shows a one-button dialog as soon as it is constructed.
 */
package guides;

import android.app.Activity;
import android.app.AlertDialog;

import cn.bralaro.R;

/**
 * Shows how to share files with a PC.
 */
public class PcGuide {

    public PcGuide(Activity activity) {
        // The null listener means OK only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.guide_pc_title)
                .setMessage(R.string.guide_pc_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
