package cn.bralaro.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.guide.GuideMenuItem;
import app.guide.GuideMenuViewModel;
import cn.bralaro.R;
import cn.bralaro.receiver.PackageChangeReceiver;
import cn.bralaro.topapp.TopAppAdapter;

/**
 * The app's first screen: a bar with the guide entry that GuideMenuViewModel picks, over the content.
 */
public class MainActivity extends Activity {

    private final PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();

    private final Observer<GuideMenuItem> guideObserver = this::showGuide;

    private GuideMenuViewModel guideMenuViewModel;

    private ImageView guideEntry;

    private TopAppAdapter topApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        guideEntry = findViewById(R.id.guide_entry);
        guideMenuViewModel = new GuideMenuViewModel();
        guideMenuViewModel.getMenuTaskLiveData().observeForever(guideObserver);
        registerReceiver(packageChangeReceiver, PackageChangeReceiver.filter());
        topApps = TopAppAdapter.show(findViewById(R.id.main_content));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(packageChangeReceiver);
        topApps.stop();
        guideMenuViewModel.getMenuTaskLiveData().removeObserver(guideObserver);
        super.onDestroy();
    }

    private void showGuide(GuideMenuItem item) {
        guideEntry.setVisibility(item == null ? View.GONE : View.VISIBLE);
        if (item != null) {
            guideEntry.setImageResource(item.getIconResId());
            guideEntry.setOnClickListener(v -> item.click(this));
        }
    }

    public void gotoMp3Fragment() {
    }

    public void gotoSocial() {
    }

    public void gotoStatus() {
    }
}
