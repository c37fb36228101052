/*
 * Lists the users of a session. Each row shows a head image, a nickname, and the begin and end
 * times formatted in the time zone given at construction. Row views are inflated once, and their
 * lookups are cached in a StudentListViewHolder stored in the view's tag; getView then binds the
 * TimedUser at that position.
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
import com.syletro.itouhu.ui.item.TimedUser;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.List;
import java.util.TimeZone;

public final class StudentListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TimedUser> items;
	private Context context;
	private TimeZone timeZone;
	
	
	public StudentListAdapter(Context context,List<TimedUser> timedUserTemp, TimeZone tz) {
		super();
		inflater = LayoutInflater.from(context);
		this.items = timedUserTemp;
		this.context = context;
		this.timeZone = tz;
	}

	/* (non Javadoc)
	 * @Description: return number of participants
	 * @see android.widget.Adapter#getCount()
	 */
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
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentListViewHolder holder;
		if (convertView == null) {
			holder = new StudentListViewHolder(this);
			// The row is inflated with a null parent, so the list's layout params are not applied
			// at inflate time.
			convertView = inflater.inflate(R.layout.activity_liver_student_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.liver_student_list_icon);
			holder.nickname = (TextView) convertView.findViewById(R.id.liver_student_list_nickname);
			holder.startTime = (TextView) convertView.findViewById(R.id.liver_student_list_starttime);
			holder.stopTime = (TextView) convertView.findViewById(R.id.liver_student_list_stoptime);
			convertView.setTag(holder);
		} else {
			holder = (StudentListViewHolder) convertView.getTag();
		}
		
		if (items == null) {
			return null;
		}
		
		TimedUser item = items.get(position);
		if (item != null) {

            NetworkUtils.loadUserHead(this.context, item.getHead(), holder.icon);
            
            // Begin and end times are stored as strings and must parse as decimal longs, or
            // Long.parseLong throws NumberFormatException. Each parsed value is then formatted in
            // timeZone.
            String beginText = NetworkUtils.formatDate(Long.parseLong(item.getBeginTime()), this.timeZone);
            String endText = NetworkUtils.formatDate(Long.parseLong(item.getEndTime()), this.timeZone);
			holder.nickname.setText(item.getNickname());
			// Each formatted time is prefixed with a colon and passed as the format argument of
			// its label string resource.
			holder.startTime.setText(this.context.getString(R.string.study_time,":"+beginText));
			holder.stopTime.setText(this.context.getString(R.string.end_time,":"+endText));
		}

		return convertView;
	}
	
}
