/*
 * Lists text labels and colors the selected one red and the others black. The selected index
 * starts at the value given to the constructor and changes through setSelectedIndex, which redraws
 * every row.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syletro.itouhu.R;

import java.util.List;

public final class DropdownListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> items;
	private Context context;
	private int selectedIndex = 0;
	
	public DropdownListAdapter(Context context, List<String> items, int index) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// Only 0 to 2 are accepted here; any other index, such as 5 or -1, becomes 0.
		if (index >= 0 && index <= 2) {
			this.selectedIndex = index;
		} else {
			this.selectedIndex = 0;
		}
	}
	
	/**
	 * Unlike the constructor, this does no range check, so -1 or a value past the list end is
	 * stored as given.
	 */
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	@Override
	public Object getItem(int position) {
		return getLabelAt(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	private String getLabelAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Suppresses the deprecation warning for Resources.getColor(int).
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dropdown_list_item, null);
		}
		TextView text = (TextView)convertView.findViewById(R.id.dropdown_item_text);
		text.setText(getLabelAt(position));
		// With an index of -1 the text color is not set at all, so this call highlights no row.
		if (selectedIndex != -1) {
			if (selectedIndex == position) {
				text.setTextColor(context.getResources().getColor(R.color.text_red_color));
			} else {
				text.setTextColor(context.getResources().getColor(R.color.text_black_color));
			}
		}
		return convertView;
	}

}
