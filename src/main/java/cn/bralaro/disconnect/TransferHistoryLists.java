/*
 * Builds the two history lists on the first show and reuses the same inflated view afterwards.
 * Each list has its own ViewModel, observed forever, whose data replaces the adapter's rows. The
 * adapter filters those rows by the current keyword and keeps only the day headers that still have
 * a matching row. Typing feeds the delayed searcher, whose result calls search; destroy cancels
 * pending searches and detaches the observers.
 */
package cn.bralaro.disconnect;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.entity.HistoryEntity;
import cn.bralaro.R;
import cn.bralaro.adapter.recyclerview.sticky.StickyLinearLayoutManager;
import cn.bralaro.topapp.DelayedSearcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import n0.LoadState;
import stickyheader.StickyHeaderProvider;

/**
 * The transfer history shown after a transfer: videos and photos, and other files, each under
 * sticky day headers. The search box filters both by name, 500 ms after the last key.
 */
public class TransferHistoryLists implements TextWatcher {

    private final Activity activity;

    private final ViewGroup container;

    private final DelayedSearcher searcher;

    private final HistoryAdapter videoAndPhotoAdapter = new HistoryAdapter();

    private final HistoryAdapter otherAdapter = new HistoryAdapter();

    /**
     * Each new load replaces the adapter's rows and is filtered again with the keyword already
     * set, so a reload keeps the search.
     */
    private final Observer<LoadState<List<HistoryEntity>>> videoAndPhotoObserver = data -> videoAndPhotoAdapter.setRows(data.getData());

    private final Observer<LoadState<List<HistoryEntity>>> otherObserver = data -> otherAdapter.setRows(data.getData());

    private DisconnectVideoAndPhotoViewModel videoAndPhoto;

    private DisconnectOtherViewModel other;

    public TransferHistoryLists(Activity activity, ViewGroup container, EditText searchBox) {
        this.activity = activity;
        this.container = container;
        searcher = new DelayedSearcher(activity.getMainLooper());
        searcher.setListener(this::search);
        searchBox.addTextChangedListener(this);
    }

    private View lists;

    /**
     * Clears the container first. After the first call it only puts the kept view back, without
     * creating new ViewModels or observers.
     */
    public void show() {
        container.removeAllViews();
        if (lists != null) {
            container.addView(lists);
            return;
        }
        lists = LayoutInflater.from(activity).inflate(R.layout.transfer_history, container, false);
        container.addView(lists);
        bind(lists.findViewById(R.id.history_video_photo_list), videoAndPhotoAdapter);
        bind(lists.findViewById(R.id.history_other_list), otherAdapter);
        // The ViewModels are created directly and observed with observeForever, not tied to a
        // lifecycle, so only destroy detaches them.
        videoAndPhoto = new DisconnectVideoAndPhotoViewModel(activity.getApplication());
        videoAndPhoto.getData().observeForever(videoAndPhotoObserver);
        other = new DisconnectOtherViewModel(activity.getApplication());
        other.getData().observeForever(otherObserver);
    }

    private void bind(RecyclerView list, HistoryAdapter adapter) {
        StickyLinearLayoutManager layout = new StickyLinearLayoutManager(activity);
        layout.setHeaderProvider(adapter);
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
    }

    private void search(String keyword) {
        // show runs first, so a search also puts the lists back into the container and builds them
        // if they were never shown.
        show();
        videoAndPhotoAdapter.setKeyword(keyword);
        otherAdapter.setKeyword(keyword);
    }

    public void destroy() {
        searcher.cancelAutoSearch();
        if (videoAndPhoto != null) {
            videoAndPhoto.getData().removeObserver(videoAndPhotoObserver);
            other.getData().removeObserver(otherObserver);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** An emptied box shows everything again at once; the searcher only cancels on "". */
    @Override
    public void afterTextChanged(Editable s) {
        searcher.search(s.toString());
        // videoAndPhoto is null until show has run, so clearing the box before the lists exist
        // does not build them.
        if (s.length() == 0 && videoAndPhoto != null) {
            search("");
        }
    }

    /** The rows whose name holds the keyword, each day's header over them. */
    static class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderProvider {

        private List<HistoryEntity> rows = Collections.emptyList();

        private List<HistoryEntity> shown = Collections.emptyList();

        /**
         * The keyword starts empty, and every name contains the empty string, so rows show
         * unfiltered until a keyword is set.
         */
        private String keyword = "";

        void setRows(List<HistoryEntity> rows) {
            this.rows = rows;
            filter();
        }

        void setKeyword(String keyword) {
            // Lowercased with Locale.ROOT, like the names in filter, so matching ignores case the
            // same way under any device locale.
            this.keyword = keyword.toLowerCase(Locale.ROOT);
            filter();
        }

        /**
         * Rows are expected in display order, with each day's header before its rows. A header is
         * held back and added only before its first matching row, then cleared so it is not added
         * twice. Example: [H1, a, b, H2, c] with keyword "c" shows [H2, c]; H1 is dropped because
         * none of its rows match.
         */
        private void filter() {
            shown = new ArrayList<>();
            HistoryEntity header = null;
            for (HistoryEntity row : rows) {
                if (row.isHeader()) {
                    header = row;
                } else if (String.valueOf(row.getF_display_name()).toLowerCase(Locale.ROOT).contains(keyword)) {
                    if (header != null) {
                        shown.add(header);
                        header = null;
                    }
                    shown.add(row);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public boolean isHeader(int position) {
            return shown.get(position).isHeader();
        }

        @Override
        public int getItemViewType(int position) {
            // Headers use view type 1 and rows use 0; onCreateViewHolder styles type 1 bold on the
            // header color.
            return isHeader(position) ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Turns 12 dp into pixels: at density 2.0 the padding is 24 px on every side.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            if (viewType == 1) {
                view.setBackgroundResource(R.color.history_header);
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HistoryEntity row = shown.get(position);
            ((TextView) holder.itemView).setText(row.isHeader() ? row.getHeader_display_name()
                    : row.getF_display_name() + (row.getF_size_str() == null ? "" : "  " + row.getF_size_str()));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
