package cn.bralaro.ui.imageBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ImageBrowserActivityTest {

    @Test
    public void theBrowserServesTheUrlsItWasFilledWithAndEmptiesThemOnClosing() {
        ImageUrlStore.getUrls("/sdcard/DCIM/a.jpg");
        ActivityController<ImageBrowserActivity> controller = Robolectric.buildActivity(ImageBrowserActivity.class,
                new Intent().putExtra("position", 0)).setup();
        ViewPager pager = (ViewPager) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("/sdcard/DCIM/a.jpg", ImageUrlStore.itemSource.getItem(0));
        assertEquals("", ImageUrlStore.itemSource.getItem(1));

        controller.get().finish();
        controller.destroy();
        assertNull(ImageUrlStore.urls);
    }
}
