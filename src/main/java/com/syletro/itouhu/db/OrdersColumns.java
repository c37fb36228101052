/*
 * Names the orders table, its content Uri and its column keys, which DatabaseHelper turns into the
 * orders schema beside the BaseColumns _ID key.
 */
package com.syletro.itouhu.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class OrdersColumns implements BaseColumns
{
	/**
	 * Has to match the literal name in DatabaseHelper's CREATE statement.
	 */
	static final String TABLE_NAME = "orders";
	public static final Uri CONTENT_URI = Uri.parse("content://com.syletro.itouhu.data/" + TABLE_NAME);
	
	/**
	 * Stored as TEXT, unlike the INTEGER sw_id keys in other tables.
	 */
	public static final String ORDER_ID = "order_id";
	public static final String ORDER_TYPE = "order_type";
	public static final String ORDER_STATUS = "order_status";
	public static final String PAY_STATUS = "pay_status";
	public static final String ORDER_TIME = "order_time";
	public static final String SW_NAME = "sw_name";
	public static final String SENDER_PHONE = "sender_phone";
	public static final String GRABBER_PHONE = "grabber_phone";
	public static final String START_TIME = "start_time";
	public static final String END_TIME = "end_time";
	public static final String TOTAL_TIMEOUT = "total_timeout";
	/**
	 * The price and amount columns are INTEGER.
	 */
	public static final String RAW_PRICE = "raw_price";
	public static final String NEW_PRICE = "new_price";
	public static final String TOTAL_AMOUNT = "total_amount";
	public static final String SW_USERNAME = "sw_username";
	public static final String SW_PASSWD = "sw_passwd";
	/**
	 * The three rating columns are INTEGER.
	 */
	public static final String SENDER_RATE_GRABBER = "sender_rate_grabber";
	public static final String SENDER_RATE_SOFTWARE = "sender_rate_software";
	public static final String GRABBER_RATE_SENDER = "grabber_rate_sender";
	/**
	 * TEXT here but INTEGER in ongoing_orders.
	 */
	public static final String CANCEL_REASON = "cancel_reason";
	public static final String CANCEL_REASON_OTHER = "cancel_reason_other";
}
