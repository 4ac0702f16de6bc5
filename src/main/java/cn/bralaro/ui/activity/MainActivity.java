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
import cn.bralaro.service.ServiceBindProxy;
import logging.AppLogger;

/**
 * The app's first screen: a bar with the guide entry that GuideMenuViewModel picks, over the content.
 */
public class MainActivity extends Activity {

    private final PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();

    private final Observer<GuideMenuItem> guideObserver = this::showGuide;

    private GuideMenuViewModel guideMenuViewModel;

    private ImageView guideEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        guideEntry = findViewById(R.id.guide_entry);
        guideMenuViewModel = new GuideMenuViewModel();
        guideMenuViewModel.getMenuTaskLiveData().observeForever(guideObserver);
        registerReceiver(packageChangeReceiver, PackageChangeReceiver.filter());
        // the file server that peers download this device's shared files from (TaskRepository.download receives)
        ServiceBindProxy.getInstance().ensureStartLocalServer(started -> AppLogger.d("MainActivity", "file server started:" + started));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(packageChangeReceiver);
        ServiceBindProxy.getInstance().stopServiceServer();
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
