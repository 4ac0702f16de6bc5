/*
 * A LinearLayoutManager whose layout pass cannot throw out of RecyclerView. Any Exception raised
 * while children are laid out is caught and dropped. The constructors only pass their arguments
 * through to the parent.
 */
package cn.bralaro.importdata.adapter;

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
        // If the parent throws, the pass simply ends with whatever children it had already placed.
        // Errors, as opposed to Exceptions, still propagate.
        try{
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){
            //ignore it
        }
    }
}
