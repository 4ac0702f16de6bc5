/*
 * Binds a list of ChecklistItem values to rows inflated from checklist_item, each with a title, a
 * subtitle, a tinted radio button and an optional more button. getView reuses rows through a
 * ViewHolder kept in the row's tag and resets every widget from the item. A more-button click
 * calls onChangeBtnClick with the row position; that method does nothing here and can be
 * overridden. The list is held by reference and returned as is by getDatas, so edits to it show
 * the next time rows are bound.
 */
package ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.res.ResourcesCompat;

import cn.bralaro.R;

import storage.ChecklistItem;

import ui.drawable.DrawableHelper;

import java.util.List;

public class ChecklistAdapter extends BaseAdapter {

    public Context context;
    public List<ChecklistItem> items;

    public ChecklistAdapter(Context context, List<ChecklistItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    public List<ChecklistItem> getDatas() {
        return items;
    }

    @Override
    public ChecklistItem getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;


        // A row is inflated only when no recycled view is passed in; otherwise the holder saved in
        // the tag is reused, so findViewById is not repeated on every bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.checklist_item, null);
            vh = new ViewHolder();
            vh.titleView = convertView.findViewById(R.id.title);
            vh.checkBox = convertView.findViewById(R.id.checklist_radio);
            // The tint is applied once per inflated row and only on API 21 and above, passing the
            // same color for both arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int color = ResourcesCompat.getColor(context.getResources(), R.color.checklist_radio_tint, null);
                vh.checkBox.setButtonTintList(DrawableHelper.createCheckStateList(color, color));
            }

            vh.subtitleView = convertView.findViewById(R.id.checklist_subtitle);
            vh.moreButton = convertView.findViewById(R.id.checklist_more);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        ChecklistItem item = getItem(position);

        // Every widget is set on each bind, because a recycled row still shows the previous item's
        // values.
        vh.titleView.setText(item.title);
        vh.subtitleView.setText(item.subtitle);
        vh.checkBox.setChecked(item.checked);
        vh.checkBox.setSelected(item.selected);
        vh.checkBox.setEnabled(item.enabled);
        // A disabled item also hides its subtitle.
        vh.subtitleView.setVisibility(item.enabled ? View.VISIBLE : View.GONE);
        vh.checkBox.setTag(position);
        vh.moreButton.setVisibility(!item.showMore ? View.GONE : View.VISIBLE);
        // The listener is replaced on each bind so that the captured position matches the row now
        // shown.
        vh.moreButton.setOnClickListener(v -> {
            onChangeBtnClick(position);
        });

        return convertView;
    }

    public void onChangeBtnClick(int position) {
    }

    public class ViewHolder {
        protected TextView titleView;
        protected AppCompatRadioButton checkBox;
        protected TextView subtitleView;
        protected AppCompatImageView moreButton;
    }
}
