package cn.bralaro.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.entity.HistoryEntity;
import app.guide.GuideMenuItem;
import app.guide.GuideMenuViewModel;
import cn.bralaro.R;
import cn.bralaro.core.progress.FileInformationEvent;
import cn.bralaro.disconnect.TransferHistoryLists;
import cn.bralaro.importdata.doimport.ContactSaver;
import cn.bralaro.receiver.PackageChangeReceiver;
import de.greenrobot.event.EventBus;

/**
 * The app's first screen: a bar with the guide entry that GuideMenuViewModel picks, over the content.
 */
public class MainActivity extends Activity {

    private final PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();

    private final Observer<GuideMenuItem> guideObserver = this::showGuide;

    private GuideMenuViewModel guideMenuViewModel;

    private ImageView guideEntry;

    private TransferHistoryLists historyLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        guideEntry = findViewById(R.id.guide_entry);
        guideMenuViewModel = new GuideMenuViewModel();
        guideMenuViewModel.getMenuTaskLiveData().observeForever(guideObserver);
        registerReceiver(packageChangeReceiver, PackageChangeReceiver.filter());
        historyLists = new TransferHistoryLists(this, findViewById(R.id.main_content), findViewById(R.id.main_search));
        findViewById(R.id.history_entry).setOnClickListener(v -> historyLists.show());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        historyLists.destroy();
        unregisterReceiver(packageChangeReceiver);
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

    /**
     * A received contacts file, once its transfer ends, goes into the phone book. Without the
     * permission the file stays, and the permission is asked for the next one.
     */
    public void onEventBackgroundThread(FileInformationEvent event) {
        HistoryEntity file = event.getEntity();
        if ("name_card".equals(file.getF_category()) && file.getC_direction() == 0 && file.getStatus() == 2) {
            if (checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ContactSaver.saveContact(getContentResolver(), file.getF_path());
            } else {
                runOnUiThread(() -> requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 0));
            }
        }
    }

    public void gotoMp3Fragment() {
    }

    public void gotoSocial() {
    }

    public void gotoStatus() {
    }
}
