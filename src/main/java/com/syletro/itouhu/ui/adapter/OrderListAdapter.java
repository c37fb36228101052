/*
 * Binds orders to list rows showing the software name, begin and end times, the total amount and a
 * coloured status label. When showTitle is set, the first row of each order type also shows a
 * section title. Times are formatted in the time zone captured when an adapter is built. One-day
 * orders starting today, tomorrow or the day after get relative day labels instead of dates. Rows
 * are recycled through an OrderViewHolder stored as the view's tag.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public final class OrderListAdapter extends BaseAdapter {
	private Context context = null;
	private List<Order> orders = null;
	/**
	 * The time zone is static. The most recently built adapter's time zone applies to
	 * every instance. The title flag belongs to each instance.
	 */
	private static TimeZone timeZone;
	private boolean showTitle;
	
	public OrderListAdapter(Context context, List<Order> orders, boolean showTitle) {
		this.context = context;
		this.orders = orders;
		// Captures the device default zone at construction; rows do not pick up later changes to
		// the default.
		timeZone = Calendar.getInstance().getTimeZone();
		this.showTitle = showTitle;
	}
	
	public final void setOrders(List<Order> newOrders) {
		// Refills the list passed at construction in place, so that list must be mutable;
		// getOrders hands out this same list.
		this.orders.clear();
		this.orders.addAll(newOrders);
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.orders.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.getOrderAt(position);
	}
	
	public final Order getOrderAt(int position) {
		return this.orders.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, not order identifiers.
		return position;
	}
	
	public final List<Order> getOrders() {
		return orders;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new OrderViewHolder();
			
	        LayoutInflater inflater = LayoutInflater.from(this.context);
	        // The layout always includes the title view; below, it stays hidden unless this row
	        // starts a type group.
	        convertView = inflater.inflate(R.layout.ongoing_order_list_item_with_title, null);
	        viewHolder.collectionTitleView = (TextView) convertView.findViewById(R.id.ongoing_order_collection_title);
			viewHolder.softwareNameView = (TextView) convertView.findViewById(R.id.ongoing_order_software_name);
			viewHolder.beginTimeView = (TextView) convertView.findViewById(R.id.ongoing_order_begin_time);
			viewHolder.endTimeView = (TextView) convertView.findViewById(R.id.ongoing_order_end_time);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.ongoing_order_status);
			viewHolder.totalAmountView = (TextView) convertView.findViewById(R.id.ongoing_order_total_amount);
	        
	        convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderViewHolder) convertView.getTag();
		}
		
		if (showTitle) {
			int collectionTitle = 0;
			// Empty input or an out-of-range position falls back to type 0, which is the type
			// labelled lessee below.
			if (null == orders || orders.isEmpty() || position >= orders.size()) {
				collectionTitle = 0;
			} else {
				collectionTitle = orders.get(position).getOrderType();
			}
			
			// the section title is shown only on the first order of its type
			int mTitlePosition = -1;
			// Finds the first index whose type matches this row's. For types [0, 0, 1, 1],
			// positions 0 and 2 show titles while 1 and 3 hide them, so orders of one type must
			// sit next to each other for the grouping to hold.
			for (int j = 0; j < getCount(); j++) {
				int title = orders.get(j).getOrderType();
				if (title == collectionTitle) {
					mTitlePosition = j;
					break;
				}
			}
			
			if (position == mTitlePosition) {
				viewHolder.collectionTitleView.setVisibility(View.VISIBLE);
				// Type 0 is titled lessee; every other type value is titled lessor.
				if (collectionTitle == 0) {
					viewHolder.collectionTitleView.setText(R.string.ongoing_order_type_lessee);
				} else {
					viewHolder.collectionTitleView.setText(R.string.ongoing_order_type_lessor);
				}
			} else {
				viewHolder.collectionTitleView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.collectionTitleView.setVisibility(View.GONE);
		}
		
		long beginTime = orders.get(position).getStartTime();
    	long endTime = orders.get(position).getEndTime();
    	
    	// Counts whole days spanned plus one, with 86400 seconds to a day. Begin 0 and end 86399
    	// give 0 + 1 = 1, a one-day order, while end 86400 gives 2.
    	final int duration = (int) (endTime - beginTime) / 86400 + 1;
    	String beginTimeStr, endTimeStr;
    	// Only one-day orders get a relative label, checked in the order today, tomorrow, then the
    	// day after; the end shows as 24:00 of that same day.
    	if (duration == 1 && NetworkUtils.isSameDay(beginTime, timeZone)) {
    		beginTimeStr = "今天 " + NetworkUtils.formatTime(beginTime, timeZone);
    		endTimeStr = "今天 24:00";
    	} else if (duration == 1 && NetworkUtils.isTomorrow(beginTime, timeZone)) {
    		beginTimeStr = "明天 " + NetworkUtils.formatTime(beginTime, timeZone);
    		endTimeStr = "明天 24:00";
    	} else if (duration == 1 && NetworkUtils.isDayAfterTomorrow(beginTime, timeZone)) {
    		beginTimeStr = "后天 " + NetworkUtils.formatTime(beginTime, timeZone);
    		endTimeStr = "后天 24:00";
    	} else {
    		// Longer spans, and one-day orders starting on any other day, show the full begin date
    		// and time and the end date followed by 24:00.
    		beginTimeStr = NetworkUtils.formatDateTime(beginTime, timeZone);
    		endTimeStr = NetworkUtils.formatDate(endTime, timeZone) + "  24:00";
    	}
		
		viewHolder.softwareNameView.setText(orders.get(position).getSwName());
		viewHolder.beginTimeView.setText(beginTimeStr);
		viewHolder.endTimeView.setText(endTimeStr);
		// The amount is divided by 100 before formatting, so 12345 is passed to the text_amount
		// format as 123.45.
		viewHolder.totalAmountView.setText(String.format(
				context.getString(R.string.text_amount),
				orders.get(position).getTotalAmount() / 100.0));
		// Each status code sets both text and colour, so a recycled row never keeps the previous
		// colour. Codes 6, 7 and 8 share the cancel label, and anything outside 0 to 9 shows the
		// error label.
		switch (orders.get(position).getOrderStatus()) {
		case 0:
			viewHolder.statusView.setText(R.string.order_status_complete);
			viewHolder.statusView.setTextColor(
					context.getResources().getColor(R.color.text_red_color));
			break;
		case 1:
			viewHolder.statusView.setText(R.string.order_status_matching);
			viewHolder.statusView.setTextColor(
					context.getResources().getColor(R.color.text_gray_color));
			break;
		case 2:
			viewHolder.statusView.setText(R.string.order_status_waiting_prepay);
			viewHolder.statusView.setTextColor(
					context.getResources().getColor(R.color.text_red_color));
			break;
		case 3:
			viewHolder.statusView.setText(R.string.order_status_waiting_passwd);
			viewHolder.statusView.setTextColor(
					context.getResources().getColor(R.color.text_red_color));
			break;
		case 4:
			viewHolder.statusView.setText(R.string.order_status_waiting_start);
			viewHolder.statusView.setTextColor(
					context.getResources().getColor(R.color.text_gray_color));
			break;
		case 5:
			viewHolder.statusView.setText(R.string.order_status_ongoing);
			viewHolder.statusView.setTextColor(
					context.getResources().getColor(R.color.text_gray_color));
			break;
		case 6:
		case 7:
		case 8:
			viewHolder.statusView.setText(R.string.order_status_cancel);
			viewHolder.statusView.setTextColor(
					context.getResources().getColor(R.color.text_red_color));
			break;
		case 9:
			viewHolder.statusView.setText(R.string.order_status_matching_failed);
			viewHolder.statusView.setTextColor(
					context.getResources().getColor(R.color.text_green_color));
			break;
		default:
			viewHolder.statusView.setText(R.string.order_status_error);
			viewHolder.statusView.setTextColor(
					context.getResources().getColor(R.color.text_light_gray_color));
			break;
		}

		return convertView;
	}

}
