/*
 * Holds one live viewpoint post and moves it between three forms. It comes from server JSON
 * through parseList and the private JSON constructor, travels between Android components as a
 * Parcel, and becomes a database row through toContentValues. Missing JSON values fall back to -1
 * for ids, 0 for numbers and "" for strings, and toContentValues uses those same markers to leave
 * columns out. The display string timeShow is derived from the timestamp during parsing and can be
 * recomputed with refreshTimeShow.
 */
package com.syletro.itouhu.ui.item;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syletro.itouhu.util.NetworkUtils;

public class LiveViewpointItem implements Parcelable {
	
	private static final String TAG = LiveViewpointItem.class.getSimpleName();

	private volatile int viewpointId = -1;
	private volatile int liverId = -1;
	private volatile int userId = -1;
	
	private volatile String nickname = "";
	private volatile String head = "";
	private volatile String content = "";
	private volatile String thumbnail = "";
	private volatile String artwork = "";
	
	private volatile int timestamp = 0;
	private volatile String timeShow = "";
	
	private volatile boolean showFlag = true;
	
	/**
	 * Integer flags copied straight from the JSON, 0 when the key is null or missing.
	 */
	private volatile int fromVip = 0;
	private volatile int vipContent = 0;
	private volatile int readFlag = 0;
	
	private volatile QuestionAnswerItem replyInfo = null;
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value.
	 */
	protected LiveViewpointItem(Parcel in) {
		viewpointId = in.readInt();
		liverId = in.readInt();
		userId = in.readInt();
		
		nickname = in.readString();
		head = in.readString();
		content = in.readString();
		thumbnail = in.readString();
		artwork = in.readString();
		
		timestamp = in.readInt();
		// Any nonzero byte reads as true; writeToParcel writes 1 or 0.
		showFlag = in.readByte() == 0 ? false : true;
		
		fromVip = in.readInt();
		vipContent = in.readInt();
		readFlag = in.readInt();
	}
	
	public static final Creator<LiveViewpointItem> CREATOR = new LiveViewpointItemCreator();

	public LiveViewpointItem() {
		viewpointId = -1;
		liverId = -1;
		userId = -1;
		
		nickname = "";
		head = "";
		content = "";
		thumbnail = "";
		artwork = "";
		
		timestamp = 0;
		timeShow = "";
		
		showFlag = true;
		
		fromVip = 0;
		vipContent = 0;
		readFlag = 0;
		
		replyInfo = null;
	}

