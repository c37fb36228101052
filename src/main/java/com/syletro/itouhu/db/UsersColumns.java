package com.syletro.itouhu.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Names the users table, its content Uri and its column keys, from the profile fields down to the
 * order counters; DatabaseHelper creates one column per constant plus the BaseColumns _ID key.
 */
public final class UsersColumns implements BaseColumns
{	
	static final String TABLE_NAME = "users";
	public static final Uri CONTENT_URI = Uri.parse("content://com.syletro.itouhu.data/" + TABLE_NAME);
	
	// user model
	public static final String USER_ID = "user_id";
	public static final String PHONE_NUM = "phone_num";
	/**
	 * The stored column is pass_wd, so queries have to use this constant rather than the
	 * spelled-out name.
	 */
	public static final String PASSWD = "pass_wd";
	/**
	 * Column pay_passwd is declared INTEGER in DatabaseHelper, unlike the TEXT pass_wd column.
	 */
	public static final String PAY_PASSWORD = "pay_passwd";
	public static final String USER_TYPE = "user_type";
	public static final String CREDIT_RATE = "credit_rate";
	public static final String GRADE = "grade";
	public static final String NICK_NAME = "nick_name";
	public static final String HEAD = "head";
	public static final String GENDER = "gender";
	public static final String AGE = "age";
	public static final String INDUSTRY = "industry";
	public static final String CAREER = "career";
	public static final String SIGNATURE = "signature";
	public static final String IDENTIFY = "identify";
	/**
	 * Certification status is INTEGER, while certification name and id are TEXT.
	 */
	public static final String CERTIFICATION_STATUS = "certification_status";
	public static final String CERTIFICATION_NAME = "certification_name";
	public static final String CERTIFICATION_ID = "certification_id";
	public static final String CANCEL_CNT = "cancel_cnt";

	// user order stats
	public static final String TOTAL_SEND = "total_send";
	/**
	 * All the order counters are INTEGER columns.
	 */
	public static final String TOTAL_GRAB = "total_grab";
	public static final String TOTAL_CANCEL = "total_cancel";
	public static final String ORDER_NOT_PAY = "order_not_pay";
}
