/*
 * Shows managed software resources, each with an icon loaded over the network, a name, a summary
 * line and a free or in-use status. getView recycles rows through a SoftwareManageHolder kept as
 * the view tag, and row ids come from each item's resource id rather than its position.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.ResourceItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.List;

public final class SoftwareManageAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ResourceItem> items;

    public SoftwareManageAdapter(Context context, List<ResourceItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list is treated as empty, and getItemAt then returns null.
        return items != null ? items.size() : 0;
    }

    public final ResourceItem getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public final Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Uses the item's resource id, so an id stays with its item when the list order changes.
        return this.getItemAt(position).getRsId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        SoftwareManageHolder holder = new SoftwareManageHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.software_manage_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.software_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.software_name);
            holder.usernameText = (TextView) convertView.findViewById(R.id.software_username);
            holder.statusText = (TextView) convertView.findViewById(R.id.software_status);
            convertView.setTag(holder);
        } else {
            holder = (SoftwareManageHolder) convertView.getTag();
        }

        final ResourceItem item = this.getItemAt(position);
        // A null item leaves the row's views as they were, so a recycled row keeps its earlier
        // content.
        if (item != null) {
            NetworkUtils.loadSoftwareIcon(context, item.getImageUrl(), holder.icon);

            holder.nameText.setText(item.getName());

            holder.usernameText.setText(item.getSummary());
            // Status 0 is shown as free in gray; every other value is shown as in use in red.
            if (item.getStatus() == 0) {
                holder.statusText.setText(R.string.text_status_free);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            } else {
                holder.statusText.setText(R.string.text_status_using);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.text_red_color));
            }
        }

        return convertView;
    }


}
