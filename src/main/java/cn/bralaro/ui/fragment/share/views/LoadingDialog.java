/*
 * A dialog that cannot be cancelled by the user and shows a loading layout. When created, it sizes
 * its window to fixed dp dimensions, centers it, and gives it a rounded background.
 */
package cn.bralaro.ui.fragment.share.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import cn.bralaro.R;

import util.DensityUtils;

public class LoadingDialog extends AppCompatDialog {
    public Activity activity;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_full_screen_ad_loading_layout);
        // getWindow can be null, so the sizing is skipped in that case.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The activity is passed so the dp values are converted with its display metrics.
            params.width = DensityUtils.dip2px(activity, 180.0f);
            params.height = DensityUtils.dip2px(activity, 200.0f);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.drawable.recent_out_radius_15dp);
            // The edited attributes take effect only when they are set back on the window.
            window.setAttributes(params);
        }
        // The back key and outside touches no longer close the dialog, so calling code must
        // dismiss it.
        setCancelable(false);
    }
}
