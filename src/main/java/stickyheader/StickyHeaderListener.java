package stickyheader;

import android.view.View;

/** Told when the pinned copy starts and stops showing the header of an adapter position. */
public interface StickyHeaderListener {

    void headerAttached(View headerView, int adapterPosition);

    void headerDetached(View headerView, int adapterPosition);
}
