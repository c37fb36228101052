/*
 * Shows a list of day labels as grid cells and highlights one selected cell. getView reuses
 * recycled cells through a DaysItemHolder stored as the view tag, then colors each cell by
 * comparing its position with selectedPosition. setSelectedPosition changes that index and
 * redraws, so at most one cell is highlighted at a time.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;

import java.util.List;

public final class DaysPickerGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no cell is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public DaysPickerGridAdapter(Context context, List<String> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = data;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DaysItemHolder holder = new DaysItemHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.days_picker_grid_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.days_item_layout);
            holder.text = (TextView) convertView.findViewById(R.id.days_item_text);
            convertView.setTag(holder);
        } else {
            holder = (DaysItemHolder) convertView.getTag();
        }
        holder.text.setText(items.get(position));
        // Both background and text color are set on every call because a recycled cell may still
        // carry the highlight of the row it showed before.
        if (position == selectedPosition) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.bg_actionbar_color));
            holder.text.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.text.setTextColor(context.getResources().getColor(R.color.text_black_color));
        }
        return convertView;
    }

    /**
     * Notifies even when the position is unchanged, so every visible cell is redrawn; passing -1
     * clears the highlight.
     */
    public final void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

}
