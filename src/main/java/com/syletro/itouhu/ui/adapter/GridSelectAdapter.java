/*
 * Shows string labels in a grid, giving selected cells a yellow background and all others gray.
 * The selection is a list of positions kept beside the labels, and getSelectedItems maps those
 * positions back to labels.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syletro.itouhu.R;

import java.util.ArrayList;
import java.util.List;

public final class GridSelectAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> items;
	/**
	 * Positions in the order they were added; contains() matches boxed Integers by value.
	 */
	private List<Integer> selectedPositions;
	private Context context;
	
	public GridSelectAdapter(Context context, List<String> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		selectedPositions = new ArrayList<Integer>();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return items.size();
	}	
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but it is replaced by the cached one when the view
		// is recycled.
		GridItemHolder holder = new GridItemHolder();
		if (convertView == null) {			
			convertView = inflater.inflate(R.layout.grid_list_item, null);			
			holder.label = (TextView)convertView.findViewById(R.id.grid_select_item);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder)convertView.getTag();
		}
		if (selectedPositions.contains(position)) {
			holder.label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.box_filter_item_yellow_background));
		} else {
			holder.label.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.box_filter_item_gray_background));
		}
		holder.label.setText(items.get(position));
		return convertView;
	}
	
	/**
	 * Returns null, not an empty list, when nothing is selected; otherwise the labels in selection
	 * order, so positions [2, 0] give the label at 2, then the label at 0.
	 */
	public final List<String> getSelectedItems() {
		List<String> selectedItems = null;
		if (selectedPositions.size() == 0) {
			return selectedItems;
		} else {
			selectedItems = new ArrayList<String>();
			for (Integer index : selectedPositions) {
				selectedItems.add(items.get(index));
			}
		}
		return selectedItems;
	}
	
	/**
	 * Returns the live list, not a copy, so changes the caller makes alter which cells are
	 * highlighted at the next redraw.
	 */
	public final List<Integer> getSelectedPositions() {
		return selectedPositions;
	}
	
	/**
	 * Adds 0 without checking whether it is already there, so two calls leave [0, 0] and
	 * getSelectedItems returns the first label twice.
	 */
	public final void selectFirstItem() {
		selectedPositions.add(0);
		notifyDataSetChanged();
	}

}
