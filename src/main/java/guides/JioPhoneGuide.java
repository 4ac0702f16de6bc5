package guides;

import android.app.Activity;
import android.app.AlertDialog;

import app.guide.GuideMenuViewModel;
import cn.bralaro.R;

/**
 * Shows how to share files with a JioPhone or KaiOS phone.
 */
public class JioPhoneGuide {

    public JioPhoneGuide(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.guide_jiophone_title)
                .setMessage(R.string.guide_jiophone_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> GuideMenuViewModel.finishJioPhoneTask())
                .show();
    }
}
