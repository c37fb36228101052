/*
 * Reads and writes ItemInfo records in the software table behind SoftwareColumns.CONTENT_URI
 * through a ContentResolver. A full list replaces the table in one batch. A dynamic list refreshes
 * only the count, rate and price-update columns of rows already present. A single save inserts a
 * new row or merges into the existing row with the same sw_id. saveSoftwareInfo uses
 * getSoftwareInfo with detail false as its existence test, and both readers map the same columns
 * back onto ItemInfo setters.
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

import java.util.ArrayList;
import java.util.List;

import com.syletro.itouhu.db.SoftwareColumns;

// 作为Software信息的数据操作
@SuppressLint("UseSparseArrays")
public class SoftwareInfoDao {

	@SuppressWarnings("unused")
	private static final String TAG = SoftwareInfoDao.class.getSimpleName();
	/**
	 * Taken from the context once in the constructor; every method below queries or writes through
	 * it.
	 */
	private ContentResolver resolver;
	
	public SoftwareInfoDao(Context context) {
	    this.resolver = context.getContentResolver();
	}
	
	// 添加Software信息列表到DB中
	public final boolean insertSoftwareInfoList(List<ItemInfo> infoList) {
	    boolean result = false;
	    // Null or empty input returns false before any operation is built, so an empty list never
	    // wipes the table.
	    if (infoList != null && infoList.size() > 0) {
	        try {
	            // 批量插入数据
	            ContentProviderOperation op = null;
	            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
	            // 删除原来的数据
	            operations.add(ContentProviderOperation.newDelete(SoftwareColumns.CONTENT_URI).build());
                for (ItemInfo item : infoList) {
                    ContentValues cv = new ContentValues();
                    // Column mapping: small image to icon, large image to big_image, feature text
                    // to feature, from price to factory_price, trade count to rent_cnt and rate to
                    // user_rate. Both readers below apply the same mapping in reverse.
                    cv.put("sw_id", item.getId());
                    cv.put("name", item.getName());
                    cv.put("icon", item.getSmallImage());
                    cv.put("big_image", item.getLargeImage());
                    cv.put("feature", item.getFeatureText());
                    cv.put("description", item.getDescription());
                    cv.put("factory_price", item.getFromPrice());
                    cv.put("rent_cnt", item.getTradeCount());
                    cv.put("user_rate", item.getRate());
                    cv.put("uprice_day", item.getUpdateDay());
                    cv.put("uprice_week", item.getUpdateWeek());
                    cv.put("uprice_month", item.getUpdateMonth());
                    // Nothing is written to detail_async_time here, so the rows this batch inserts
                    // get no timestamp from this method, including rows that had one saved earlier
                    // by saveSoftwareInfo.
                    op = ContentProviderOperation.newInsert(SoftwareColumns.CONTENT_URI).withValues(cv).build();
                    operations.add(op);
                }
                
                // The whole batch goes in one applyBatch call to the provider under this
                // authority. Either caught exception type turns the result to false.
                this.resolver.applyBatch("com.syletro.itouhu.data", operations);
                
                result = true;
	        } catch (RemoteException | OperationApplicationException e) {
	            result = false;
	            e.printStackTrace();
	        }
	    }
	    return result;
	}
	
	// 更新动态信息列表到DB中
	public final boolean updateDynamicInfoList(List<ItemInfo> infoList) {
        boolean result = false;
        if (infoList != null && infoList.size() > 0) {
            try {
                // 批量更新动态信息
                ContentProviderOperation op = null;
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                // Each item gets one update matched by sw_id, with no delete and no insert. An id
                // that has no row matches nothing, yet the method still returns true if the batch
                // completes.
                for (ItemInfo item : infoList) {
                    ContentValues cv = new ContentValues();
                    // sw_id is written with the same value the selection matches on, so the row
                    // keeps its id.
                    cv.put("sw_id", item.getId());
                    cv.put("rent_cnt", item.getTradeCount());
                    cv.put("user_rate", item.getRate());
                    cv.put("uprice_day", item.getUpdateDay());
                    cv.put("uprice_week", item.getUpdateWeek());
                    cv.put("uprice_month", item.getUpdateMonth());
                    op = ContentProviderOperation.newUpdate(SoftwareColumns.CONTENT_URI)
                            .withSelection("sw_id = ?", new String[]{String.valueOf(item.getId())})
                            .withValues(cv).build();
                    operations.add(op);
                }

                this.resolver.applyBatch("com.syletro.itouhu.data", operations);

                result = true;
            } catch (RemoteException | OperationApplicationException e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

	// 保存单条Software信息: 已存在则更新非空字段, 否则插入
	public final int saveSoftwareInfo(ItemInfo info) {
		// Preset to 1 so the insert path reports 1 unless insert returns null, which gives 0. The
		// update path instead returns the affected-row count from the provider.
		int result = 1;
		int softwareId = info.getId();
		// This only tests whether the row exists: with detail false, getSoftwareInfo reads just
		// sw_id. A negative id gets null there and so takes the insert path.
		ItemInfo item = getSoftwareInfo(softwareId, false);
		if (item != null) {
			// Merge rule: only non-empty strings and values above zero are written, so a partial
			// ItemInfo cannot blank stored data. For example, name "A", rate 0 and fromPrice 30
			// update name and factory_price but keep the stored user_rate. For the same reason,
			// this path can never set a stored value back to 0 or "".
			ContentValues cv = new ContentValues();
			if (!info.getName().isEmpty()) cv.put("name", info.getName());
			if (!info.getSmallImage().isEmpty()) cv.put("icon", info.getSmallImage());
			if (!info.getLargeImage().isEmpty()) cv.put("big_image", info.getLargeImage());
			if (!info.getFeatureText().isEmpty()) cv.put("feature", info.getFeatureText());
			if (!info.getDescription().isEmpty()) cv.put("description", info.getDescription());
			if (info.getFromPrice() > 0) cv.put("factory_price", info.getFromPrice());
			if (info.getRate() > 0) cv.put("user_rate", info.getRate());
			if (info.getTradeCount() > 0) cv.put("rent_cnt", info.getTradeCount());
			if (info.getUpdateDay() > 0) cv.put("uprice_day", info.getUpdateDay());
			if (info.getUpdateWeek() > 0) cv.put("uprice_week", info.getUpdateWeek());
			if (info.getUpdateMonth() > 0) cv.put("uprice_month", info.getUpdateMonth());
			// The timestamp is stored as a decimal string, and both readers parse it back with
			// Long.valueOf. A value of zero or below leaves the stored time untouched.
			if (info.getTimestamp() > 0L) cv.put("detail_async_time", String.valueOf(info.getTimestamp()));
			result = resolver.update(SoftwareColumns.CONTENT_URI, cv, "sw_id = ?", 
			        new String[]{String.valueOf(softwareId)});
		} else {
			// The insert path writes every field as given, including zeros and empty strings.
			// detail_async_time is still added only when it is positive.
			ContentValues cv = new ContentValues();
			cv.put("sw_id", info.getId());
			cv.put("name", info.getName());
			cv.put("icon", info.getSmallImage());
			cv.put("big_image", info.getLargeImage());
			cv.put("feature", info.getFeatureText());
			cv.put("description", info.getDescription());
			cv.put("factory_price", info.getFromPrice());
			cv.put("user_rate", info.getRate());
			cv.put("rent_cnt", info.getTradeCount());
			cv.put("uprice_day", info.getUpdateDay());
			cv.put("uprice_week", info.getUpdateWeek());
			cv.put("uprice_month", info.getUpdateMonth());
			if (info.getTimestamp() > 0L) cv.put("detail_async_time", String.valueOf(info.getTimestamp()));
			if (resolver.insert(SoftwareColumns.CONTENT_URI, cv) == null) result = 0;
		}
		return result;
	}
	
	// 获取指定id的Software信息, detail为false时只读取id
	public final ItemInfo getSoftwareInfo(int softwareId, boolean detail) {
		ItemInfo item = null;
		// Negative ids skip the query and return null.
		if (softwareId >= 0) {
		    Cursor c = null;
		    try {
		        c = resolver.query(SoftwareColumns.CONTENT_URI, null, "sw_id = ?",
		                new String[]{String.valueOf(softwareId)}, null);
		        // Only the first matching row is read; any further rows with the same sw_id are
		        // ignored.
		        if (c != null && c.moveToFirst()) {
		            item = new ItemInfo();
		            int columnIndex = 0;
		            columnIndex = c.getColumnIndex("sw_id");
		            // A field is set only when its column exists and is not SQL NULL; otherwise
		            // ItemInfo keeps its own default.
		            if (columnIndex != -1 && !c.isNull(columnIndex)) {
		                item.setId(c.getInt(columnIndex));
		            }
		            // Returning here still runs the finally block, so the cursor is closed on this
		            // path too.
		            if (!detail) return item;
                    columnIndex = c.getColumnIndex("name");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setName(c.getString(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("icon");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setSmallImage(c.getString(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("big_image");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setLargeImage(c.getString(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("feature");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setFeatureText(c.getString(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("description");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setDescription(c.getString(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("factory_price");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setFromPrice(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("user_rate");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setRate(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("rent_cnt");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setTradeCount(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("uprice_day");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setUpdateDay(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("uprice_week");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setUpdateWeek(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("uprice_month");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setUpdateMonth(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("detail_async_time");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        // The stored text is parsed back to a long, the reverse of the
                        // String.valueOf used in saveSoftwareInfo.
                        item.setTimestamp(Long.valueOf(c.getString(columnIndex)).longValue());
                    }
		        }
		    } finally {
                if (c != null) {
                    try {
                        // A failure on close is printed rather than thrown, so it cannot replace
                        // the returned item or an exception already leaving the try block.
                        c.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
	        }
		}
		return item;
	}
	
	// 获取全部Software信息, 没有数据时返回null
	public final List<ItemInfo> getAllSoftwareInfo() {
	    List<ItemInfo> infos = null;
	    // Returns null, not an empty list, when the cursor is null or has no rows. Rows come back
	    // in the provider's default order.
	    Cursor c = resolver.query(SoftwareColumns.CONTENT_URI, null, null, null, null);
	    try {
	    if (c != null && c.moveToFirst()) {
	        infos = new ArrayList<ItemInfo>();
	        do {
	            ItemInfo item = null;
	            if (c != null) {
	                item = new ItemInfo();
	                int columnIndex = 0;
                    // Each row goes through the same column checks and mapping as getSoftwareInfo
                    // with detail true, so both readers fill ItemInfo identically.
                    columnIndex = c.getColumnIndex("sw_id");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setId(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("name");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setName(c.getString(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("icon");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setSmallImage(c.getString(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("big_image");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setLargeImage(c.getString(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("feature");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setFeatureText(c.getString(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("description");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setDescription(c.getString(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("factory_price");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setFromPrice(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("user_rate");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setRate(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("rent_cnt");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setTradeCount(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("uprice_day");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setUpdateDay(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("uprice_week");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setUpdateWeek(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("uprice_month");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setUpdateMonth(c.getInt(columnIndex));
                    }
                    columnIndex = c.getColumnIndex("detail_async_time");
                    if (columnIndex != -1 && !c.isNull(columnIndex)) {
                        item.setTimestamp(Long.valueOf(c.getString(columnIndex)).longValue());
                    }
                }
	            if (item != null) {
	                infos.add(item);
                }
	        } while (c.moveToNext());
	    }
	    } finally {
	        // The cursor is closed whether reading finishes or throws partway, in which case no
	        // list is returned.
	        if (c != null) c.close();
	    }
	    return infos;
	}
}
