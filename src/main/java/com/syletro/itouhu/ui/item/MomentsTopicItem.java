/*
 * Represents one topic in a moments feed, built from server JSON and passable between Android
 * components as a Parcel. parseTopics and parseTopicItems differ only in the array key they read,
 * "topics" or "topic_items". Both hand each element to the private JSON constructor, which fills
 * the fields and precomputes timeShow in the supplied zone. Reply count, like count and like
 * status parsed from JSON become -1 when the key is null or missing, while the no-arg constructor
 * starts them at 0.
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

public class MomentsTopicItem implements Parcelable {
	
	private static final String TAG = MomentsTopicItem.class.getSimpleName();

	/**
	 * Set to 0 by the no-arg and JSON constructors before parsing, and left at the Java default 0
	 * by the Parcel constructor; JSON gives -1 when absent.
	 */
	private volatile int likeStatus;
	private volatile int topicId = -1;
	private volatile long time = 0;
	
	private volatile String timeShow = "";
	private volatile String title = "";
	private volatile String brief = "";
	private volatile String photoShowUrl = "";
	private volatile String content = "";
	
	private volatile int replyCount = 0;
	private volatile int likeCount = 0;
	private volatile String topicUrl = "";
	private volatile String topicShareUrl = "";
	
	/**
	 * Has no default, so it stays null unless the JSON carries a non-null "author" object or
	 * setAuthor is called.
	 */
	private volatile AuthorProfile author;
	
	/**
	 * Mirrors writeToParcel field by field; content comes last on both sides, after the two URLs.
	 */
	protected MomentsTopicItem(Parcel in) {
		topicId = in.readInt();
		time = in.readLong();
		
		timeShow = in.readString();
		title = in.readString();
		brief = in.readString();
		photoShowUrl = in.readString();
		
		replyCount = in.readInt();
		likeCount = in.readInt();
		
		topicUrl = in.readString();
		topicShareUrl = in.readString();
		
		content = in.readString();
	}
	
	public static final Creator<MomentsTopicItem> CREATOR = new MomentsTopicItemCreator(); 
	
	public MomentsTopicItem() {
		topicId = -1;
		time = 0;
		
		timeShow = "";
		title = "";
		brief = "";
		photoShowUrl = "";
		content = "";
		
		replyCount = 0;
		likeCount = 0;
		
		likeStatus = 0;
		topicUrl = "";
		topicShareUrl = "";
	}
	
	
	/**
	 * If any getter throws, the catch keeps the fields set so far and defaults for the rest, and
	 * the item still goes into the caller's list.
	 */
	private MomentsTopicItem(JSONObject jsonObject, TimeZone tz) {
		topicId = -1;
		time = 0;
		
		timeShow = "";
		title = "";
		brief = "";
		photoShowUrl = "";
		content = "";
		
		replyCount = 0;
		likeCount = 0;
		
		likeStatus = 0;
		
		topicUrl = "";
		topicShareUrl = "";
		
		try {
			topicId = jsonObject.isNull("id") ? -1 : jsonObject.getInt("id");
			time = jsonObject.isNull("time") ? 0 : jsonObject.getLong("time");
			
			// Same-day topics get a fixed label followed by the time; older ones show only a date,
			// both formatted in tz.
			if (NetworkUtils.isSameDay(time, tz)) {
				timeShow = "今天 " + NetworkUtils.formatTime(time, tz);
			} else {
				timeShow = NetworkUtils.formatDate(time, tz);
			}
			
			title = jsonObject.isNull("title") ? "" : jsonObject.getString("title");
			brief = jsonObject.isNull("brief") ? "" : jsonObject.getString("brief");
			photoShowUrl = jsonObject.isNull("photo_show_url") ? "" : jsonObject.getString("photo_show_url");
			
			// Null or missing counts become -1, not the 0 the no-arg constructor uses.
			replyCount = jsonObject.isNull("reply_count") ? -1 : jsonObject.getInt("reply_count");
			likeCount = jsonObject.isNull("like_count") ? -1 : jsonObject.getInt("like_count");
			likeStatus = jsonObject.isNull("like_status") ? -1 : jsonObject.getInt("like_status");
			
			topicUrl = jsonObject.isNull("topic_url") ? "" : jsonObject.getString("topic_url");
			topicShareUrl = jsonObject.isNull("topic_share_url") ? "" : jsonObject.getString("topic_share_url");
			
			content = jsonObject.isNull("content") ? "" : jsonObject.getString("content");
			
			if (!jsonObject.isNull("author")) {
				JSONObject authorObject = jsonObject.getJSONObject("author");
				
				author = new AuthorProfile(authorObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Null for a missing, null or empty "topics" array; a JSONException partway returns the topics
	 * built so far.
	 */
	public static List<MomentsTopicItem> parseTopics(JSONObject jsonObject, TimeZone tz) {
		List<MomentsTopicItem> rs = null;
		JSONArray array = null;
		
		int len = 0;
		
		try {
			array = jsonObject.isNull("topics") ? null : jsonObject.getJSONArray("topics");
			if (array == null) {
				return null;
			}
			
			len = array.length();
			if (len == 0) {
				return null;
			}
			
			rs = new ArrayList<MomentsTopicItem>(len);
			for (int i=0; i<len; i++) {
				rs.add(new MomentsTopicItem(array.getJSONObject(i), tz));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return rs;
	}
	
	/**
	 * Identical to parseTopics except that it reads the "topic_items" array.
	 */
	public static List<MomentsTopicItem> parseTopicItems(JSONObject jsonObject, TimeZone tz) {
		List<MomentsTopicItem> rs = null;
		JSONArray array = null;
		
		int len = 0;
		
		try {
			array = jsonObject.isNull("topic_items") ? null : jsonObject.getJSONArray("topic_items");
			if (array == null) {
				return null;
			}
			
			len = array.length();
			if (len == 0) {
				return null;
			}
			
			rs = new ArrayList<MomentsTopicItem>(len);
			for (int i=0; i<len; i++) {
				rs.add(new MomentsTopicItem(array.getJSONObject(i), tz));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return rs;
	}
	
	
	public final int getLikeStatus() {
		return likeStatus;
	}
	public final void setLikeStatus(int likeStatus) {
		this.likeStatus = likeStatus;
	}
	
	public final int getId() {
		return topicId;
	}
	public final void setId(int topicId) {
		this.topicId = topicId;
	}
	
	public final long getTime() {
		return time;
	}
	/**
	 * Does not recompute timeShow; set that separately with setTimeShow if the display must
	 * follow.
	 */
	public final void setTime(long time) {
		this.time = time;
	}
	
	public final String getTimeShow() {
		return timeShow;
	}
	public final void setTimeShow(String timeShow) {
		this.timeShow = timeShow;
	}
	
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getBrief() {
		return brief;
	}
	public final void setBrief(String brief) {
		this.brief = brief;
	}
	
	public final String getPhotoShowUrl() {
		return photoShowUrl;
	}
	public final void setPhotoShowUrl(String photoShowUrl) {
		this.photoShowUrl = photoShowUrl;
	}
	
	public final int getReplyCount() {
		return replyCount;
	}
	public final void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	
	public final int getLikeCount() {
		return likeCount;
	}
	public final void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	
	public final String getTopicUrl() {
		return topicUrl;
	}
	public final String getTopicUrlAgain() {
		return topicUrl;
	}
	public final void setTopicUrl(String topicUrl) {
		this.topicUrl = topicUrl;
	}
	
	public final String getContent() {
		return content;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	public final String getShareUrl() {
		return topicShareUrl;
	}
	public final void setShareUrl(String topicShareUrl) {
		this.topicShareUrl = topicShareUrl;
	}
	
	public final AuthorProfile getAuthor() {
		return author;
	}
	public final void setAuthor(AuthorProfile author) {
		this.author = author;
	}

	
	/**
	 * No file descriptors are written, so the contents flag is 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format shared with the Parcel constructor.
		dest.writeInt(topicId);
		dest.writeLong(time);
		
		dest.writeString(timeShow);
		dest.writeString(title);
		dest.writeString(brief);
		dest.writeString(photoShowUrl);
		
		dest.writeInt(replyCount);
		dest.writeInt(likeCount);
		dest.writeString(topicUrl);
		dest.writeString(topicShareUrl);
		
		dest.writeString(content);
	}
}
