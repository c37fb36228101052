/*
 * Stores and loads SoftwareDirectory entries through the ContentResolver at
 * SoftwareDirectoryColumns.CONTENT_URI, mapping id, name and pinyinLetter to the sw_id, name and
 * pinyin_letter columns. Saving replaces the whole table. Loading rebuilds objects through
 * setters, so the letter comes back exactly as stored rather than being recomputed from the name.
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

import com.syletro.itouhu.db.SoftwareDirectoryColumns;

// 软件目录实例的数据操作
@SuppressLint("UseSparseArrays")
public class SoftwareDirectoryDao {

    @SuppressWarnings("unused")
	private static final String TAG = SoftwareDirectoryDao.class.getSimpleName();
    private ContentResolver resolver;
    
    public SoftwareDirectoryDao(Context context) {
        // Every method queries or writes through this resolver, which is taken once from the
        // context.
        this.resolver = context.getContentResolver();
    }
    
    public final boolean insertSoftwareDirectoryList(List<SoftwareDirectory> directoryList) {
        boolean result = false;
        // A null or empty list returns false without building a batch, so an empty list never
        // clears the stored directories.
        if (directoryList != null && directoryList.size() > 0) {
            try {
                // 批量插入数据
                ContentProviderOperation op = null;
                ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                // 删除目录表中的数据
                operations.add(ContentProviderOperation.newDelete(SoftwareDirectoryColumns.CONTENT_URI).build());
                for (SoftwareDirectory directory : directoryList) {
                    ContentValues cv = new ContentValues();
                    cv.put("sw_id", directory.getId());
                    cv.put("name", directory.getName());
                    cv.put("pinyin_letter", directory.getPinyinLetter());
                    op = ContentProviderOperation.newInsert(SoftwareDirectoryColumns.CONTENT_URI).withValues(cv).build();
                    operations.add(op);
                }

                // All operations go to the provider under this authority in one applyBatch call. A
                // RemoteException or OperationApplicationException turns the result to false.
                this.resolver.applyBatch("com.syletro.itouhu.data", operations);

                result = true;
            } catch (RemoteException | OperationApplicationException e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    public final List<SoftwareDirectory> getSoftwareDirectoryList() {
        List<SoftwareDirectory> infos = null;
        // A null sort order leaves row order to the provider. The method returns null, not an
        // empty list, when there is no cursor or no row.
        Cursor c = resolver.query(SoftwareDirectoryColumns.CONTENT_URI, null, null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                infos = new ArrayList<SoftwareDirectory>();
                do {
                    SoftwareDirectory item = new SoftwareDirectory();
                    int id = c.getInt(c.getColumnIndex("sw_id"));
                    String name = c.getString(c.getColumnIndex("name"));
                    String pinyinLetter = c.getString(c.getColumnIndex("pinyin_letter"));
                    item.setId(id);
                    item.setName(name);
                    item.setPinyinLetter(pinyinLetter);
                    infos.add(item);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return infos;
    }
}
