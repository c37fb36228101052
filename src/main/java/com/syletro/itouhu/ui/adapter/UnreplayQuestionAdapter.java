/*
 * Lists questions awaiting a reply. Each row shows the asker's nickname, the display time on one
 * line and the question text, with answer and ignore controls. Binding a row attaches new
 * AnswerClickListener and IgnoreClickListener objects that hold that row's item and position. A
 * tap records these in selectedItemId and selectedPosition and then notifies the
 * QuestionActionListener set through setListener.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.ui.item.LiveViewpointItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public final class UnreplayQuestionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public ArrayList<LiveViewpointItem> items = new ArrayList<LiveViewpointItem>();
	private int pendingIndex = -1;
	private Context context;
	private TimeZone timeZone;
	
	QuestionActionListener listener = null;
	
	/**
	 * Hold the last tapped row's viewpoint id and position; the click listeners write them just
	 * before calling listener.
	 */
	int selectedItemId;
	int selectedPosition;
	
	
	public UnreplayQuestionAdapter(Context context,ArrayList<LiveViewpointItem> liveUnreplayQuestionItems) {
		this.context = context;
		this.items = liveUnreplayQuestionItems;
		inflater = LayoutInflater.from(context);
		Calendar cal = Calendar.getInstance();
		// timeZone is the device default, taken from a Calendar instance.
		timeZone = cal.getTimeZone();
	}
	
	@Override
	public int getCount() {
		return items.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		UnreplayViewHolder holder;
		
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.liver_unreplay_question_list_item, null);
			
			holder = new UnreplayViewHolder(this);
			holder.content = (TextView) convertView.findViewById(R.id.liver_message_content_name);
			holder.time = (TextView) convertView.findViewById(R.id.liver_message_content_time);
			holder.ask = (TextView) convertView.findViewById(R.id.liver_message_content_ask);
			holder.answer = (TextView) convertView.findViewById(R.id.liver_message_content_answer);
			holder.ignore = (TextView) convertView.findViewById(R.id.liver_message_content_ignore);
			convertView.setTag(holder);
		} else {
			holder = (UnreplayViewHolder) convertView.getTag();
		}
		
		if (items == null) {
			return null;
		}
		
		LiveViewpointItem item = items.get(position);
		if (item != null) {
			holder.content.setText(item.getNickname());
			// Line breaks in the display time become spaces, so the time fits on one line.
			holder.time.setText(item.getTimeShow().replace("\n", " "));
			holder.ask.setText(item.getContent());
			
			// New listeners are attached on every bind because recycled views are reused for other
			// positions, and a listener made for an earlier row would report that row's item.
			holder.answer.setOnClickListener(new AnswerClickListener(this, item, position));
            			            
            holder.ignore.setOnClickListener(new IgnoreClickListener(this, item, position));
		}
		
		return convertView;
	}
	
	  /**
	   * 设置事件监听器
	   * @param listener
	   */
	  public final void setListener(QuestionActionListener listener) {
	      this.listener = listener;
	  }
}
