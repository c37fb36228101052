/*
 * Binds moment items to rows showing the author's avatar and nickname, a formatted time, the text
 * content and an optional image grid. Each row with thumbnails gets its own MomentsGridAdapter,
 * whose image clicks come back to this adapter as a MomentsGridListener and are passed on to the
 * MomentsCallback. The same callback receives item ids from each row's more button through
 * MomentsMoreClickListener. The item list is the one given to the constructor and is changed in
 * place by replaceItems, appendItems, clearItems and removeItemById.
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
import com.syletro.itouhu.ui.item.HistoryMomentsItem;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.widget.CircleImageView;
import com.syletro.itouhu.widget.CustomGridView;
import com.syletro.itouhu.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class HistoryMomentsAdapter extends BaseAdapter implements MomentsGridListener {
	private LayoutInflater inflater;
	private List<HistoryMomentsItem> items;
	private Context context;
	private TimeZone timeZone;
	
	//是否可编辑
	private boolean editable = false;
	
	public HistoryMomentsAdapter(Context context, List<HistoryMomentsItem> items, TimeZone timeZone, boolean editable) {
		this.context  = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.timeZone = timeZone;
		this.editable = editable;
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	private HistoryMomentsItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made each call, but a recycled view's tagged holder replaces it.
		MomentsViewHolder2 holder = new MomentsViewHolder2();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_history_moment, null);
			
			holder.headIcon = (CircleImageView)convertView.findViewById(R.id.item_moments_head);
			holder.nicknameText = (TextView)convertView.findViewById(R.id.item_moments_nickname);
			holder.timeText = (TextView)convertView.findViewById(R.id.item_moment_time);
			holder.dropdownIcon = (ImageView)convertView.findViewById(R.id.item_moments_dropdown);
			holder.contentText = (CustomTextView)convertView.findViewById(R.id.item_moment_content);
			holder.imageGrid = (CustomGridView)convertView.findViewById(R.id.item_moment_image_grid_view);
			
			convertView.setTag(holder);
		} else {
			holder = (MomentsViewHolder2)convertView.getTag();
		}
		
		HistoryMomentsItem item = getItemAt(position);
		if (item != null) {
			
			// The author is read without a null check, so every bound item must carry an author.
			NetworkUtils.loadUserHead(context, 
					item.getAuthor().getAvatar(), holder.headIcon);
			holder.nicknameText.setText(item.getAuthor().getNickname());
			String time = NetworkUtils.formatTime(item.getTime(), timeZone);
			holder.timeText.setText(time);
			holder.contentText.setCustomText(item.getContent(), TextView.BufferType.NORMAL);

			holder.dropdownIcon.setOnClickListener(new MomentsMoreClickListener(this, item));
			// 动态内的图片
			if (item.getThumbnails() != null && item.getThumbnails().size() > 0) {
				// A new grid adapter is built on every bind, pairing thumbnails with artworks, so
				// a recycled row shows the current item's images.
				MomentsGridAdapter gridAdapter = new MomentsGridAdapter(context, 
						item.getThumbnails(), 
						item.getArtworks());
				holder.imageGrid.setAdapter(gridAdapter);
				gridAdapter.setListener(this);
				
				holder.imageGrid.setVisibility(View.VISIBLE);
			} else {
				// Rows whose thumbnails are null or empty hide the grid entirely.
				holder.imageGrid.setVisibility(View.GONE);
			}
			
			// The more button is hidden for every bound item here, although its listener is still
			// attached above.
			holder.dropdownIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onImagesClicked(int position, ArrayList<String> imageList) {
		if (callback != null) {
			callback.onImagesClicked(position, imageList);
		}
	}
	
	/**
	 * Package-private so MomentsMoreClickListener can read it at tap time.
	 */
	MomentsCallback callback;
	
	public final void setCallback(MomentsCallback callback) {
		this.callback = callback;
	}
	
	public final void replaceItems(List<HistoryMomentsItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public final void appendItems(List<HistoryMomentsItem> items) {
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
	
	/**
	 * Removes only the first item with the given id. The loop must break right after remove,
	 * because continuing a for-each over a list that was just modified throws
	 * ConcurrentModificationException.
	 */
	public final void removeItemById(int id) {
		if (id < 0) {
			return;
		}
		if (items == null || items.size() == 0) {
			return;
		}
		for (HistoryMomentsItem item : items) {
			if (item.getId() == id) {
				items.remove(item);
				notifyDataSetChanged();
				break;
			}
		}
	}
}
