/*
 * Linear layout with sticky headers: it records, per adapter position, whether the provider
 * reports a header and feeds those positions to a StickyHeaderHandler. After each layout pass, and
 * after each scroll that moves the list, it gives the handler the first visible position, the
 * visible header views and whether position 0 is fully shown. The handler and view helper exist
 * only from onAttachedToWindow on, and null checks skip handler calls before that. Any adapter
 * change drops the cached flags and the handler's positions; the next addView rebuilds them, which
 * needs a provider set through setHeaderProvider.
 */
package cn.bralaro.adapter.recyclerview.sticky;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import stickyheader.StickyHeaderProvider;
import stickyheader.StickyHeaderListener;

import stickyhandler.StickyHeaderHandler;
import stickyhandler.StickyHeaderViewHelper;

public class StickyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Maps an adapter position to 1 (header) or 0 (not a header); a missing key reads as -1,
     * meaning the provider has not been asked yet.
     */
    public final SparseIntArray headerPositionCache = new SparseIntArray();
    public StickyHeaderProvider headerProvider;
    public StickyHeaderHandler headerHandler;

    @Nullable public StickyHeaderListener stickyHeaderListener;

    public StickyHeaderViewHelper headerViewHelper;

    /**
     * Kept here so that a handler created later in onAttachedToWindow receives a value set before
     * attachment; -1 means no elevation.
     */
    public int elevation = -1;

    public StickyLinearLayoutManager(Context context) {
    this(context, VERTICAL, false);
  }

    public StickyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

    /**
     * Walks positions 0 through the last visible one and asks the provider only about uncached
     * positions. On every call it hands each cached header position to the handler again. Without
     * both a handler and a provider it does nothing.
     */
    private void cacheHeaderPositions() {
    if (headerHandler != null && headerProvider != null) {
      // With last visible 9, positions 0 to 9 are checked. With nothing visible this is -1 and
      // the loop does not run.
      int lastVisiblePosition = findLastVisibleItemPosition();
      for (int position = 0; position <= lastVisiblePosition; position++) {
          int headerPosition = headerPositionCache.get(position, -1);
          // Example: with positions 0 to 9 cached and last visible 12, only 10, 11 and 12 reach
          // the provider.
          if(headerPosition == -1){
              headerPosition = headerProvider.isHeader(position) ? 1 : 0;
              headerPositionCache.put(position, headerPosition);
          }

        if (headerPosition == 1) {
          headerHandler.addHeaderPosition(position);
        }
      }
    }
  }

    /**
     * Keyed by adapter position and holding only attached children whose cached flag is 1; a child
     * whose position was never cached is left out even if it is a header.
     */
    private SparseArray<View> getVisibleHeaders() {
        SparseArray<View> visibleHeaders = new SparseArray<>();
        int visibleCount = getChildCount();
        for (int i = 0; i < visibleCount; i++) {
          View view = getChildAt(i);
          if (view != null) {
              int position = getPosition(view);
              if (headerPositionCache.get(position, -1) == 1) {
                  visibleHeaders.put(position, view);
              }
          }
        }
        return visibleHeaders;
  }

    /**
     * Resets the handler for the current orientation and then pushes the current state; the last
     * argument is true only while position 0 is fully visible.
     */
    private void resetHeaderHandler(){
        if (headerHandler != null) {
            headerHandler.reset(getOrientation());
            headerHandler.updateHeaderState(
                    findFirstVisibleItemPosition(), getVisibleHeaders(),headerViewHelper,
                    findFirstCompletelyVisibleItemPosition() == 0);
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        // Runs after the base add, so the new child already counts toward
        // findLastVisibleItemPosition when positions are rescanned.
        cacheHeaderPositions();
    }

    public void elevateHeaders(int elevation) {
        // Zero and negatives collapse to -1; for example, 0 stores -1 and 8 stays 8.
        this.elevation = (elevation > 0) ? elevation : -1;
        if (headerHandler != null) {
            headerHandler.setElevateHeaders(this.elevation);
        }
    }

    public void elevateHeaders(boolean shouldElevate) {
        // true means an elevation of 5; false means none.
        elevateHeaders(shouldElevate ? 5 : -1);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        // The helper and handler are replaced on every attach, and the elevation and listener held
        // by this manager are reapplied, so settings made before attachment carry over.
        headerViewHelper = new StickyHeaderViewHelper(recyclerView);

        headerHandler = new StickyHeaderHandler(recyclerView);
        headerHandler.setElevateHeaders(elevation);
        headerHandler.setListener(stickyHeaderListener);

        resetHeaderHandler();
        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        if (headerHandler != null) {
          headerHandler.clearHeaderPositions();
          headerHandler.clearVisibilityObserver();
        }
        headerPositionCache.clear();
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onItemsAdded(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        // Added items shift later positions, so cached flags may now belong to other items; the
        // whole cache is dropped rather than shifted.
        headerPositionCache.clear();
        if (headerHandler != null) {
          headerHandler.clearHeaderPositions();
        }
    }

    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        headerPositionCache.clear();
        if (headerHandler != null) {
          headerHandler.clearHeaderPositions();
        }
    }

    @Override
    public void onItemsMoved(@NonNull RecyclerView recyclerView, int from, int to, int itemCount) {
        super.onItemsMoved(recyclerView, from, to, itemCount);
        headerPositionCache.clear();
        if (headerHandler != null) {
          headerHandler.clearHeaderPositions();
        }
    }

    @Override
    public void onItemsRemoved(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        headerPositionCache.clear();
        if (headerHandler != null) {
          headerHandler.clearHeaderPositions();
        }
    }

    @Override
    public void onItemsUpdated(
        @NonNull RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount, payload);
        headerPositionCache.clear();
        if (headerHandler != null) {
          headerHandler.clearHeaderPositions();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any Exception from the base layout is dropped, and header state is still refreshed below
        // even after a failed pass.
        try {
            super.onLayoutChildren(recycler, state);
        }catch (Exception ignore){}
        resetHeaderHandler();
    }

    @Override
    public void removeAndRecycleAllViews(@NonNull RecyclerView.Recycler recycler) {
        super.removeAndRecycleAllViews(recycler);
        if (headerHandler != null) {
            headerHandler.clearHeader();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        // Skipped when the scroll consumed 0 pixels, as at the end of the list, so a blocked
        // scroll does no header work.
        if (Math.abs(scrolled) > 0 && headerHandler != null) {
          headerHandler.updateHeaderState(
                  findFirstVisibleItemPosition(), getVisibleHeaders(),headerViewHelper,
                  findFirstCompletelyVisibleItemPosition() == 0);
        }
        return scrolled;
  }

    @Override
    public void scrollToPosition(int position) {
        // Always aligns the target item with the start edge (offset 0) instead of scrolling it
        // just into view.
        super.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
    int scrolled = super.scrollVerticallyBy(dy, recycler, state);
    if (Math.abs(scrolled) > 0 && headerHandler != null) {
      headerHandler.updateHeaderState(
              findFirstVisibleItemPosition(), getVisibleHeaders(), headerViewHelper,
              findFirstCompletelyVisibleItemPosition() == 0);
    }
    return scrolled;
  }

    /**
     * Does not clear the cache, so flags from an earlier provider stay until the next data change
     * or detach.
     */
    public void setHeaderProvider(StickyHeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
  }

    public void setStickyHeaderListener(@Nullable StickyHeaderListener headerListener) {
        this.stickyHeaderListener = headerListener;
        // Pushed at once only when a handler exists; otherwise onAttachedToWindow applies it.
        if (headerHandler != null) {
          headerHandler.setListener(stickyHeaderListener);
        }
  }
}
