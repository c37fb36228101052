/*
 * Names the ongoing_orders table, its content Uri and its column keys, which DatabaseHelper uses
 * to create the table next to the BaseColumns _ID key.
 */
package com.syletro.itouhu.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class OngoingOrdersColumns implements BaseColumns
{
	/**
	 * Package-private; it has to equal the literal table name in DatabaseHelper's CREATE
	 * statement.
	 */
	static final String TABLE_NAME = "ongoing_orders";
	public static final Uri CONTENT_URI = Uri.parse("content://com.syletro.itouhu.data/" + TABLE_NAME);
	
	public static final String ORDER_ID = "order_id";
	public static final String ORDER_TYPE = "order_type";
	public static final String ORDER_STATUS = "order_status";
	/**
	 * The opposite_* keys are separate columns; gender, credit rate, rent count and identify are
	 * INTEGER, and phone, head and nickname are TEXT.
	 */
	public static final String OPPOSITE_PHONE = "opposite_phone";
	public static final String OPPOSITE_HEAD = "opposite_head";
	public static final String OPPOSITE_NICKNAME = "opposite_nickname";
	public static final String OPPOSITE_GENDER = "opposite_gender";
	public static final String OPPOSITE_CREDIT_RATE = "opposite_credit_rate";
	public static final String OPPOSITE_RENT_CNT = "opposite_rent_cnt";
	public static final String OPPOSITE_IDENTIFY = "opposite_identify";
	public static final String SW_ID = "sw_id";
	public static final String SW_NAME = "sw_name";
	/**
	 * The creation, confirmation and payment times are TEXT columns, not numeric timestamps.
	 */
	public static final String ORDER_CREATE_TIME = "order_create_time";
	public static final String ORDER_CONFIRM_TIME = "order_confirm_time";
	public static final String ORDER_PAY_FINISH_TIME = "order_pay_finish_time";
	/**
	 * The three timeout columns are TEXT as well, so any arithmetic on them needs a conversion
	 * first.
	 */
	public static final String ORDER_CONFIRM_TIMEOUT = "order_confirm_timeout";
	public static final String ORDER_PREPAY_TIMEOUT = "order_prepay_timeout";
	public static final String ORDER_SEND_PASSWD_TIMEOUT = "order_send_passwd_timeout";
	public static final String START_TIME = "start_time";
	public static final String END_TIME = "end_time";
	public static final String SW_USERNAME = "sw_username";
	public static final String SW_PASSWD = "sw_passwd";
	/**
	 * INTEGER in this table but TEXT in orders under the same column name.
	 */
	public static final String CANCEL_REASON = "cancel_reason";
	public static final String CANCEL_REASON_OTHER = "cancel_reason_other";
	/**
	 * service_charge, actual_amount and total_amount are all INTEGER columns.
	 */
	public static final String SERVICE_CHARGE = "service_charge";
	public static final String ACTUAL_AMOUNT = "actual_amount";
	public static final String TOTAL_AMOUNT = "total_amount";
}
