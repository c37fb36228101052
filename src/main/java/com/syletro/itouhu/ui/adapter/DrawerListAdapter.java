/*
 * Shows a list of items, each with a label and an icon background, one row per item. The list is
 * kept by reference from the constructor and read on every call, so changes the caller makes to it
 * show after the next redraw.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.IconTextItem;

import java.util.List;

public final class DrawerListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<IconTextItem> items;
	
	public DrawerListAdapter(Context context, List<IconTextItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	private IconTextItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconTextItem item = getItemAt(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_list_item, null);
		}
		// Child views are looked up on every bind, recycled or not, because no holder is cached.
		TextView text = (TextView)convertView.findViewById(R.id.drawer_item_title);
		ImageView icon = (ImageView)convertView.findViewById(R.id.drawer_item_icon);
		text.setText(item.getLabel());
		// View.setBackground exists only from API 16, so older devices fall back to
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			icon.setBackground(item.getIcon());
		} else {
			icon.setBackgroundDrawable(item.getIcon());
		}
		return convertView;
	}

}
