/*
 * Serves eight SQLite tables under the com.syletro.itouhu.data authority as an Android
 * ContentProvider. Each entry point asks the shared UriMatcher for a code and maps it to a table
 * and, for item URIs, to a key column. It then runs the operation on the writable database from
 * the helper built in onCreate. Successful inserts notify the new row's URI; delete and update
 * notify the requested URI even when no row changed. applyBatch wraps a list of operations in one
 * transaction on that same database, so the calls the base class makes for each operation commit
 * or roll back together.
 */
package com.syletro.itouhu.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Provider for authority com.syletro.itouhu.data. In a match code the tens digit picks the table
 * and the units digit picks the form: 1 means the whole table, 2 means one row named by a numeric
 * path segment. Example: 82 is viewpoints/#.
 */
public class DBProvider extends ContentProvider {
    public static final String TAG = DBProvider.class.getSimpleName();

    /**
     * Filled once by the static block at the end of the class and only read afterwards.
     */
    private static final UriMatcher uriMatcher;

    /**
     * Every entry point takes getWritableDatabase from this helper, which returns the same open
     * database object each time, so statements run during applyBatch join its transaction.
     */
    private SQLiteOpenHelper databaseHelper;

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        // Returning true reports a successful start; the helper does not open the database until
        // the first getWritableDatabase call.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI, matched or not.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long id = 0;
        // Only whole-table codes (11, 21 through 81) are handled; an item URI such as viewpoints/5
        // falls to default and ends in the SQLException below.
        switch (uriMatcher.match(uri)) {
        case 11:
            id = db.insert("users", null, values);
            // SQLiteDatabase.insert returns -1 on failure, so result stays null and the method
            // throws. On success the result is the table's CONTENT_URI with the new id appended,
            // for example id 5 gives CONTENT_URI plus /5, and only that URI is notified.
            if (id > 0) {
                result = ContentUris.withAppendedId(UsersColumns.CONTENT_URI, id);
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(result, null);
                }
            }
            break;
        case 21:
            id = db.insert("software", null, values);
            if (id > 0) {
                result = ContentUris.withAppendedId(SoftwareColumns.CONTENT_URI, id);
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(result, null);
                }
            }
            break;
        case 31:
            id = db.insert("orders", null, values);
            if (id > 0) {
                result = ContentUris.withAppendedId(OrdersColumns.CONTENT_URI, id);
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(result, null);
                }
            }
            break;
        case 41:
            id = db.insert("ongoing_orders", null, values);
            if (id > 0) {
                result = ContentUris.withAppendedId(OngoingOrdersColumns.CONTENT_URI, id);
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(result, null);
                }
            }
            break;
        case 51:
            id = db.insert("cancel_reason", null, values);
            if (id > 0) {
                result = ContentUris.withAppendedId(CancelReasonColumns.CONTENT_URI, id);
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(result, null);
                }
            }
            break;
        case 61:
            id = db.insert("complaint_reason", null, values);
            if (id > 0) {
                result = ContentUris.withAppendedId(ComplaintReasonColumns.CONTENT_URI, id);
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(result, null);
                }
            }
            break;
        case 71:
            id = db.insert("software_directory", null, values);
            if (id > 0) {
                result = ContentUris.withAppendedId(SoftwareDirectoryColumns.CONTENT_URI, id);
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(result, null);
                }
            }
            break;
        case 81:
            id = db.insert("viewpoints", null, values);
            if (id > 0) {
                result = ContentUris.withAppendedId(ViewpointsColumns.CONTENT_URI, id);
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(result, null);
                }
            }
            break;
        default:
            break;
        }
        if (result != null) {
            return result;
        }
        // Unknown uri or a failed insert
        throw new SQLException("Fail to insert row into " + uri.toString());
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProviderResult[] result = null;

        final SQLiteOpenHelper openHelper = databaseHelper;
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        try {
            // Insert, update and delete called by super.applyBatch get this same database from the
            // helper, so they run inside this transaction. If any operation throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every earlier
            // operation before the exception leaves. Each operation sends its change notification
            // as it runs, before the commit.
            db.beginTransaction();
            result = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            try {
                // Errors from ending the transaction are only printed. The database stays open, as
                // other binder threads may be using the same helper's database.
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Holds one result per operation, in order, as built by the base class.
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String table = "";
        // Each table has a default sort used only when the caller passes none. Item codes also add
        // a condition on a key column, using path segment 1, which the # pattern limits to digits.
        // For example orders/42 gives code 32, the condition order_id=42 and the sort order_id
        // desc.
        switch (uriMatcher.match(uri)) {
        case 11:
            table = "users";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "_id desc";
            }
            break;
        case 12:
            table = "users";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "_id desc";
            }
            // The users item URI compares phone_num with the segment, not _id.
            queryBuilder.appendWhere("phone_num=" + uri.getPathSegments().get(1));
            break;
        case 21:
            table = "software";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "sw_id asc";
            }
            break;
        case 22:
            table = "software";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "sw_id asc";
            }
            queryBuilder.appendWhere("sw_id=" + uri.getPathSegments().get(1));
            break;
        case 31:
            table = "orders";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "order_id desc";
            }
            break;
        case 32:
            table = "orders";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "order_id desc";
            }
            queryBuilder.appendWhere("order_id=" + uri.getPathSegments().get(1));
            break;
        case 41:
            table = "ongoing_orders";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "order_id desc";
            }
            break;
        case 42:
            table = "ongoing_orders";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "order_id desc";
            }
            queryBuilder.appendWhere("order_id=" + uri.getPathSegments().get(1));
            break;
        case 51:
            table = "cancel_reason";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "reason_id asc";
            }
            break;
        case 52:
            table = "cancel_reason";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "reason_id asc";
            }
            queryBuilder.appendWhere("reason_id=" + uri.getPathSegments().get(1));
            break;
        case 61:
            table = "complaint_reason";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "reason_id asc";
            }
            break;
        case 62:
            table = "complaint_reason";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "reason_id asc";
            }
            queryBuilder.appendWhere("reason_id=" + uri.getPathSegments().get(1));
            break;
        case 71:
            table = "software_directory";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "pinyin_letter asc";
            }
            break;
        case 72:
            table = "software_directory";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "pinyin_letter asc";
            }
            // Software directory items are selected by sw_id while the default order is
            // pinyin_letter.
            queryBuilder.appendWhere("sw_id=" + uri.getPathSegments().get(1));
            break;
        case 81:
            table = "viewpoints";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "_id desc";
            }
            break;
        case 82:
            table = "viewpoints";
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = "_id desc";
            }
            queryBuilder.appendWhere("viewpoint_id=" + uri.getPathSegments().get(1));
            break;
        default:
            // Unknown URIs fail here before any table is touched.
            throw new RuntimeException("Unknown uri " + uri.toString());
        }

        // The default branch has already thrown, so table always holds one of the eight names by
        // now.
        queryBuilder.setTables(table);
        // SQLiteQueryBuilder joins the appendWhere condition and the caller's selection with AND,
        // so an item URI narrows the caller's selection. selectionArgs bind only to the caller's
        // placeholders, because the id is written into the SQL as text.
        Cursor c = queryBuilder.query(sqlDatabase, projection, selection, selectionArgs, null, null, sortOrder);

        // Tell the cursor what uri to watch, so it knows when its source data changes
        if (getContext() != null && getContext().getContentResolver() != null) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        // The caller owns the returned cursor and must close it.
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
        int count = 0;
        String table = "";
        // The column that an item URI's id names, as in query and update.
        String key = null;
        switch (uriMatcher.match(uri)) {
        // A whole-table URI deletes what the caller's selection names, every row when it is null.
        // An item URI adds its id as one more condition.
        case 11:
        case 12:
            table = "users";
            key = "phone_num";
            break;
        case 21:
        case 22:
            table = "software";
            key = "sw_id";
            break;
        case 31:
        case 32:
            table = "orders";
            key = "order_id";
            break;
        case 41:
        case 42:
            table = "ongoing_orders";
            key = "order_id";
            break;
        case 51:
        case 52:
            table = "cancel_reason";
            key = "reason_id";
            break;
        case 61:
        case 62:
            table = "complaint_reason";
            key = "reason_id";
            break;
        case 71:
        case 72:
            table = "software_directory";
            key = "sw_id";
            break;
        case 81:
        case 82:
            table = "viewpoints";
            key = "viewpoint_id";
            break;
        default:
            throw new RuntimeException("Unknown uri " + uri.toString());
        }
        // Code modulo 10 is 2 only for item codes. Example: viewpoints/7 with selection read_flag
        // = ? and args [1] becomes (read_flag = ?) AND (viewpoint_id = ?) with args [1, 7]; with a
        // null selection it is just viewpoint_id = ?.
        if (uriMatcher.match(uri) % 10 == 2) {
            selection = DatabaseUtils.concatenateWhere(selection, key + " = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getPathSegments().get(1)});
        }
        count = sqlDatabase.delete(table, selection, selectionArgs);
        // The requested URI is notified even when count is 0.
        if (getContext() != null && getContext().getContentResolver() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase sqlDatabase = databaseHelper.getWritableDatabase();
        int count = 0;
        String table = "";
        String where = selection;
        // Whole-table codes pass the caller's selection through unchanged. Item codes write the
        // key column and the id into the where text, then append any caller selection after AND.
        // Example: viewpoints/7 with read_flag = ? gives viewpoint_id = 7 AND read_flag = ?, and
        // selectionArgs still line up because the id adds no placeholder.
        switch (uriMatcher.match(uri)) {
        case 11:
            table = "users";
            break;
        case 12:
            // As in query, a users item URI is keyed by phone_num.
            table = "users";
            where = "phone_num = " + uri.getPathSegments().get(1);
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + selection;
            }
            break;
        case 21:
            table = "software";
            break;
        case 22:
            table = "software";
            where = "sw_id = " + uri.getPathSegments().get(1);
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + selection;
            }
            break;
        case 31:
            table = "orders";
            break;
        case 32:
            table = "orders";
            where = "order_id = " + uri.getPathSegments().get(1);
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + selection;
            }
            break;
        case 41:
            table = "ongoing_orders";
            break;
        case 42:
            table = "ongoing_orders";
            where = "order_id = " + uri.getPathSegments().get(1);
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + selection;
            }
            break;
        case 51:
            table = "cancel_reason";
            break;
        case 52:
            table = "cancel_reason";
            where = "reason_id = " + uri.getPathSegments().get(1);
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + selection;
            }
            break;
        case 61:
            table = "complaint_reason";
            break;
        case 62:
            table = "complaint_reason";
            where = "reason_id = " + uri.getPathSegments().get(1);
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + selection;
            }
            break;
        case 71:
            table = "software_directory";
            break;
        case 72:
            table = "software_directory";
            where = "sw_id = " + uri.getPathSegments().get(1);
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + selection;
            }
            break;
        case 81:
            table = "viewpoints";
            break;
        case 82:
            table = "viewpoints";
            where = "viewpoint_id = " + uri.getPathSegments().get(1);
            if (!TextUtils.isEmpty(selection)) {
                where += " AND " + selection;
            }
            break;
        default:
            throw new RuntimeException("Unknown uri " + uri.toString());
        }
        // The count is the number of rows changed; the requested URI is notified even when it is
        // 0.
        count = sqlDatabase.update(table, values, where, selectionArgs);
        if (getContext() != null && getContext().getContentResolver() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    static {
        // NO_MATCH makes match return -1 for any URI not registered below, which each switch above
        // sends to its default branch. Each # accepts one numeric path segment, which is why the
        // item branches can read the id from path segment 1.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.syletro.itouhu.data", "users", 11);
        uriMatcher.addURI("com.syletro.itouhu.data", "users/#", 12);
        uriMatcher.addURI("com.syletro.itouhu.data", "software", 21);
        uriMatcher.addURI("com.syletro.itouhu.data", "software/#", 22);
        uriMatcher.addURI("com.syletro.itouhu.data", "orders", 31);
        uriMatcher.addURI("com.syletro.itouhu.data", "orders/#", 32);
        uriMatcher.addURI("com.syletro.itouhu.data", "ongoing_orders", 41);
        uriMatcher.addURI("com.syletro.itouhu.data", "ongoing_orders/#", 42);
        uriMatcher.addURI("com.syletro.itouhu.data", "cancel_reason", 51);
        uriMatcher.addURI("com.syletro.itouhu.data", "cancel_reason/#", 52);
        uriMatcher.addURI("com.syletro.itouhu.data", "complaint_reason", 61);
        uriMatcher.addURI("com.syletro.itouhu.data", "complaint_reason/#", 62);
        uriMatcher.addURI("com.syletro.itouhu.data", "software_directory", 71);
        uriMatcher.addURI("com.syletro.itouhu.data", "software_directory/#", 72);
        uriMatcher.addURI("com.syletro.itouhu.data", "viewpoints", 81);
        uriMatcher.addURI("com.syletro.itouhu.data", "viewpoints/#", 82);
    }
}
