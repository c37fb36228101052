/*
 * Shows reason descriptions as a single-choice list: the row at selectedPosition is drawn in
 * highlight colours and every other row in the normal ones.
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
import com.syletro.itouhu.data.DescItem;

import java.util.List;

public final class ReasonAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<DescItem> reasons = null;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	
	public ReasonAdapter(Context context, List<DescItem> reasons) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.reasons = reasons;
	}
	
	@Override
	public final int getCount() {
		return this.reasons.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.getReasonAt(position);
	}
	
	public final DescItem getReasonAt(int position) {
		return this.reasons.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Uses each reason's own id rather than its position.
		return this.getReasonAt(position).getId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ReasonViewHolder vh = new ReasonViewHolder();
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.reason_list_item, null);
			vh.layout = (LinearLayout) convertView.findViewById(R.id.reason_item_layout);
			vh.textView = (TextView) convertView.findViewById(R.id.reason_item_text);
			convertView.setTag(vh);
		} else {
			vh = (ReasonViewHolder) convertView.getTag();
		}
		
		DescItem item = this.getReasonAt(position);
		vh.textView.setText(item.getDescription());
		// Both branches set the background and text colour, so a recycled row never keeps a
		// highlight from its earlier position.
		if (position == selectedPosition) {
			vh.layout.setBackgroundColor(context.getResources().getColor(R.color.bg_yellow_color));
			vh.textView.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			vh.layout.setBackgroundColor(context.getResources().getColor(R.color.bg_app_main_color));
			vh.textView.setTextColor(context.getResources().getColor(R.color.text_black_color));
		}
        
		return convertView;
	}
	
	public final void setSelectedPosition(int position) {
		if (position != selectedPosition) {
			selectedPosition = position;
		}
		// Notifies even when the position is unchanged; the redraw repaints the previously
		// highlighted row in normal colours.
		notifyDataSetChanged();
	}
}
