/*
 * Holds one comment on a topic, parsed from a JSON "comments" array by parseComments and passed
 * between Android components as a Parcel. Each comment owns a TopicCommentUser built with a
 * reference back to the comment. timeShow is computed once at parse time in the zone the caller
 * gives.
 */
package com.syletro.itouhu.ui.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syletro.itouhu.util.NetworkUtils;

public class TopicCommentItem implements Parcelable {
	
	private static final String TAG = TopicCommentItem.class.getSimpleName();
	
	/**
	 * Reads in writeToParcel's order. Though the author field is declared below, its initializer
	 * runs before this body, so a parceled comment also gets a default author.
	 */
	protected TopicCommentItem(Parcel in) {
		id = in.readInt();
		time = in.readLong();
		
		timeShow = in.readString();
		content = in.readString();
		
		parentId = in.readInt();
		targetId = in.readInt();
	}
	
	public static final Creator<TopicCommentItem> CREATOR = new TopicCommentItemCreator();

	private volatile int id = -1;
	private volatile long time = 0;
	
	private volatile String timeShow = "";
	private volatile String content = "";
	
	private volatile int parentId = -1;
	private volatile int targetId = -1;
	
	/**
	 * Field initializers run before every constructor body, so author starts non-null in each
	 * constructor; the JSON constructor replaces it only when "author" is present and non-null.
	 */
	private volatile TopicCommentUser author = new TopicCommentUser(this);
	
	public TopicCommentItem() {
		id = -1;
		time = 0;
		
		timeShow = "";
		content = "";
		
		parentId = -1;
		targetId = -1;
	}
	
	/**
	 * On a JSONException the fields read so far stay set and the rest keep their defaults,
	 * including the default author.
	 */
	public TopicCommentItem(JSONObject jsonObject, TimeZone tz) {
		id = -1;
		time = 0;
		
		timeShow = "";
		content = "";
		
		parentId = -1;
		targetId = -1;
		
		try {
			id = jsonObject.isNull("id") ? -1 : jsonObject.getInt("id");
			time = jsonObject.isNull("time") ? 0 : jsonObject.getLong("time");
			
			// Same-day comments get a fixed label and the time; others show just the date.
			if (NetworkUtils.isSameDay(time, tz)) {
				timeShow = "今天 " + NetworkUtils.formatTime(time, tz);
			} else {
				timeShow = NetworkUtils.formatDate(time, tz);
			}
			
			content = jsonObject.isNull("content") ? "" : jsonObject.getString("content");
			
			parentId = jsonObject.isNull("parent_id") ? -1 : jsonObject.getInt("parent_id");
			targetId = jsonObject.isNull("target_id") ? -1 : jsonObject.getInt("target_id");
			
			if (!jsonObject.isNull("author")) {
				JSONObject authorObject = jsonObject.getJSONObject("author");
				author = new TopicCommentUser(this, authorObject);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null when "comments" is missing, null or empty; an exception partway returns the comments
	 * built so far.
	 */
	public static List<TopicCommentItem> parseComments(JSONObject jsonObject, TimeZone tz) {
		List<TopicCommentItem> rs = null;
		JSONArray array = null;
		
		int len = 0;
		
		try {
			array = jsonObject.isNull("comments") ? null : jsonObject.getJSONArray("comments");
			if (array == null) {
				return null;
			}
			
			len = array.length();
			if (len == 0) {
				return null;
			}
			
			rs = new ArrayList<TopicCommentItem>(len);
			for (int i=0; i<len; i++) {
				rs.add(new TopicCommentItem(array.getJSONObject(i), tz));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return rs;
	}
	
	
	public final int getId() {
		return id;
	}
	
	public final long getTime() {
		return time;
	}
	
	public final String getTimeShow() {
		return timeShow;
	}
	
	public final String getContent() {
		return content;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	
	public final void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	public final void setTargetId(int targetId) {
		this.targetId = targetId;
	}
	
	public final TopicCommentUser getAuthor() {
		return author;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeLong(time);
		
		dest.writeString(timeShow);
		dest.writeString(content);
		
		dest.writeInt(parentId);
		dest.writeInt(targetId);
	}
	
}
