/*
 * Binds viewpoint items to rows showing an avatar, a time, a nickname and content. A null item
 * list is treated as empty, and avatars are loaded through NetworkUtils.loadUserHead. The row's
 * time is taken as ready-made text from getTimeShow, not formatted here.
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
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.List;
import java.util.TimeZone;

public final class LiveViewpointAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LiveViewpointItem> items;
	private Context context;
	private TimeZone timeZone;
	
	public LiveViewpointAdapter(Context context, List<LiveViewpointItem> items, TimeZone timeZone) {
		this.context  = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.timeZone = timeZone;
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return items != null ? items.size() : 0;
	}
	
	private LiveViewpointItem getItemAt(int position) {
		// Returns null when the list is null; an out-of-range position throws, as List.get does.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created and tagged only for newly inflated views; recycled views reuse
		// theirs.
		LiveViewpointHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.live_window_item_from, null);
			holder = new LiveViewpointHolder();
			holder.head = (ImageView)convertView.findViewById(R.id.live_item_head);
			holder.time = (TextView)convertView.findViewById(R.id.live_item_time);
			holder.nickname = (TextView)convertView.findViewById(R.id.live_item_nickname);
			holder.content = (TextView)convertView.findViewById(R.id.live_item_content);			
			convertView.setTag(holder);
		} else {
			holder = (LiveViewpointHolder)convertView.getTag();
		}
		if (items != null) {
			LiveViewpointItem item = getItemAt(position);
			// Null items are skipped without clearing the row's views.
			if (item != null && items.get(position) != null) {
				String h = item.getHead();
				NetworkUtils.loadUserHead(context, h, holder.head);
				holder.time.setText(item.getTimeShow());
				holder.nickname.setText(item.getNickname());
				holder.content.setText(item.getContent());
			}
		}
		return convertView;
	}

}
