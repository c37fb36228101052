/*
 * Names the software table, its content Uri and its column keys, which DatabaseHelper uses to
 * build the table next to the BaseColumns _ID key.
 */
package com.syletro.itouhu.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SoftwareColumns implements BaseColumns
{
	static final String TABLE_NAME = "software";
	public static final Uri CONTENT_URI = Uri.parse("content://com.syletro.itouhu.data/" + TABLE_NAME);
	
	public static final String SW_ID = "sw_id";
	public static final String NAME = "name";
	public static final String ICON = "icon";
	public static final String BIG_IMAGE = "big_image";
	public static final String FEATURE = "feature";
	public static final String DESCRIPTION = "description";
	public static final String FACTORY_PRICE = "factory_price";
	public static final String RENT_CNT = "rent_cnt";
	public static final String USER_RATE = "user_rate";
	/**
	 * Stored as TEXT, unlike the INTEGER price and count columns around it.
	 */
	public static final String DETAIL_ASYNC_TIME = "detail_async_time";
	/**
	 * The day, week and month price columns are INTEGER.
	 */
	public static final String UPRICE_DAY = "uprice_day";
	public static final String UPRICE_WEEK = "uprice_week";
	public static final String UPRICE_MONTH = "uprice_month";
}
