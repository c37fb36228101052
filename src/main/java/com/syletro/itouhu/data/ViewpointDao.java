/*
 * Stores and reads viewpoint rows through the app's ContentResolver, so every call goes through
 * the provider behind ViewpointsColumns.CONTENT_URI instead of opening a database directly.
 * saveViewpoints upserts a list by probing each id with loadViewpoint in its short mode, then
 * updating or inserting. getViewpointListByLiverId gets a cursor of one liver's rows from
 * queryViewpointsByLiverId, newest timestamp first, and rebuilds each row as a full
 * LiveViewpointItem with one more query per row. The resolver is taken from the context once, at
 * construction, and all methods share it.
 */
package com.syletro.itouhu.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syletro.itouhu.db.ViewpointsColumns;
import com.syletro.itouhu.ui.item.LiveViewpointItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ViewpointDao {
    private static final String TAG = ViewpointDao.class.getSimpleName();

    private ContentResolver resolver;
    @SuppressWarnings("unused")
    private Context context;

    private TimeZone timeZone;

    public ViewpointDao(Context context) {
        resolver = context.getContentResolver();
        this.context = context;
        timeZone = Calendar.getInstance().getTimeZone();
    }

    /**
     * A non-negative id deletes only rows whose viewpoint_id equals it, so 0 counts as a real id.
     * Any negative id, such as -1, sends a delete with no selection, which the provider runs
     * against the whole table.
     */
    public final void deleteViewpoint(int viewpointId) {
        if (viewpointId >= 0) {
            resolver.delete(ViewpointsColumns.CONTENT_URI, "viewpoint_id = ?", new String[]{
                    String.valueOf(viewpointId)
            });
        } else {
            resolver.delete(ViewpointsColumns.CONTENT_URI, null, null);
        }
    }

    /**
     * 批量保存观点列表.
     *
     * @param viewpoints 观点列表
     * @return 保存观点的个数
     */
    public final int saveViewpoints(List<LiveViewpointItem> viewpoints) {
        // A null or empty list reports 0 and makes no resolver call.
        if (viewpoints == null || viewpoints.size() == 0) {
            return 0;
        }

        // Each item is written on its own, with no batch or transaction, so a failure partway
        // leaves the earlier items stored. Duplicates resolve in order: two items with id 9 and no
        // stored row give an insert and then an update of that new row.
        for (LiveViewpointItem viewpoint : viewpoints) {
            int viewpointId = viewpoint.getViewpointId();
            // The short load is only an existence check; loadViewpoint returns null for ids of 0
            // or below, so such items always take the insert branch.
            if (loadViewpoint(viewpointId, false) != null) {
                ContentValues content = LiveViewpointItem.toContentValues(viewpoint);
                resolver.update(ViewpointsColumns.CONTENT_URI, content, "viewpoint_id = ?",
                        new String[] {
                            String.valueOf(viewpointId)
                        });
            } else {
                ContentValues content = LiveViewpointItem.toContentValues(viewpoint);
                resolver.insert(ViewpointsColumns.CONTENT_URI, content);
            }
        }
        // The list size is returned whatever the resolver reported, not a count of rows changed.
        return viewpoints.size();
    }

    /**
     * Reads only the first matching row; with no sort given, the provider's default of _id desc
     * makes that the newest one. Returns null when the id is 0 or below or nothing matches. With
     * detail false only the viewpoint id is copied, which is enough for a null check.
     */
    private LiveViewpointItem loadViewpoint(int ViewpointId, boolean detail) {
        LiveViewpointItem view = null;
        Cursor cursor = null;
        if (ViewpointId > 0) {
            try {
                cursor = resolver.query(ViewpointsColumns.CONTENT_URI,
                        null, "viewpoint_id = ?",
                        new String[] {
                            String.valueOf(ViewpointId)
                        }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    view = LiveViewpointItem.create();
                    int columnIndex = -1;

                    columnIndex = cursor.getColumnIndex("viewpoint_id");
                    // Columns missing from the cursor or holding SQL NULL are skipped here and
                    // below, leaving whatever LiveViewpointItem.create() set for that field.
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setViewpointId(cursor.getInt(columnIndex));
                    }

                    if (!detail) {
                        // Returning inside the try still runs the finally block, so the cursor is
                        // closed in short mode too.
                        return view;
                    }

                    columnIndex = cursor.getColumnIndex("user_id");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setLiverIdAgain(cursor.getInt(columnIndex));
                    }

                    columnIndex = cursor.getColumnIndex("liver_id");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setLiverId(cursor.getInt(columnIndex));
                    }

                    columnIndex = cursor.getColumnIndex("from_vip");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setFromVip(cursor.getInt(columnIndex));
                    }
                    columnIndex = cursor.getColumnIndex("vip_content");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setVipContent(cursor.getInt(columnIndex));
                    }
                    columnIndex = cursor.getColumnIndex("read_flag");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setReadFlag(cursor.getInt(columnIndex));
                    }


                    columnIndex = cursor.getColumnIndex("nickname");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setNickname(cursor.getString(columnIndex));
                    }
                    columnIndex = cursor.getColumnIndex("head");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setHead(cursor.getString(columnIndex));
                    }
                    columnIndex = cursor.getColumnIndex("content");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setContent(cursor.getString(columnIndex));
                    }
                    columnIndex = cursor.getColumnIndex("thumbnail");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setThumbnail(cursor.getString(columnIndex));
                    }
                    columnIndex = cursor.getColumnIndex("artwork");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setArtwork(cursor.getString(columnIndex));
                    }

                    columnIndex = cursor.getColumnIndex("timestamp");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setTimestamp(cursor.getInt(columnIndex));
                    }

                    columnIndex = cursor.getColumnIndex("timeshow");
                    if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                        view.setTimeShow(cursor.getString(columnIndex));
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
        return view;
    }


    /**
     * @param liver_id need query liver id.
     */
    public final Cursor queryViewpointsByLiverId(int liver_id) {
        // Returns null for a liver id of 0 or below, or when the resolver gives no cursor.
        // Otherwise the caller owns the cursor, sorted newest timestamp first, and must close it.
        Cursor cursor = null;
        if (liver_id > 0) {
            Cursor output = resolver.query(ViewpointsColumns.CONTENT_URI, null, "liver_id = ?", new String[] {
                String.valueOf(liver_id)
            }, "timestamp DESC");
            if (output != null) {
                cursor = output;
            }
        }
        return cursor;
    }

    /**
     * Returns null, not an empty list, when the id is 0 or below or the liver has no rows, so
     * callers must check for null.
     */
    public final List<LiveViewpointItem> getViewpointListByLiverId(int liver_id) {
        List<LiveViewpointItem> viewpointList = null;
        Cursor cursor = queryViewpointsByLiverId(liver_id);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                viewpointList = new ArrayList<LiveViewpointItem>();
                do {
                    // Each row is fetched again by viewpoint_id, so rows sharing one viewpoint_id
                    // are all built from the same stored row.
                    viewpointList.add(loadViewpoint(cursor.getInt(cursor.getColumnIndex("viewpoint_id")), true));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return viewpointList;
    }
}
