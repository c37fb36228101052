/*
 * Lists CodeLabelItem entries as single text rows showing each label, reusing recycled rows
 * through a UsernameHolder stored as the view tag. The list is caller-owned and must not be null.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.CodeLabelItem;

import java.util.List;

public final class SoftwareUsernameAdapter extends BaseAdapter {

    private Context context;
    private List<CodeLabelItem> items = null;

    public SoftwareUsernameAdapter(Context context, List<CodeLabelItem> data) {
        this.context = context;
        this.items = data;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    public final CodeLabelItem getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an item's id changes when entries are inserted or removed before
        // it.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final CodeLabelItem item = this.items.get(position);

        UsernameHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder from its
        // tag is reused and only the text is reset.
        if (convertView == null) {
            holder = new UsernameHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.software_username_list_item, null);
            holder.usernameText = (TextView) convertView.findViewById(R.id.software_username_text);
            convertView.setTag(holder);
        } else {
            holder = (UsernameHolder) convertView.getTag();
        }

        holder.usernameText.setText(items.get(position).getLabel());
        return convertView;
    }

}
