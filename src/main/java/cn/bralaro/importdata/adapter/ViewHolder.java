/*
 * A view holder for list items that caches child-view lookups and offers chainable setters. get()
 * either inflates a new item view or takes back the holder stored in a recycled view's tag. Every
 * setter goes through getView, so each child id is searched with findViewById only once, then
 * served from the SparseArray. Setters return this, so several calls can be chained on one holder.
 */
package cn.bralaro.importdata.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public int layoutId;
    public int position;
    public Context context;
    /**
     * Cache from view id to child view, filled lazily by getView and emptied by clearViews.
     */
    public SparseArray<View> views;
    public View convertView;

    public ViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
        this.position = position;
        this.views = new SparseArray<View>();
        // Stores the holder as the item view's tag, and get() depends on it. A recycled
        // convertView is cast back to ViewHolder from this tag.
        convertView.setTag(this);
    }

    /**
     * With a null convertView, inflates layoutId into parent without attaching it, and records
     * layoutId. Otherwise it reuses the tagged holder and only updates its position, so layoutId
     * stays as first set. A convertView not made by this class has no ViewHolder tag, and the cast
     * fails.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * After the item's views are replaced, call this so that getView searches the tree again
     * instead of returning stale children.
     */
    public void clearViews() {
        views.clear();
    }

    public View getConvertView() {
        return convertView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Throws NullPointerException if viewId is not found in the item view.
     */
    public Object getTag(int viewId) {
        return getView(viewId).getTag();
    }

    public Object getTag(int viewId, int key) {
        return getView(viewId).getTag(key);
    }

    /**
     * The cast is unchecked. Asking for the wrong view type fails with ClassCastException where
     * the result is assigned. A lookup that finds nothing stores null, so the next call searches
     * again.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public int getmPosition() {
        return position;
    }

    public ViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value) {
        getView(viewId).setAlpha(value);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * Alone among the setters, this one tolerates a missing view by returning without changes.
     */
    public ViewHolder setBackgroundDrawable(int viewId, Drawable background) {
        View v = getView(viewId);
        if(v == null){
            return this;
        }
        v.setBackground(background);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setButtonText(int viewId, int textId) {
        Button view = getView(viewId);
        view.setText(textId);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setMax(int viewId, int max) {
        ProgressBar progressBar = getView(viewId);
        progressBar.setMax(max);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar progressBar = getView(viewId);
        progressBar.setProgress(progress);
        return this;
    }

    /**
     * Max is set before progress because ProgressBar clamps progress to the current max. With max
     * 100, progress 150 and new max 200, the reverse order would leave progress at 100.
     */
    public ViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar progressBar = getView(viewId);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        return this;
    }

    public ViewHolder setProgressDrawable(int viewId, int drawableId) {
        ProgressBar progressBar = getView(viewId);
        // Resolves the drawable through the holder's context resources.
        progressBar.setProgressDrawable(context.getResources().getDrawable(drawableId));
        return this;
    }

    public ViewHolder setProgressDrawable(int viewId, Drawable drawable) {
        ProgressBar progressBar = getView(viewId);
        progressBar.setProgressDrawable(drawable);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * As with setProgress, max goes first so the rating is not limited by the old max.
     */
    public ViewHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setTag(int viewId, int key, Object tag) {
        getView(viewId).setTag(key, tag);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColor(int viewId, ColorStateList textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

    /**
     * Applies the typeface to each listed id in turn. The OR keeps the existing paint flags and
     * adds subpixel text positioning.
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewId) {
        for (int vid : viewId) {
            TextView view = getView(vid);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take no space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Same effect as the position assignment that get() performs on reuse.
     */
    public void updatePosition(int position) {
        this.position = position;
    }
}
