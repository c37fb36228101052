/*
 * Stores pairs of cancel-reason id and text through a ContentResolver at the cancel-reason content
 * URI. insertReasonList replaces the whole table with a new list, and getReasonContent looks up
 * one reason's text by its id.
 */
package com.syletro.itouhu.data;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.syletro.itouhu.db.CancelReasonColumns;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays") 
public class ReasonStore {
	private static final String TAG = ReasonStore.class.getSimpleName();
	
	private ContentResolver resolver;
	
	public ReasonStore(Context context) {
	    resolver = context.getContentResolver();
	}
	
	public final void clearReasons() {
            resolver.delete(CancelReasonColumns.CONTENT_URI, null, null);
	}
	
	/**
	 * Returns false and leaves the table unchanged for a null or empty list. Otherwise it deletes
	 * all rows, then inserts one row per item in a single applyBatch call. It returns true only if
	 * that call does not throw.
	 */
	public final boolean insertReasonList(List<DescItem> reasons) {
		boolean success = false;
		
		if (reasons != null && reasons.size() > 0) {
		    try {
			clearReasons();
			
			ContentValues values;
			final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			
			for (DescItem reason : reasons) {
			    values = new ContentValues();
			    values.put("reason_id", reason.getId());
			    values.put("reason_content", reason.getDescription());
			    
			    operations.add(ContentProviderOperation
				    .newInsert(CancelReasonColumns.CONTENT_URI)
				    .withValues(values)
				    .build());
			}
			
			resolver.applyBatch(
			        "com.syletro.itouhu.data", operations);
			
			success = true;
		    } catch (RemoteException | OperationApplicationException e) {
			e.printStackTrace();
		    }
		}
		
		return success;
	}
	
	/**
	 * Returns null for a negative id, when no row matches, or when the column is absent or null.
	 * When several rows match, the first row's text is used. The cursor is closed in finally, even
	 * if the read throws.
	 */
	public final String getReasonContent(int id) {
		String content = null;
		Cursor cursor = null;
		
		if (id >= 0) {
		    try {
			cursor = resolver.query(CancelReasonColumns.CONTENT_URI, null, 
				"reason_id = ?", new String[] {String.valueOf(id)}, null);
                        
                        if (cursor != null && cursor.moveToFirst()) {
			    int index = cursor.getColumnIndex("reason_content");
			    if (index != -1 && !cursor.isNull(index)) {
				content = cursor.getString(index);
			    }
                        }
		    } finally {
			if (cursor != null) {
			    try {
				cursor.close();
			    } catch (Exception e) {
				e.printStackTrace();
			    }
			}
		    }
		}
		
		return content;
	}
}