	/**
	 * All fields are reset first, so if a JSONException stops parsing partway, keys after the
	 * failing one keep their defaults.
	 */
	private LiveViewpointItem(JSONObject jsonObject, TimeZone tz) {
		viewpointId = -1;
		liverId = -1;
		userId = -1;
		
		nickname = "";
		head = "";
		content = "";
		thumbnail = "";
		artwork = "";
		
		timestamp = 0;
		timeShow = "";
		
		showFlag = true;
		
		fromVip = 0;
		vipContent = 0;
		readFlag = 0;
		
		replyInfo = null;
		
		try {
			viewpointId = jsonObject.isNull("live_content_id") ? -1 : jsonObject.getInt("live_content_id");
			liverId = jsonObject.isNull("liver_id") ? -1 : jsonObject.getInt("liver_id");
			
			userId = jsonObject.isNull("u_id") ? -1 : jsonObject.getInt("u_id");
			head = jsonObject.isNull("u_head") ? "" : jsonObject.getString("u_head");
			nickname = jsonObject.isNull("u_nn") ? "" : jsonObject.getString("u_nn");
			content = jsonObject.isNull("content") ? "" : jsonObject.getString("content");
			
			thumbnail = jsonObject.isNull("thumbnail") ? "" : jsonObject.getString("thumbnail");
			artwork = jsonObject.isNull("artwork") ? "" : jsonObject.getString("artwork");
			
			timestamp = jsonObject.isNull("time") ? 0 : jsonObject.getInt("time");
			fromVip = jsonObject.isNull("from_vip") ? 0 : jsonObject.getInt("from_vip");
			vipContent = jsonObject.isNull("vip_content") ? 0 : jsonObject.getInt("vip_content");
			readFlag = jsonObject.isNull("read_flag") ? 0 : jsonObject.getInt("read_flag");
			
			// Same-day posts show only a time, others month and day with time; refreshTimeShow
			// repeats this choice for a given timestamp.
			if (NetworkUtils.isSameDay(timestamp, tz)) {
				timeShow = NetworkUtils.formatTime(timestamp, tz);
			} else {
				timeShow = NetworkUtils.formatMonthDayWithTime(timestamp, tz);
			}
			
			// replyInfo stays null unless the reply carries a non-null "reply_info" object.
			if (!jsonObject.isNull("reply_info")) {
				JSONObject infoObject = jsonObject.getJSONObject("reply_info");
				replyInfo = new QuestionAnswerItem(infoObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null for a missing, null or empty "items" array, and a JSONException partway returns
	 * the items built so far. The caller's zone is used for every item's timeShow.
	 */
	public static List<LiveViewpointItem> parseList(JSONObject jsonObject, TimeZone tz) {
		List<LiveViewpointItem> rs = null;
		JSONArray array = null;
		
		try {
			array = jsonObject.isNull("items") ? null : jsonObject.getJSONArray("items");
			if (array == null) {
				return null;
			}
			
			int len = array.length();
			if (len == 0) {
				return null;
			}
			
			rs = new ArrayList<LiveViewpointItem>(len);
			for (int i=0; i<len; i++) {
				rs.add(new LiveViewpointItem(array.getJSONObject(i), tz));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return rs;
	}
	
	/**
	 * Returns a fresh item holding every default marker, the same as the public no-arg
	 * constructor.
	 */
	public synchronized static LiveViewpointItem create() {
		return new LiveViewpointItem();
	}
	
	
	public final int getViewpointId() {
		return viewpointId;
	}
	public final void setViewpointId(int viewpointId) {
		this.viewpointId = viewpointId;
	}
	
	public final int getLiverId() {
		return liverId;
	}
	public final void setLiverId(int liverId) {
		this.liverId = liverId;
	}
	public final void setLiverIdAgain(int liverId) {
		this.liverId = liverId;
	}
	
	public final void setUserId(int userId) {
		this.userId = userId;
	}
	
	public final String getNickname() {
		return nickname;
	}
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public final String getHead() {
		return head;
	}
	public final void setHead(String head) {
		this.head = head;
	}
	
	public final String getContent() {
		return content;
	}
	public final void setContent(String content) {
		this.content = content;
	}
	
	public final String getThumbnail() {
		return thumbnail;
	}
	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public final String getArtwork() {
		return artwork;
	}
	public final void setArtwork(String artwork) {
		this.artwork = artwork;
	}
	
	/**
	 * Widens the stored int timestamp; setTimestamp still takes an int.
	 */
	public final long getTimestamp() {
		return timestamp;
	}
	public final void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
	
	public final String getTimeShow() {
		return timeShow;
	}
	public final void setTimeShow(String timeShow) {
		this.timeShow = timeShow;
	}
	
	public final int getFromVip() {
		return fromVip;
	}
	public final void setFromVip(int fromVip) {
		this.fromVip = fromVip;
	}
	
	public final int getVipContent() {
		return vipContent;
	}
	public final void setVipContent(int vipContent) {
		this.vipContent = vipContent;
	}
	
	public final int getReadFlag() {
		return readFlag;
	}
	public final void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
	
	public final QuestionAnswerItem getReplyInfo() {
		return replyInfo;
	}
	
	
	/**
	 * Builds a row by putting a column only when its value is set: ids and flags must be zero or
	 * more, the timestamp must be positive, and strings must be non-empty. For example an item
	 * from the no-arg constructor yields only from_vip, vip_content and read_flag, each 0, because
	 * its ids are -1 and its strings empty.
	 */
	public static ContentValues toContentValues(LiveViewpointItem item) {
		ContentValues values = new ContentValues();
		
		if (item.viewpointId >= 0) {
			values.put("viewpoint_id", item.viewpointId);
		}
		if (item.liverId >= 0) {
			values.put("liver_id", item.liverId);
		}
		if (item.userId >= 0) {
			values.put("user_id", item.userId);
		}
		
		if (item.fromVip >= 0) {
			values.put("from_vip", item.fromVip);
		}
		if (item.vipContent >= 0) {
			values.put("vip_content", item.vipContent);
		}
		if (item.readFlag >= 0) {
			values.put("read_flag", item.readFlag);
		}
		
		if (item.timestamp > 0) {
			// Stored as a long although the field is an int.
			values.put("timestamp", (long) item.timestamp);
		}
		if (!item.timeShow.isEmpty()) {
			values.put("timeshow", item.timeShow);
		}
		if (!item.nickname.isEmpty()) {
			values.put("nickname", item.nickname);
		}
		if (!item.head.isEmpty()) {
			values.put("head", item.head);
		}
		if (!item.content.isEmpty()) {
			values.put("content", item.content);
		}
		if (!item.thumbnail.isEmpty()) {
			values.put("thumbnail", item.thumbnail);
		}
		if (!item.artwork.isEmpty()) {
			values.put("artwork", item.artwork);
		}
		
		return values;
	}
	
	/**
	 * Only rewrites timeShow; the stored timestamp is left as it is, and ts need not equal it.
	 */
	public final void refreshTimeShow(int ts, TimeZone tz) {
		if (NetworkUtils.isSameDay(ts, tz)) {
			timeShow = NetworkUtils.formatTime(ts, tz);
		} else {
			timeShow = NetworkUtils.formatMonthDayWithTime(ts, tz);
		}
	}
	
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(viewpointId);
		dest.writeInt(liverId);
		dest.writeInt(userId);
		
		dest.writeString(nickname);
		dest.writeString(head);
		dest.writeString(content);
		dest.writeString(thumbnail);
		dest.writeString(artwork);
		
		dest.writeInt(timestamp);
		// The boolean crosses the parcel as a single byte.
		dest.writeByte((byte) (showFlag ? 1 : 0));
		
		dest.writeInt(fromVip);
		dest.writeInt(vipContent);
		dest.writeInt(readFlag);
	}
}
