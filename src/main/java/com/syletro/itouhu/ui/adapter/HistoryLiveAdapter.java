/*
 * Binds topic items to history rows that show a date line, the topic text and optional edit
 * controls. Dates are produced by NetworkUtils with the time zone given at construction, and items
 * on the same day are labeled 今日. Each bind attaches new dropdown and edit listeners that report
 * the item's topic id to the HistoryLiveCallback in listener. updateTopic changes a topic's text
 * in place and redraws.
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
import com.syletro.itouhu.ui.item.TopicItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.List;
import java.util.TimeZone;

public class HistoryLiveAdapter extends BaseAdapter {
	private static String TAG = HistoryLiveAdapter.class.getSimpleName();
	
	private LayoutInflater inflater;
	private List<TopicItem> items;
	private Context context;
	private TimeZone timeZone;
	
	//是否显示编辑按钮
	private boolean editable = false;
	
	/**
	 * Package-private so LiveDropdownClickListener and LiveEditClickListener can read it when a
	 * tap happens.
	 */
	HistoryLiveCallback listener;
	
	public HistoryLiveAdapter(Context context, List<TopicItem> items, TimeZone timeZone, boolean editable) {
		this.context  = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.timeZone = timeZone;
		this.editable = editable;
	}
	
	public final void setListener(HistoryLiveCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	
	public final TopicItem getItemAt(int position) {
		// Returns null when the list is null; otherwise an out-of-range position throws, as
		// List.get does.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Changes only the first item whose topic id matches, then redraws. A negative id, an empty
	 * list or no match changes nothing. For example, updateTopic(7, "x") renames the first item
	 * with topic id 7.
	 */
	public final void updateTopic(int topicId, String newTopic) {
		if (topicId < 0) {
			return;
		}
		if (items == null || items.size() == 0) {
			return;
		}
		for (TopicItem item : items) {
			if (item.getTopicId() == topicId) {
				item.setTopic(newTopic);
				notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryLiveViewHolder holder = new HistoryLiveViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_history_live, null);
			holder.time = (TextView)convertView.findViewById(R.id.history_live_time);
			holder.topic = (TextView)convertView.findViewById(R.id.history_item_topic_text);
			holder.dropdownIcon = (ImageView)convertView.findViewById(R.id.history_live_dropdown);
			holder.editIcon = (ImageView)convertView.findViewById(R.id.history_item_topic_edit_icon);
			
			convertView.setTag(holder);
		} else {
			holder = (HistoryLiveViewHolder)convertView.getTag();
		}
		if (items != null) {
			TopicItem item = getItemAt(position);
			if (item != null) {
				long time = item.getTime();
				// Items for which NetworkUtils.isSameDay is true show 今日 instead of a formatted
				// date.
				if (NetworkUtils.isSameDay(time, timeZone)) {
					holder.time.setText(context.getString(R.string.history_live_content, "今日"));
				} else {
					holder.time.setText(context.getString(R.string.history_live_content, NetworkUtils.formatDate(time, timeZone)));
				}
				holder.topic.setText(item.getTopic());
				//监听事件
				holder.dropdownIcon.setOnClickListener(new LiveDropdownClickListener(this, item));
				// Both listeners are rebuilt on every bind, so a recycled row reports the topic id
				// of the item it now shows.
				holder.editIcon.setOnClickListener(new LiveEditClickListener(this, item));
				//修改按钮是否可以编辑
				if (!editable) {
					// The dropdown icon is hidden in both branches; editable decides only whether
					// the edit icon shows.
					holder.dropdownIcon.setVisibility(View.GONE);
					holder.editIcon.setVisibility(View.GONE);
				} else {
					holder.dropdownIcon.setVisibility(View.GONE);
					holder.editIcon.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Refills the constructor's list in place and redraws.
	 */
	public final void replaceItems(List<TopicItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public final void appendItems(List<TopicItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Clears without notifying, so the caller must refresh the view.
	 */
	public final void clearItems() {
		if (items != null) {
			items.clear();
		}
	}
}
