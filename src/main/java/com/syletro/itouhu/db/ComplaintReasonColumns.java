/*
 * Names the complaint_reason table, its content Uri and its two columns, which DatabaseHelper
 * combines with the BaseColumns _ID key.
 */
package com.syletro.itouhu.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ComplaintReasonColumns implements BaseColumns
{
	/**
	 * Has to match the literal name used in DatabaseHelper's CREATE statement.
	 */
	static final String TABLE_NAME = "complaint_reason";
	public static final Uri CONTENT_URI = Uri.parse("content://com.syletro.itouhu.data/" + TABLE_NAME);
	
	public static final String REASON_ID = "reason_id";
	public static final String REASON_CONTENT = "reason_content";
}
