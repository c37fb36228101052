/*
 * Fills the all-message list of a live session. Each row shows the user's nickname and a fixed
 * liver label, a question looked up by row position among the stored viewpoints of the current
 * liver, and a reply taken from a LiveContentItem parsed from a fixed JSON literal. getCount
 * follows the list passed in, while getView binds each row from preferences, the DAO and the
 * parsed literal. Row views are cached in an AllMessageViewHolder kept in each view's tag.
 */
package com.syletro.itouhu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syletro.itouhu.R;
import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.ui.item.LiveContentItem;
import com.syletro.itouhu.ui.item.LiveViewpointItem;
import com.syletro.itouhu.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class LiveAllMessageAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private Context context;
    private TimeZone timeZone;
    private ArrayList<LiveContentItem> items;
    
    public LiveAllMessageAdapter(Context activity,TimeZone tz, ArrayList<LiveContentItem> items) {
    	this.context = activity;
    	inflater = LayoutInflater.from(activity);
    	this.timeZone = tz;
    	this.items = items;
    	
    }
    

	@Override
	public int getCount() {
		// The row count is the size of the list given at construction, so that list must not be
		// null.
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		AllMessageViewHolder holder;
		
		// The reply text below is read from this literal, which JSONTokener parses into a
		// JSONObject. If parsing throws, the stack trace is printed and the LiveContentItem is
		// constructed with null.
		String json = "{\"errno\":0,\"total\":5,\"live_id\":1,\"liver_id\":2,\"target_live_content_id\":1,\"s_content\":\"是的，涨了\"}";
		JSONObject jsonObject = null;
		try {
			jsonObject = (JSONObject) new JSONTokener(json).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LiveContentItem test = new LiveContentItem(jsonObject);
		
		// 复用 convertView
		if (convertView == null) {
			holder = new AllMessageViewHolder(this);
			// The row is inflated with a null parent, so the list's layout params are not applied
			// at inflate time.
			convertView = this.inflater.inflate(R.layout.activity_liver_allmessage_content,null);
			holder.nickname=(TextView)convertView.findViewById(R.id.user_nickname);
			holder.liverName=(TextView)convertView.findViewById(R.id.liver_name);
			holder.question=(TextView)convertView.findViewById(R.id.user_question);
			holder.replyLayout=(LinearLayout)convertView.findViewById(R.id.liver_replay_allmessage);
			// The reply block is made visible once, when the row is created, and is not changed on
			// rebind.
			holder.replyLayout.setVisibility(LinearLayout.VISIBLE);
			holder.answerLiverName=(TextView)convertView.findViewById(R.id.answer_liver_name);
			holder.answerUserName=(TextView)convertView.findViewById(R.id.answer_user_name);
			holder.liverReply=(TextView)convertView.findViewById(R.id.liver_replay);
			holder.answerIcon=(ImageView)convertView.findViewById(R.id.answer_icon);
			convertView.setTag(holder);
		} else {
			holder = (AllMessageViewHolder) convertView.getTag();
		}
		
		holder.nickname.setText(AppPrefs.getUserNickname(this.context));
		holder.liverName.setText("主播");

		// A DAO is created and queried on each bind, using the liver id stored in preferences.
		ViewpointDao dao = new ViewpointDao(this.context);
		List<LiveViewpointItem> querys = dao.getViewpointListByLiverId(AppPrefs.getLiverId(this.context));
		// The row position indexes the queried viewpoint list, which is null when none is stored.
		// A row past its end shows no question.
		LiveViewpointItem viewpointItem = querys != null && position < querys.size() ? querys.get(position) : null;
		holder.question.setText(viewpointItem != null ? viewpointItem.getContent() : "");
		
		holder.answerLiverName.setText("主播");
		holder.answerUserName.setText(AppPrefs.getUserNickname(this.context));
		holder.liverReply.setText(test.getContent());
		
		holder.answerIcon.setOnClickListener(new AnswerIconClickListener(this));
		
        return convertView;
    }
}
