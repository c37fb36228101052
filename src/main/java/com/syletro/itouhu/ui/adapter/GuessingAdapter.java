/*
 * Binds guessing entries to list rows. Each row shows the author's avatar, name and total rise,
 * the stock code, the current rise, the bonus pool, the period and the view count. A status tag is
 * chosen by comparing the clock with the entry's begin and end times. Rows are recycled through a
 * GuessingViewHolder kept as the view's tag. Avatar taps go through a GuessingHeadClickListener
 * that reads the listener field at click time. setItems, appendItems and prependItem change the
 * constructor's list in place, so it must be non-null and mutable.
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
import com.syletro.itouhu.ui.item.AuthorProfile;
import com.syletro.itouhu.ui.item.GuessingItem;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.widget.CircleImageView;

import java.util.List;

public class GuessingAdapter extends BaseAdapter {
	private static final String TAG = GuessingAdapter.class.getSimpleName();
	private Context context = null;
	private List<GuessingItem> items = null;
	/**
	 * Package-visible so GuessingHeadClickListener can read it on each click; while it is null,
	 * avatar taps are ignored.
	 */
	OnGuessingSelectedListener listener = null;

	@SuppressWarnings("unused")
	private int fontSize = 14;

	public GuessingAdapter(Context context, List<GuessingItem> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}
	
	/**
	 * Returns null when no list was given; otherwise an out-of-range index throws from the list's
	 * get.
	 */
	public final GuessingItem getItemAt(int at) {
		return this.items == null ? null : this.items.get(at);
	}

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift whenever an item is prepended.
		return this.items == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GuessingViewHolder viewHolder;
		
		if (convertView == null) {
			viewHolder = new GuessingViewHolder();
	        LayoutInflater inflater = LayoutInflater.from(this.context);
	        convertView = inflater.inflate(R.layout.list_item_new_guessing, null);
	        
	        viewHolder.head = (CircleImageView) convertView.findViewById(R.id.item_new_guessing_head);
	        viewHolder.nickname = (TextView) convertView.findViewById(R.id.item_new_guessing_nickname);
	        viewHolder.totalRise = (TextView) convertView.findViewById(R.id.item_new_guessing_total_rise);
	        viewHolder.currentRise = (TextView) convertView.findViewById(R.id.item_new_guessing_current_rise);
	        viewHolder.stockCode = (TextView) convertView.findViewById(R.id.item_new_guessing_stock_code);
	        viewHolder.period = (TextView) convertView.findViewById(R.id.item_new_guessing_period);
	        viewHolder.beginTime = (TextView) convertView.findViewById(R.id.item_new_guessing_begin_time);
	        viewHolder.bonusPool = (TextView) convertView.findViewById(R.id.item_new_guessing_bonus_pool);
	        viewHolder.lookCnt = (TextView) convertView.findViewById(R.id.item_new_guessing_look_cnt);
	        viewHolder.look = (TextView)convertView.findViewById(R.id.item_new_guessing_look);
	        viewHolder.riseLayout = (LinearLayout)convertView.findViewById(R.id.item_new_guessing_rise_layout);
	        viewHolder.riseMode = (TextView)convertView.findViewById(R.id.item_new_guessing_rise_mode);
	
	        // The holder rides on the view's tag, so a recycled row takes the else branch and
	        // skips the view lookups.
	        convertView.setTag(viewHolder);
		} else {
			viewHolder = (GuessingViewHolder) convertView.getTag();
		}

		if (null != this.items) {
			final GuessingItem item = this.items.get(position);
			if (null != item) {
				final AuthorProfile author = item.getAuthor();
				NetworkUtils.loadUserHead(context, author.getAvatar(), viewHolder.head);
				// A new listener is set on each bind so a recycled avatar forwards the current
				// row's item, not the one it showed before.
				viewHolder.head.setOnClickListener(new GuessingHeadClickListener(this, item));
				viewHolder.nickname.setText(author.getNickname());
				viewHolder.stockCode.setText(item.getStockCode());
				
				viewHolder.currentRise.setText(String.format(this.context.getString(R.string.format_string_rise),
							 		NetworkUtils.formatFixed1(item.getCurrentRise())));
				
				viewHolder.totalRise.setText(String.format(this.context.getString(R.string.format_string_total_rise),
						NetworkUtils.formatFixed1(item.getAuthor().getTotalRise())));
				
				viewHolder.bonusPool.setText(String.format(this.context.getString(R.string.format_string_bonus_pool),
		    			NetworkUtils.formatFixed2(item.getBonusPool())));
				
				viewHolder.period.setText(String.format(this.context.getString(R.string.format_string_period),item.getPeriod()));
				
				viewHolder.lookCnt.setText(String.format(this.context.getString(R.string.format_string_look_cnt),item.getLookCount()));
				
				// Seconds since the epoch; getBeginTime and getEndTime are compared against this
				// value as they are.
				long now = System.currentTimeMillis()/1000;
				
				// Three states: not started (now before begin), running (begin <= now < end) and
				// finished. For example, begin 1000 and end 2000 give not started at 999, running
				// at 1500, and finished at 2000 because the end bound is exclusive.
				if(now < item.getBeginTime()){
					viewHolder.beginTime.setText(this.context.getString(R.string.to_run_text));
					// Only this branch uses the yellow circle and the other two set the red one,
					// so every state resets the background a recycled row had.
					viewHolder.riseLayout.setBackgroundDrawable
						(context.getResources().getDrawable(R.drawable.bg_yellow_circle));
					
					viewHolder.beginTime.setTextColor(context.getResources().getColor(R.color.text_yellow_color));
					viewHolder.beginTime.setBackgroundDrawable
							(context.getResources().getDrawable(R.drawable.tag_yellow_box));
					viewHolder.riseMode.setText(context.getString(R.string.target_return_text));
				}else if(now >= item.getBeginTime() && now < item.getEndTime()){
					viewHolder.beginTime.setText(this.context.getString(R.string.running_text));
					
					viewHolder.beginTime.setTextColor(context.getResources().getColor(R.color.text_red_color));
					viewHolder.beginTime.setBackgroundDrawable
							(context.getResources().getDrawable(R.drawable.tag_red_box));
					
					item.getCurrentRise();
						
					viewHolder.riseLayout.setBackgroundDrawable
							(context.getResources().getDrawable(R.drawable.bg_red_circle));
					
					viewHolder.riseMode.setText(context.getString(R.string.target_return_text));
				}else{
					// Finished rows relabel the rise as the current return instead of the target
					// return.
					viewHolder.beginTime.setText(this.context.getString(R.string.finish_text));

					viewHolder.riseMode.setText(context.getString(R.string.current_return_text));
					
					viewHolder.beginTime.setTextColor(context.getResources().getColor(R.color.text_gray_color));
					viewHolder.beginTime.setBackgroundDrawable
							(context.getResources().getDrawable(R.drawable.tag_gray_box));
					
					item.getCurrentRise();
							
					viewHolder.riseLayout.setBackgroundDrawable
							(context.getResources().getDrawable(R.drawable.bg_red_circle));
				}
			}
		}

		return convertView;
	}

	public final void setItems(List<GuessingItem> newItems) {
		// Replaces the contents in place, so the list object given to the constructor stays the
		// one being shown.
		this.items.clear();
		this.items.addAll(newItems);
		this.notifyDataSetChanged();
	}

	public final void appendItems(List<GuessingItem> moreItems) {
		this.items.addAll(moreItems);
		this.notifyDataSetChanged();
	}

	/**
	 * Skips the insert when an item with the same guessing id is already present; otherwise the
	 * item goes on top. For example, ids [5, 3] plus 7 become [7, 5, 3], while adding 3 again
	 * leaves the list unchanged.
	 */
	public final void prependItem(GuessingItem item) {
		for (GuessingItem an_item : this.items) {
			if (an_item.getGuessingId() == item.getGuessingId()) {
				return ;
			}
		}
		this.items.add(0, item);
		this.notifyDataSetChanged();
	}

	public final GuessingItem findItemById(int itemId) {
		// A negative id, a null list or an empty list all give null; otherwise the first item with
		// a matching id is returned.
		if (itemId >= 0 && null != this.items && this.items.size() != 0) {
			for (GuessingItem item : this.items) {
				if (item.getGuessingId() == itemId) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike the setters, this does not call notifyDataSetChanged, so the caller decides when the
	 * emptied list is redrawn.
	 */
	public final void clear() {
		if (null != this.items) {
			this.items.clear();
		}
	}
	
	public final void setListener(OnGuessingSelectedListener listener) {
		this.listener = listener;
	}

}
