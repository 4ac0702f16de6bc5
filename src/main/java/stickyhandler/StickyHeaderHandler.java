package stickyhandler;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stickyheader.StickyHeaderListener;

/**
 * Pins a copy of the header of the first visible row over the start of a RecyclerView. The copy is
 * added to the RecyclerView's parent (a FrameLayout) and pushed out as the next header reaches it.
 */
public class StickyHeaderHandler {

    private final RecyclerView recyclerView;

    /** Adapter positions of the header rows seen so far, sorted. */
    private final List<Integer> headerPositions = new ArrayList<>();

    private int orientation = LinearLayoutManager.VERTICAL;

    /** In dp; -1 for none. */
    private int elevation = -1;

    @Nullable private StickyHeaderListener listener;

    @Nullable private View currentHeader;

    private int currentPosition = -1;

    private SparseArray<View> visibleHeaders = new SparseArray<>();

    /** Places the copy once it has its size, which it lacks when first added. */
    @Nullable private ViewTreeObserver.OnGlobalLayoutListener visibilityObserver;

    public StickyHeaderHandler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void addHeaderPosition(int position) {
        int index = Collections.binarySearch(headerPositions, position);
        if (index < 0) {
            headerPositions.add(-index - 1, position);
        }
    }

    /** The data changed: the positions are gathered again and the shown header is bound again. */
    public void clearHeaderPositions() {
        headerPositions.clear();
        currentPosition = -1;
    }

    public void reset(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            clearHeader();
        }
    }

    /**
     * Shows the header of the section that holds the first visible row; none while the first row
     * of the list shows whole.
     */
    public void updateHeaderState(int firstVisiblePosition, SparseArray<View> visibleHeaders,
                                  StickyHeaderViewHelper viewHelper, boolean atTop) {
        this.visibleHeaders = visibleHeaders;
        int index = Collections.binarySearch(headerPositions, firstVisiblePosition);
        int headerPosition = index >= 0 ? headerPositions.get(index) : -index - 2 >= 0 ? headerPositions.get(-index - 2) : -1;
        if (atTop || headerPosition == -1 || viewHelper == null) {
            clearHeader();
            return;
        }
        if (headerPosition != currentPosition) {
            show(viewHelper.getViewHolderForPosition(headerPosition).itemView, headerPosition);
        }
        placeHeader();
    }

    private void show(View view, int position) {
        if (currentHeader != null && listener != null) {
            listener.headerDetached(currentHeader, currentPosition);
        }
        if (view != currentHeader) {
            removeHeaderView();
            // the size the adapter gave the row, else the width (height) of the list
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            boolean vertical = orientation == LinearLayoutManager.VERTICAL;
            if (view.getLayoutParams() != null) {
                parent.addView(view);
            } else {
                parent.addView(view, vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
            }
            currentHeader = view;
            applyElevation();
            view.setVisibility(View.INVISIBLE);
            visibilityObserver = () -> {
                clearVisibilityObserver();
                if (currentHeader != null) {
                    placeHeader();
                    currentHeader.setVisibility(View.VISIBLE);
                }
            };
            view.getViewTreeObserver().addOnGlobalLayoutListener(visibilityObserver);
        }
        currentPosition = position;
        if (listener != null) {
            listener.headerAttached(view, position);
        }
    }

    /** At the RecyclerView's start, less how far the next visible header has come into the copy. */
    private void placeHeader() {
        if (currentHeader == null) {
            return;
        }
        boolean vertical = orientation == LinearLayoutManager.VERTICAL;
        int size = vertical ? currentHeader.getHeight() : currentHeader.getWidth();
        int push = 0;
        for (int i = 0; i < visibleHeaders.size(); i++) {
            if (visibleHeaders.keyAt(i) > currentPosition) {
                View next = visibleHeaders.valueAt(i);
                push = Math.min(0, (vertical ? next.getTop() : next.getLeft()) - size);
                break;
            }
        }
        if (vertical) {
            currentHeader.setTranslationY(recyclerView.getTop() + push);
            currentHeader.setTranslationX(recyclerView.getLeft());
        } else {
            currentHeader.setTranslationX(recyclerView.getLeft() + push);
            currentHeader.setTranslationY(recyclerView.getTop());
        }
    }

    public void setElevateHeaders(int elevation) {
        this.elevation = elevation;
        applyElevation();
    }

    private void applyElevation() {
        if (currentHeader != null) {
            currentHeader.setElevation(elevation > 0 ? elevation * recyclerView.getResources().getDisplayMetrics().density : 0);
        }
    }

    public void setListener(@Nullable StickyHeaderListener listener) {
        this.listener = listener;
    }

    public void clearVisibilityObserver() {
        if (visibilityObserver != null && currentHeader != null) {
            currentHeader.getViewTreeObserver().removeOnGlobalLayoutListener(visibilityObserver);
        }
        visibilityObserver = null;
    }

    public void clearHeader() {
        if (currentHeader != null && listener != null) {
            listener.headerDetached(currentHeader, currentPosition);
        }
        removeHeaderView();
        currentPosition = -1;
    }

    private void removeHeaderView() {
        if (currentHeader != null) {
            clearVisibilityObserver();
            ((ViewGroup) currentHeader.getParent()).removeView(currentHeader);
            currentHeader = null;
        }
    }
}
