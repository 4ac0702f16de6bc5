/*
 * Fills ImageUrlStore with three photos, one with an empty path, and opens ImageBrowserActivity at
 * position 1. The pager counts two pages. The item source gives the PNG's path at 1 and an empty
 * string at 2, and the PNG is shown at its width of 3. Closing the activity clears
 * ImageUrlStore.urls. Native graphics mode lets the PNG really be encoded and decoded.
 */
package cn.bralaro.ui.imageBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.entity.PhotoEntity;
import core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBrowserActivityTest {

    private static PhotoEntity photo(String path) {
        PhotoEntity photo = new PhotoEntity();
        photo.setPath(path);
        return photo;
    }

    @Test
    public void theBrowserShowsThePhotosTheStoreWasFilledWithAndEmptiesItOnClosing() throws Exception {
        File b = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.png");
        try (FileOutputStream out = new FileOutputStream(b)) {
            // A 3 by 2 pixel bitmap of six colors, saved as PNG, so the drawable decoded from it
            // should be 3 pixels wide.
            Bitmap.createBitmap(new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.RED}, 3, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageUrlStore.setUrls(Arrays.asList(photo("/sdcard/DCIM/a.jpg"), photo(""), photo(b.getPath())));
        ActivityController<ImageBrowserActivity> controller = Robolectric.buildActivity(ImageBrowserActivity.class,
                new Intent().putExtra("position", 1)).setup();
        ViewPager pager = (ViewPager) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(b.getPath(), ImageUrlStore.itemSource.getItem(1));
        assertEquals("", ImageUrlStore.itemSource.getItem(2));
        // Keeps the width of the last pager child that holds a drawable. The expected 3 matches
        // the PNG's width.
        int shown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i)).getDrawable() != null) shown = ((ImageView) pager.getChildAt(i)).getDrawable().getIntrinsicWidth();
        }
        assertEquals(3, shown);

        controller.get().finish();
        controller.destroy();
        // Finishing and destroying the activity leave ImageUrlStore.urls null.
        assertNull(ImageUrlStore.urls);
    }
}
