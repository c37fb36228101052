/*
 * Names the cancel_reason table and its two columns; DatabaseHelper builds that table from these
 * constants plus the _ID key from BaseColumns.
 */
package com.syletro.itouhu.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CancelReasonColumns implements BaseColumns
{
	/**
	 * Package-private, and it has to equal the literal table name in DatabaseHelper's CREATE
	 * statement.
	 */
	static final String TABLE_NAME = "cancel_reason";
	public static final Uri CONTENT_URI = Uri.parse("content://com.syletro.itouhu.data/" + TABLE_NAME);
		
	public static final String REASON_ID = "reason_id";
	public static final String REASON_CONTENT = "reason_content";
	
}
