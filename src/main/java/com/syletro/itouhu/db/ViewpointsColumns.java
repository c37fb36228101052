/*
 * Names the viewpoints table and its column keys, several of whose stored names differ from the
 * constant names.
 */
package com.syletro.itouhu.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ViewpointsColumns implements BaseColumns
{
	static final String TABLE_NAME = "viewpoints";
	public static final Uri CONTENT_URI = Uri.parse("content://com.syletro.itouhu.data/" + TABLE_NAME);
	
	public static final String VIEWPOINT_ID = "viewpoint_id";
	public static final String USER_ID = "user_id";
	/**
	 * Maps to the column liver_id, so use the constant, not its spelled-out name.
	 */
	public static final String LIVE_ID = "liver_id";
	/**
	 * The column is nickname, without the underscore that UsersColumns uses.
	 */
	public static final String NICK_NAME = "nickname";
	public static final String HEAD = "head";
	public static final String CONTENT = "content";
	public static final String THUMBNAIL = "thumbnail";
	public static final String ARTWORK = "artwork";
	public static final String TIMESTAMP = "timestamp";
	public static final String TIMESHOW = "timeshow";
	public static final String FROM_VIP = "from_vip";
	/**
	 * The column is vip_content, whatever the constant's name suggests.
	 */
	public static final String REQUEST_VIP = "vip_content";
	public static final String READ_FLAG = "read_flag";
}
