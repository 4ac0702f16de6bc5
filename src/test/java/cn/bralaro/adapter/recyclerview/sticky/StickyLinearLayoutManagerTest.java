/*
 * Robolectric test of StickyLinearLayoutManager using a fixed adapter that also serves as its
 * StickyHeaderProvider. The list is 400 px tall inside a FrameLayout, and the manager adds a copy
 * of the current header to that frame as a second child. Scrolling by fixed amounts moves specific
 * rows to the top. The test then checks the last visible position, the header cache, the sticky
 * copy's text and how far the next header pushes the copy up.
 */
package cn.bralaro.adapter.recyclerview.sticky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stickyheader.StickyHeaderProvider;

@RunWith(RobolectricTestRunner.class)
public class StickyLinearLayoutManagerTest {

    /** 20 rows of 100 px; rows 0, 3 and 9 are headers. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderProvider {
        /**
         * Header positions are fixed, so the expected sticky header at any scroll offset can be
         * worked out by hand.
         */
        @Override
        public boolean isHeader(int position) {
            return position == 0 || position == 3 || position == 9;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed 100 px height maps scroll offsets directly to rows: offset 450 puts row 4 at
            // the top.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText((isHeader(position) ? "H" : "r") + position);
        }

        @Override
        public int getItemCount() {
            return 20;
        }
    }

    @Test
    public void headersUpToTheLastVisibleRowAreKnownAndTheCurrentOneSticks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        StickyLinearLayoutManager layout = new StickyLinearLayoutManager(activity);
        Rows rows = new Rows();
        layout.setHeaderProvider(rows);
        list.setLayoutManager(layout);
        list.setAdapter(rows);
        frame.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(frame);
        // Idling the main looper lets the pending layout pass run, so children exist before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // At offset 0 the frame holds only the list, with no sticky copy yet.
        assertEquals(1, frame.getChildCount());
        // row 4 comes in below header row 3, which was the last visible row as it was added
        list.scrollBy(0, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, layout.findLastVisibleItemPosition());
        // get(3, -1) returns -1 when key 3 is absent, so this requires the cache to hold header 3
        // with value 1.
        assertEquals(1, layout.headerPositionCache.get(3, -1));

        // Total offset becomes 450, leaving row 4 at the top under header 3, which is copied into
        // the frame as child 1.
        list.scrollBy(0, 400);
        shadowOf(Looper.getMainLooper()).idle();
        TextView sticky = (TextView) frame.getChildAt(1);
        assertEquals("H3", sticky.getText().toString());
        // row 9, the next header, starts 50 px below the top: it pushes the 100 px copy up by 50
        list.scrollBy(0, 400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-50f, sticky.getTranslationY(), 0);
    }
}
