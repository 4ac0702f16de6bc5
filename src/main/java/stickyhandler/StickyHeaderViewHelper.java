package stickyhandler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the view that pins a header: a view holder of the RecyclerView's own adapter, kept apart
 * from the list, made once per view type and bound again for each header position.
 */
public class StickyHeaderViewHelper {

    private final RecyclerView recyclerView;

    private RecyclerView.ViewHolder holder;

    public StickyHeaderViewHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder getViewHolderForPosition(int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
        int type = adapter.getItemViewType(position);
        if (holder == null || holder.getItemViewType() != type) {
            holder = adapter.createViewHolder(recyclerView, type);
        }
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
