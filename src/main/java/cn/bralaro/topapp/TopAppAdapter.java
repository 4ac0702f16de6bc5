/*
 * Builds a paged list of top apps from a data source over the app database, fills a new
 * RecyclerView with it, and keeps the adapter in step with that list. show wires the chain: the
 * adapter observes the source's LiveData forever, each new PagedList replaces the previous one,
 * and a weak callback turns the list's in-place page loads into item-range notifications. Binding
 * a row asks the list to load around that row, so scrolling pulls in further pages. stop has to be
 * called to drop the forever observer, because no lifecycle owner removes it.
 */
package cn.bralaro.topapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.config.TopAppDataSource;
import app.config.TopAppRepository;
import cn.bralaro.arch.db.ATopDatabase;
import cn.bralaro.arch.db.entity.TopAppEntity;
import cn.bralaro.R;
import cn.bralaro.model.ParamsObj;
import executor.AppExecutors;
import model.AppIconModel;

/**
 * Shows the top-apps list, one name a row; showing a row loads the pages around it.
 */
public class TopAppAdapter extends RecyclerView.Adapter<TopAppAdapter.Holder> implements Observer<PagedList<TopAppEntity>> {

    /**
     * The LiveData observed in show; each emission is a fresh PagedList that replaces the current
     * one.
     */
    private final LiveData<PagedList<TopAppEntity>> pages;

    /**
     * Null until the first emission, which getItemCount counts as zero rows.
     */
    private PagedList<TopAppEntity> list;

    /**
     * Forwards in-place changes of the current list, such as pages loaded into placeholders, to
     * the RecyclerView, whose positions match the list's.
     */
    private final PagedList.Callback callback = new PagedList.Callback() {
        @Override
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }
    };

    private TopAppAdapter(LiveData<PagedList<TopAppEntity>> pages) {
        this.pages = pages;
    }

    /** Puts the list in parent; {@link #stop()} it when parent goes. */
    public static TopAppAdapter show(ViewGroup parent) {
        Context context = parent.getContext();
        // Pages of 20 items, loaded on the local work executor.
        TopAppDataSource source = new TopAppDataSource(new TopAppRepository(context, ATopDatabase.getInstance(context)),
                AppExecutors.getInstance().localWorkIO(), 20);
        TopAppAdapter adapter = new TopAppAdapter(source.listing(new ParamsObj()));
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);
        parent.addView(view);
        // Observed forever rather than with a lifecycle owner, so the owner of the parent must
        // call stop.
        adapter.pages.observeForever(adapter);
        return adapter;
    }

    public void stop() {
        pages.removeObserver(this);
    }

    @Override
    public void onChanged(PagedList<TopAppEntity> pagedList) {
        // The callback is taken off the old list so late loads there can't notify rows that now
        // belong to the new list.
        if (list != null) list.removeWeakCallback(callback);
        list = pagedList;
        list.addWeakCallback(callback);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Starts loading the neighbouring pages; a row not loaded yet comes back null and shows an
        // empty name and a cleared icon.
        list.loadAround(position);
        TopAppEntity app = list.get(position);
        holder.name.setText(app == null ? "" : app.getName());
        // an installed app shows its own icon (glide.BitmapGlideModule's AppIconModel loader)
        Glide.with(holder.icon).load(app == null ? null : new AppIconModel(app.getPkg())).into(holder.icon);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;

        Holder(View row) {
            super(row);
            this.name = row.findViewById(android.R.id.text1);
            this.icon = row.findViewById(R.id.item_icon);
        }
    }
}
