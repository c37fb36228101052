/*
 * Names the software_directory table and its three columns, which DatabaseHelper creates beside
 * the BaseColumns _ID key.
 */
package com.syletro.itouhu.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SoftwareDirectoryColumns implements BaseColumns
{
	static final String TABLE_NAME = "software_directory";
	public static final Uri CONTENT_URI = Uri.parse("content://com.syletro.itouhu.data/" + TABLE_NAME);
	
	public static final String SW_ID = "sw_id";
	public static final String NAME = "name";
	public static final String PINYIN_LETTER = "pinyin_letter";
	
}
