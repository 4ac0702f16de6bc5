package cn.bralaro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.filebrowser.FileBrowserScreen;
import app.guide.GuideMenuItem;
import app.guide.GuideMenuViewModel;
import cn.bralaro.R;
import cn.bralaro.receiver.PackageChangeReceiver;
import storage.FileManager;
import storage.StorageChooser;

/**
 * The app's first screen: a bar with the guide entry that GuideMenuViewModel picks, over the content.
 */
public class MainActivity extends Activity {

    private final PackageChangeReceiver packageChangeReceiver = new PackageChangeReceiver();

    private final Observer<GuideMenuItem> guideObserver = this::showGuide;

    private GuideMenuViewModel guideMenuViewModel;

    private ImageView guideEntry;

    private FileBrowserScreen fileBrowser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        guideEntry = findViewById(R.id.guide_entry);
        guideMenuViewModel = new GuideMenuViewModel();
        guideMenuViewModel.getMenuTaskLiveData().observeForever(guideObserver);
        registerReceiver(packageChangeReceiver, PackageChangeReceiver.filter());
        findViewById(R.id.main_files).setOnClickListener(v -> fileBrowser =
                new FileBrowserScreen(findViewById(R.id.main_content), FileManager.getInstance().getSystemInternalRootDir()));
        findViewById(R.id.main_storage).setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_storage).setOnClickListener(v -> StorageChooser.show(this));
    }

    @Override
    public void onBackPressed() {
        if (fileBrowser == null || !fileBrowser.back()) super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == StorageChooser.REQUEST_TREE_URI) StorageChooser.onTreeResult(this, resultCode, data);
    }

    @Override
    protected void onDestroy() {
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

    public void gotoMp3Fragment() {
    }

    public void gotoSocial() {
    }

    public void gotoStatus() {
    }
}
