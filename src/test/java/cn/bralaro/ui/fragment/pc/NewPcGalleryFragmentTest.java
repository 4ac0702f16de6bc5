/*
 * Hosts NewPcGalleryFragment in a plain FragmentActivity over a stub media provider and checks its
 * two order tabs. The folder tab shows the folder count and the time tab the item count, and
 * clicking a tab moves the fragment's nav host to that tab's page. The counts appear after a
 * background load, so the test polls with the main looper idled.
 */
package cn.bralaro.ui.fragment.pc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.bralaro.R;
import core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class NewPcGalleryFragmentTest {

    /** Three photos and videos in two folders, newest first. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Answers any query with the same three one-column rows. MatrixCursor.addRow rejects a row
         * whose length differs from the projection, so the projection asked for must have exactly
         * one column.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg"});
            cursor.addRow(new Object[]{"/sdcard/Movies/b.mp4"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/c.mp4"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void eachTabShowsItsOrderCountAndOpensItsPage() throws Exception {
        // Registered under the "media" authority that MediaStore URIs use, so the fragment's media
        // queries reach this stub.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewPcGalleryFragment gallery = NewPcGalleryFragment.newInstance(0);
        // commitNow attaches the fragment at once, so orderLayout and its tabs exist for the
        // lookups below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gallery).commitNow();

        TextView folderTab = gallery.orderLayout.getChildAt(0).findViewById(R.id.order_item_text);
        TextView timeTab = gallery.orderLayout.getChildAt(1).findViewById(R.id.order_item_text);
        // Polls up to 500 times, 10 ms apart, idling the main looper, until the time tab has text.
        // The folder tab is read only after that.
        for (int i = 0; i < 500 && timeTab.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The paths lie in two folders, DCIM/Camera and Movies, and there are three items.
        assertEquals("2", folderTab.getText().toString());
        assertEquals("3", timeTab.getText().toString());
        // The folder order page is shown first.
        assertEquals(R.id.recentFolderOrderFragment, gallery.navHostFragment.getNavController().getCurrentDestination().getId());

        gallery.orderLayout.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.recentTimeOrderFragment, gallery.navHostFragment.getNavController().getCurrentDestination().getId());

        gallery.orderLayout.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.recentFolderOrderFragment, gallery.navHostFragment.getNavController().getCurrentDestination().getId());
    }
}
