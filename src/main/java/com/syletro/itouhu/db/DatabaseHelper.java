/*
 * Opens the app's SQLite database and, when it is first created, builds its eight tables from the
 * column constants of the *Columns classes. SQLiteOpenHelper calls onCreate once, when no database
 * file exists yet, and calls onUpgrade when the stored version is lower than DATABASE_VERSION.
 * Each CREATE statement writes its table name as a literal, so that name has to match the
 * TABLE_NAME of the matching *Columns class. Every table takes its AUTOINCREMENT primary key from
 * BaseColumns._ID.
 */
package com.syletro.itouhu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * File name inside the app's private database directory; changing it opens a new, empty
	 * database instead of the existing one.
	 */
	private static final String DATABASE_NAME = "itouhu_client.db";
	/**
	 * Stored inside the database file; raising it makes SQLiteOpenHelper call onUpgrade, not
	 * onCreate, on devices that already hold an older file.
	 */
	private static final int DATABASE_VERSION = 2;
	
	/**
	 * Opening is lazy: the file is created or upgraded on the first getWritableDatabase or
	 * getReadableDatabase call, not here. The null factory selects the default cursor.
	 */
	public DatabaseHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs inside the transaction that SQLiteOpenHelper opens for creation, so a failing statement
	 * rolls back every table. IF NOT EXISTS keeps a repeated run from failing on tables that
	 * already exist. Apart from the _ID keys, the columns carry only a type affinity with no NOT
	 * NULL or UNIQUE constraint, so duplicates such as the same user_id twice are accepted.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Account and profile rows; pass_wd is TEXT while pay_passwd is declared INTEGER.
		db.execSQL("CREATE TABLE IF NOT EXISTS users("
				+ UsersColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", " + UsersColumns.USER_ID + " INTEGER"
				+ ", " + UsersColumns.PHONE_NUM + " TEXT"
				+ ", " + UsersColumns.PASSWD + " TEXT"
				+ ", " + UsersColumns.PAY_PASSWORD + " INTEGER"
				+ ", " + UsersColumns.USER_TYPE + " INTEGER"
				+ ", " + UsersColumns.CREDIT_RATE + " INTEGER"
				+ ", " + UsersColumns.GRADE + " INTEGER"
				+ ", " + UsersColumns.NICK_NAME + " TEXT"
				+ ", " + UsersColumns.HEAD + " TEXT"
				+ ", " + UsersColumns.GENDER + " INTEGER"
				+ ", " + UsersColumns.AGE + " INTEGER"
				+ ", " + UsersColumns.INDUSTRY + " INTEGER"
				+ ", " + UsersColumns.CAREER + " TEXT"
				+ ", " + UsersColumns.SIGNATURE + " TEXT"
				+ ", " + UsersColumns.IDENTIFY + " INTEGER"
				+ ", " + UsersColumns.CERTIFICATION_STATUS + " INTEGER"
				+ ", " + UsersColumns.CERTIFICATION_NAME + " TEXT"
				+ ", " + UsersColumns.CERTIFICATION_ID + " TEXT"
				+ ", " + UsersColumns.CANCEL_CNT + " INTEGER"
				+ ", " + UsersColumns.TOTAL_SEND + " INTEGER"
				+ ", " + UsersColumns.TOTAL_GRAB + " INTEGER"
				+ ", " + UsersColumns.TOTAL_CANCEL + " INTEGER"
				+ ", " + UsersColumns.ORDER_NOT_PAY + " INTEGER"
				+ ")");
		
		// Stores both an INTEGER timestamp and a TEXT timeshow per row; several stored column
		// names differ from their constant names, as ViewpointsColumns shows.
		db.execSQL("CREATE TABLE IF NOT EXISTS viewpoints("
				+ ViewpointsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", " + ViewpointsColumns.VIEWPOINT_ID + " INTEGER"
				+ ", " + ViewpointsColumns.USER_ID + " INTEGER"
				+ ", " + ViewpointsColumns.LIVE_ID + " INTEGER"
				+ ", " + ViewpointsColumns.NICK_NAME + " TEXT"
				+ ", " + ViewpointsColumns.HEAD + " TEXT"
				+ ", " + ViewpointsColumns.CONTENT + " TEXT"
				+ ", " + ViewpointsColumns.THUMBNAIL + " TEXT"
				+ ", " + ViewpointsColumns.ARTWORK + " TEXT"
				+ ", " + ViewpointsColumns.TIMESTAMP + " INTEGER"
				+ ", " + ViewpointsColumns.TIMESHOW + " TEXT"
				+ ", " + ViewpointsColumns.FROM_VIP + " INTEGER"
				+ ", " + ViewpointsColumns.REQUEST_VIP + " INTEGER"
				+ ", " + ViewpointsColumns.READ_FLAG + " INTEGER"
				+ ")");
		
		// Prices, rent count and rating are INTEGER columns, while detail_async_time is TEXT.
		db.execSQL("CREATE TABLE IF NOT EXISTS software("
				+ SoftwareColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", " + SoftwareColumns.SW_ID + " INTEGER"
				+ ", " + SoftwareColumns.NAME + " TEXT"
				+ ", " + SoftwareColumns.ICON + " TEXT"
				+ ", " + SoftwareColumns.BIG_IMAGE + " TEXT"
				+ ", " + SoftwareColumns.FEATURE + " TEXT"
				+ ", " + SoftwareColumns.DESCRIPTION + " TEXT"
				+ ", " + SoftwareColumns.FACTORY_PRICE + " INTEGER"
				+ "," + SoftwareColumns.RENT_CNT + " INTEGER"
				+ ", " + SoftwareColumns.USER_RATE + " INTEGER"
				+ ", " + SoftwareColumns.DETAIL_ASYNC_TIME + " TEXT"
				+ ", " + SoftwareColumns.UPRICE_DAY + " INTEGER"
				+ ", " + SoftwareColumns.UPRICE_WEEK + " INTEGER"
				+ ", " + SoftwareColumns.UPRICE_MONTH + " INTEGER"
				+ ")");
		
		// order_id is TEXT here, and cancel_reason is TEXT, while ongoing_orders declares
		// cancel_reason as INTEGER, so the same column name holds different types in the two
		// tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS orders("
				+ OrdersColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", " + OrdersColumns.ORDER_ID + " TEXT"
				+ ", " + OrdersColumns.ORDER_TYPE + " INTEGER"
				+ ", " + OrdersColumns.ORDER_STATUS + " INTEGER"
				+ ", " + OrdersColumns.PAY_STATUS + " INTEGER"
				+ ", " + OrdersColumns.ORDER_TIME + " TEXT"
				+ ", " + OrdersColumns.SW_NAME + " TEXT"
				+ ", " + OrdersColumns.SENDER_PHONE + " TEXT"
				+ ", " + OrdersColumns.GRABBER_PHONE + " TEXT"
				+ ", " + OrdersColumns.START_TIME + " TEXT"
				+ ", " + OrdersColumns.END_TIME + " TEXT"
				+ ", " + OrdersColumns.TOTAL_TIMEOUT + " TEXT"
				+ ", " + OrdersColumns.RAW_PRICE + " INTEGER"
				+ ", " + OrdersColumns.NEW_PRICE + " INTEGER"
				+ ", " + OrdersColumns.TOTAL_AMOUNT + " INTEGER"
				+ ", " + OrdersColumns.SW_USERNAME + " TEXT"
				+ ", " + OrdersColumns.SW_PASSWD + " TEXT"
				+ ", " + OrdersColumns.SENDER_RATE_GRABBER + " INTEGER"
				+ ", " + OrdersColumns.SENDER_RATE_SOFTWARE + " INTEGER"
				+ ", " + OrdersColumns.GRABBER_RATE_SENDER + " INTEGER" 
				+ ", " + OrdersColumns.CANCEL_REASON + " TEXT"
				+ ", " + OrdersColumns.CANCEL_REASON_OTHER + " TEXT"
				+ ")");
		
		// Each row keeps the other side's phone, head, nickname, gender and rating in its own
		// opposite_* columns, and every time and timeout column is TEXT.
		db.execSQL("CREATE TABLE IF NOT EXISTS ongoing_orders("
				+ OngoingOrdersColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", " + OngoingOrdersColumns.ORDER_ID + " TEXT"
				+ ", " + OngoingOrdersColumns.ORDER_TYPE + " INTEGER"
				+ ", " + OngoingOrdersColumns.ORDER_STATUS + " INTEGER"
				+ ", " + OngoingOrdersColumns.OPPOSITE_PHONE + " TEXT"
				+ ", " + OngoingOrdersColumns.OPPOSITE_HEAD + " TEXT"
				+ ", " + OngoingOrdersColumns.OPPOSITE_NICKNAME + " TEXT"
				+ ", " + OngoingOrdersColumns.OPPOSITE_GENDER + " INTEGER"
				+ ", " + OngoingOrdersColumns.OPPOSITE_CREDIT_RATE + " INTEGER"
				+ ", " + OngoingOrdersColumns.OPPOSITE_RENT_CNT + " INTEGER"
				+ ", " + OngoingOrdersColumns.OPPOSITE_IDENTIFY + " INTEGER"
				+ ", " + OngoingOrdersColumns.SW_ID + " INTEGER"
				+ ", " + OngoingOrdersColumns.SW_NAME + " TEXT"
				+ ", " + OngoingOrdersColumns.ORDER_CREATE_TIME + " TEXT"
				+ ", " + OngoingOrdersColumns.ORDER_CONFIRM_TIME + " TEXT"
				+ ", " + OngoingOrdersColumns.ORDER_PAY_FINISH_TIME + " TEXT"
				+ ", " + OngoingOrdersColumns.ORDER_CONFIRM_TIMEOUT + " TEXT"
				+ ", " + OngoingOrdersColumns.ORDER_PREPAY_TIMEOUT + " TEXT"
				+ ", " + OngoingOrdersColumns.ORDER_SEND_PASSWD_TIMEOUT + " TEXT"
				+ ", " + OngoingOrdersColumns.START_TIME + " TEXT"
				+ ", " + OngoingOrdersColumns.END_TIME + " TEXT"
				+ ", " + OngoingOrdersColumns.SW_USERNAME + " TEXT"
				+ ", " + OngoingOrdersColumns.SW_PASSWD + " TEXT"
				+ ", " + OngoingOrdersColumns.CANCEL_REASON + " INTEGER"
				+ ", " + OngoingOrdersColumns.CANCEL_REASON_OTHER + " TEXT"
				+ ", " + OngoingOrdersColumns.SERVICE_CHARGE + " INTEGER"
				+ ", " + OngoingOrdersColumns.ACTUAL_AMOUNT + " INTEGER"
				+ ", " + OngoingOrdersColumns.TOTAL_AMOUNT + " INTEGER"
				+ ")");
		
		// reason_id sits beside the local _ID, and nothing here makes reason_id unique.
		db.execSQL("CREATE TABLE IF NOT EXISTS cancel_reason("
				+ CancelReasonColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", " + CancelReasonColumns.REASON_ID + " INTEGER"
				+ ", " + CancelReasonColumns.REASON_CONTENT + " TEXT"
				+ ")");
		
		// Same shape as cancel_reason.
		db.execSQL("CREATE TABLE IF NOT EXISTS complaint_reason("
				+ ComplaintReasonColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", " + ComplaintReasonColumns.REASON_ID + " INTEGER"
				+ ", " + ComplaintReasonColumns.REASON_CONTENT + " TEXT"
				+ ")");
		
		// Pairs each sw_id and name with a TEXT pinyin_letter value.
		db.execSQL("CREATE TABLE IF NOT EXISTS software_directory("
				+ SoftwareDirectoryColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ", " + SoftwareDirectoryColumns.SW_ID + " INTEGER"
				+ ", " + SoftwareDirectoryColumns.NAME + " TEXT"
				+ ", " + SoftwareDirectoryColumns.PINYIN_LETTER + " TEXT"
				+ ")");
	}

	/**
	 * Does nothing, so when DATABASE_VERSION rises the existing tables stay as they were and
	 * onCreate is not run again. Schema changes made in onCreate reach only databases created
	 * afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
