package cn.bralaro.ui.imageBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.entity.PhotoEntity;
import core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ImageBrowserActivityTest {

    private static PhotoEntity photo(String path) {
        PhotoEntity photo = new PhotoEntity();
        photo.setPath(path);
        return photo;
    }

    @Test
    public void theBrowserShowsThePhotosTheStoreWasFilledWithAndEmptiesItOnClosing() {
        ImageUrlStore.getNewUrls(Arrays.asList(photo("/sdcard/DCIM/a.jpg"), photo(""), photo("/sdcard/DCIM/b.jpg")));
        ActivityController<ImageBrowserActivity> controller = Robolectric.buildActivity(ImageBrowserActivity.class,
                new Intent().putExtra("position", 1)).setup();
        ViewPager pager = (ViewPager) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("/sdcard/DCIM/b.jpg", ImageUrlStore.itemSource.getItem(1));
        assertEquals("", ImageUrlStore.itemSource.getItem(2));

        controller.get().finish();
        controller.destroy();
        assertNull(ImageUrlStore.urls);
    }
}
