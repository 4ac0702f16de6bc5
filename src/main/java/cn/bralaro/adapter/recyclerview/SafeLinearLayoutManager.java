/*
 * Linear list layout whose layout pass drops any Exception thrown by the base LinearLayoutManager,
 * so a failing pass returns quietly instead of crashing; construction and all other behaviour come
 * from the base class.
 */
package cn.bralaro.adapter.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only Exception is caught, so Errors still propagate; a caught failure is neither logged
        // nor retried.
        try {
            super.onLayoutChildren(recycler, state);
        }catch (Exception ignore){}
    }
}
