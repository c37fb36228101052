/*
 * Reads and writes order rows through the Android ContentResolver at
 * OngoingOrdersColumns.CONTENT_URI, keyed by the order_id column. Writers build ContentValues
 * either from Order's converters or field by field, and the batch methods gather one
 * ContentProviderOperation per order and apply them in a single applyBatch call. Readers map
 * cursor columns back onto an Order. queryOrderList first scans every row's order_id and then
 * calls queryOrder once per id, so each listed order costs one extra query. Cursors opened by the
 * query methods are closed in finally blocks before they return.
 */
package com.syletro.itouhu.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.syletro.itouhu.db.OngoingOrdersColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDao {
	
	private static final String TAG = OrderDao.class.getSimpleName();
	/**
	 * Obtained once from the Context given to the constructor; every read and write in this class
	 * goes through it.
	 */
	private ContentResolver resolver;
	
	public OrderDao(Context context) {
		resolver = context.getContentResolver();
	}
	
	/**
	 * TextUtils.isEmpty is true for both null and "", and either one takes the branch with no
	 * selection, which deletes every row at the URI rather than none.
	 */
	public final void deleteOrder(String orderId) {
		if (!TextUtils.isEmpty(orderId)) {
			resolver.delete(OngoingOrdersColumns.CONTENT_URI, "order_id" + " = ?", new String[] {orderId});
		} else {
			resolver.delete(OngoingOrdersColumns.CONTENT_URI, null, null);
		}
	}
	
	/**
	 * Writes all fields via Order.toFullContentValues and returns the Uri the provider reports for
	 * the new row; unlike updateOrder, it does not look up order_id first.
	 */
	public final Uri insertOrder(Order order) {
		ContentValues content = Order.toFullContentValues(order);
		return resolver.insert(OngoingOrdersColumns.CONTENT_URI, content);
	}
	
	/**
	 * Returns true only when the batch was applied; a null or empty list, a RemoteException or an
	 * OperationApplicationException yields false, with the exception's stack trace printed.
	 * Example: three orders become three insert operations sent in one applyBatch call.
	 */
	public final boolean insertOrderList(List<Order> infoList) {
		boolean res = false;
		if (infoList != null && infoList.size() > 0) {
			try {
				ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
				ContentProviderOperation.Builder builder;
				ContentValues cv;
				for (Order info : infoList) {
					cv = Order.toFullContentValues(info);
					builder = ContentProviderOperation.newInsert(OngoingOrdersColumns.CONTENT_URI);
					builder.withValues(cv);
					opList.add(builder.build());
				}
				// All collected operations go in one call to the provider registered under this
				// authority.
				resolver.applyBatch("com.syletro.itouhu.data", opList);
				res = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
	/**
	 * Uses Order.toContentValues rather than the full variant, so only what that converter emits
	 * is written, and each operation touches only rows whose order_id equals that order's id.
	 */
	public final boolean updateOrderList(List<Order> infoList) {
		boolean res = false;
		if (infoList != null && infoList.size() > 0) {
			try {
				ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
				ContentProviderOperation.Builder builder;
				ContentValues cv;
				for (Order info : infoList) {
					cv = Order.toContentValues(info);
					// If any order yields no values, the method returns false at once and none of
					// the collected operations are applied, including those for earlier orders.
					if (!(cv.size() > 0)) {
						return false;
					}
					builder = ContentProviderOperation.newUpdate(OngoingOrdersColumns.CONTENT_URI);
					builder.withSelection(new StringBuilder().append("order_id").
							append(" = ?").toString(), new String[]{info.getOrderId()});
					builder.withValues(cv);
					opList.add(builder.build());
				}
				resolver.applyBatch("com.syletro.itouhu.data", opList);
				res = true;
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
	/**
	 * Upserts one order: when a row with its order_id exists, only fields that pass their filter
	 * are written; otherwise the whole order is inserted. Returns the provider's updated row
	 * count, or 1 after an insert whatever Uri insertOrder returned.
	 */
	public final int updateOrder(Order order) {
		int res = 1;
		String orderId = order.getOrderId();
		// queryOrder with all=false reads only order_id, which is enough to test whether the row
		// exists; an empty orderId makes it return null, so such an order takes the insert branch.
		if (queryOrder(orderId, false) != null) {
			ContentValues content = new ContentValues();
			if (!order.getOrderId().isEmpty()) {
				content.put("order_id", order.getOrderId());
			}
			// These int fields count as set at >= 0, so 0 is written; counts, amounts and times
			// below use > 0, so 0 is never written and cannot clear a stored value. Example:
			// order_type 0 is stored, but actual_amount 0 leaves the old amount in place.
			if (order.getOrderType() >= 0) {
				content.put("order_type", order.getOrderType());
			}
			if (order.getOrderStatus() >= 0) {
				content.put("order_status", order.getOrderStatus());
			}
			if (order.getSwId() >= 0) {
				content.put("sw_id", order.getSwId());
			}
			// String fields are written only when non-empty, so an empty string leaves the stored
			// value unchanged.
			if (!order.getSwName().isEmpty()) {
				content.put("sw_name", order.getSwName());
			}
			if (!order.getOppositePhone().isEmpty()) {
				content.put("opposite_phone", order.getOppositePhone());
			}
			if (!order.getOppositeHead().isEmpty()) {
				content.put("opposite_head", order.getOppositeHead());
			}
			if (!order.getOppositeNickname().isEmpty()) {
				content.put("opposite_nickname", order.getOppositeNickname());
			}
			if (order.getOppositeGender() >= 0) {
				content.put("opposite_gender", order.getOppositeGender());
			}
			if (order.getOppositeCreditRate() > 0) {
				content.put("opposite_credit_rate", order.getOppositeCreditRate());
			}
			if (order.getRentCount() > 0) {
				content.put("opposite_rent_cnt", order.getRentCount());
			}
			// Times are stored as decimal strings, which queryOrder reads back with
			// Long.parseLong. Example: 1500 is stored as "1500".
			if (order.getCreateTime() > 0) {
				content.put("order_create_time", String.valueOf(order.getCreateTime()));
			}
			if (order.getConfirmTime() > 0) {
				content.put("order_confirm_time", String.valueOf(order.getConfirmTime()));
			}
			if (order.getPayFinishTime() > 0) {
				content.put("order_pay_finish_time", String.valueOf(order.getPayFinishTime()));
			}
			if (order.getConfirmTimeout() > 0) {
				content.put("order_confirm_timeout", String.valueOf(order.getConfirmTimeout()));
			}
			if (order.getPrepayTimeout() > 0) {
				content.put("order_prepay_timeout", String.valueOf(order.getPrepayTimeout()));
			}
			if (order.getSendPasswdTimeout() > 0) {
				content.put("order_send_passwd_timeout", String.valueOf(order.getSendPasswdTimeout()));
			}
			if (order.getActualAmount() > 0) {
				content.put("actual_amount", order.getActualAmount());
			}
			if (order.getServiceCharge() > 0) {
				content.put("service_charge", order.getServiceCharge());
			}
			if (order.getStartTime() > 0) {
				content.put("start_time", String.valueOf(order.getStartTime()));
			}
			if (order.getEndTime() > 0) {
				content.put("end_time", String.valueOf(order.getEndTime()));
			}
			if (!order.getSwUsername().isEmpty()) {
				content.put("sw_username", order.getSwUsername());
			}
			if (!order.getSwPasswd().isEmpty()) {
				content.put("sw_passwd", order.getSwPasswd());
			}
			if (order.getTotalAmount() > 0) {
				content.put("total_amount", order.getTotalAmount());
			}
			if (order.getCancelReasonId() >= 0) {
				content.put("cancel_reason", order.getCancelReasonId());
			}
			if (!order.getCancelReasonOther().isEmpty()) {
				content.put("cancel_reason_other", order.getCancelReasonOther());
			}
			// The provider's row count becomes the result; 0 means no row matched the order_id
			// when the update ran.
			int updateResult = resolver.update(OngoingOrdersColumns.CONTENT_URI, content, 
					"order_id" + " = ?", new String[] {orderId});
			res = updateResult;
		} else {
			insertOrder(order);
			res = 1;
		}
		return res;
	}
	
	/**
	 * Sets order_status to 3 for an existing order and returns the number of rows updated, or 0
	 * when no row has that order_id or the id is empty.
	 */
	public final int updateOrderStatus(String orderId) {
		int res = 0;
		if (queryOrder(orderId, false) != null) {
			ContentValues content = new ContentValues();
			content.put("order_status", 3);
			int updateResult = resolver.update(OngoingOrdersColumns.CONTENT_URI, content, 
					"order_id" + " = ?", new String[] {orderId});
			res = updateResult;
		} else {
			res = 0;
		}
		return res;
	}
	
	/**
	 * Returns null for an empty id, a null cursor or no matching row. With all=false only order_id
	 * is filled; otherwise every listed column that is present and non-null. Only the first
	 * matching row is read.
	 */
	public final Order queryOrder(String orderId, boolean all) {
		if (orderId.isEmpty()) {
			return null;
		}
		Cursor cc = null;
		cc = resolver.query(OngoingOrdersColumns.CONTENT_URI, null, 
				"order_id" + " = ?", new String[] {orderId}, null);
		Order res = null;
		try {
			if (cc == null) {
				return null;
			}
			if (!cc.moveToFirst()) {
				return null;
			}
			res = Order.create();
			// getColumnIndex returns -1 for a missing column; with the isNull test, absent or null
			// values leave whatever Order.create() set.
			int index = cc.getColumnIndex("order_id");
			if (index != -1 && !cc.isNull(index)) {
				res.setOrderId(cc.getString(index));
			}
			// Returning here still runs the finally block, so the cursor is closed on this early
			// path too.
			if (!all) {
				return res;
			}
			index = cc.getColumnIndex("order_status");
			if (index != -1 && !cc.isNull(index)) {
				res.setOrderStatus(cc.getInt(index));
			}
			index = cc.getColumnIndex("order_type");
			if (index != -1 && !cc.isNull(index)) {
				res.setOrderType(cc.getInt(index));
			}
			index = cc.getColumnIndex("sw_id");
			if (index != -1 && !cc.isNull(index)) {
				res.setSwId(cc.getInt(index));
			}
			index = cc.getColumnIndex("sw_name");
			if (index != -1 && !cc.isNull(index)) {
				res.setSwName(cc.getString(index));
			}
			index = cc.getColumnIndex("opposite_phone");
			if (index != -1 && !cc.isNull(index)) {
				res.setOppositePhone(cc.getString(index));
			}
			index = cc.getColumnIndex("opposite_nickname");
			if (index != -1 && !cc.isNull(index)) {
				res.setOppositeNickname(cc.getString(index));
			}
			index = cc.getColumnIndex("opposite_head");
			if (index != -1 && !cc.isNull(index)) {
				res.setOppositeHead(cc.getString(index));
			}
			index = cc.getColumnIndex("opposite_gender");
			if (index != -1 && !cc.isNull(index)) {
				res.setOppositeGender(cc.getInt(index));
			}
			index = cc.getColumnIndex("opposite_rent_cnt");
			if (index != -1 && !cc.isNull(index)) {
				res.setRentCount(cc.getInt(index));
			}
			index = cc.getColumnIndex("opposite_credit_rate");
			if (index != -1 && !cc.isNull(index)) {
				res.setOppositeCreditRate(cc.getInt(index));
			}
			index = cc.getColumnIndex("sw_username");
			if (index != -1 && !cc.isNull(index)) {
				res.setSwUsername(cc.getString(index));
			}
			index = cc.getColumnIndex("sw_passwd");
			if (index != -1 && !cc.isNull(index)) {
				res.setSwPasswd(cc.getString(index));
			}
			index = cc.getColumnIndex("order_create_time");
			if (index != -1 && !cc.isNull(index)) {
				// A stored value that is not a whole number makes Long.parseLong throw
				// NumberFormatException, which propagates after the cursor is closed.
				res.setCreateTime(Long.parseLong(cc.getString(index)));
			}
			index = cc.getColumnIndex("order_confirm_time");
			if (index != -1 && !cc.isNull(index)) {
				res.setConfirmTime(Long.parseLong(cc.getString(index)));
			}
			index = cc.getColumnIndex("order_pay_finish_time");
			if (index != -1 && !cc.isNull(index)) {
				res.setPayFinishTime(Long.parseLong(cc.getString(index)));
			}
			index = cc.getColumnIndex("order_confirm_timeout");
			if (index != -1 && !cc.isNull(index)) {
				res.setConfirmTimeout(Long.parseLong(cc.getString(index)));
			}
			index = cc.getColumnIndex("order_prepay_timeout");
			if (index != -1 && !cc.isNull(index)) {
				res.setPrepayTimeout(Long.parseLong(cc.getString(index)));
			}
			index = cc.getColumnIndex("order_send_passwd_timeout");
			if (index != -1 && !cc.isNull(index)) {
				res.setSendPasswdTimeout(Long.parseLong(cc.getString(index)));
			}
			index = cc.getColumnIndex("actual_amount");
			if (index != -1 && !cc.isNull(index)) {
				res.setActualAmount(cc.getInt(index));
			}
			index = cc.getColumnIndex("service_charge");
			if (index != -1 && !cc.isNull(index)) {
				res.setServiceCharge(cc.getInt(index));
			}
			index = cc.getColumnIndex("start_time");
			if (index != -1 && !cc.isNull(index)) {
				res.setStartTime(Long.parseLong(cc.getString(index)));
			}
			index = cc.getColumnIndex("end_time");
			if (index != -1 && !cc.isNull(index)) {
				res.setEndTime(Long.parseLong(cc.getString(index)));
			}
			index = cc.getColumnIndex("total_amount");
			if (index != -1 && !cc.isNull(index)) {
				res.setTotalAmount(cc.getInt(index));
			}
			index = cc.getColumnIndex("cancel_reason");
			if (index != -1 && !cc.isNull(index)) {
				res.setCancelReasonId(cc.getInt(index));
			}
			index = cc.getColumnIndex("cancel_reason_other");
			if (index != -1 && !cc.isNull(index)) {
				res.setCancelReasonOther(cc.getString(index));
			}
		} finally {
			// Close errors are printed and swallowed so they do not replace the result or an
			// exception thrown from the body.
			if (cc != null) {
				try {
					cc.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}
	
	/**
	 * Returns a cursor over all rows with all columns, or null when the provider gives none; the
	 * caller must close it.
	 */
	private Cursor queryAllCursor() {
		Cursor cc = resolver.query(OngoingOrdersColumns.CONTENT_URI, null, null, null, null);
		if (cc == null) {
			cc = null;
		}
		return cc;
	}
	
	/**
	 * Returns null, not an empty list, when there are no rows or the cursor is null. Each row's
	 * order_id is passed to queryOrder(id, true), which opens its own cursor while this one is
	 * still open.
	 */
	public final List<Order> queryOrderList() {
		List<Order> res = null;
		Cursor cc = queryAllCursor();
		try {
		if (cc != null && cc.moveToFirst()) {
			res = new ArrayList<Order>();
			String orderId = null;
			do {
				orderId = cc.getString(cc.getColumnIndex("order_id"));
				// An empty order_id makes queryOrder return null, and that null is still added to
				// the list.
				Order info = queryOrder(orderId, true);
				res.add(info);
			} while (cc.moveToNext());
		}
		} finally {
			if (cc != null) {
				cc.close();
			}
		}
		return res;
	}
	
	/**
	 * Builds one map per row whose status is not 0, 6, 7, 8 or 9, with keys o_id, o_stat and o_t
	 * holding order_id, order_status and order_type as strings. Returns null when there are no
	 * rows, but an empty list when rows exist and all are filtered out. Example: a row with status
	 * 3 and type 1 yields o_stat "3" and o_t "1".
	 */
	public final List<Map<String, String>> queryOrderStatusList() {
		List<Map<String, String>> res = null;
		Cursor cc = queryAllCursor();
		try {
		if (cc != null && cc.moveToFirst()) {
			res = new ArrayList<Map<String, String>>();
			int orderStatus = 0;
			String orderId = null;
			int orderType = 0;
			do {
				Map<String, String> item = new HashMap<String, String>();
				orderId = cc.getString(cc.getColumnIndex("order_id"));
				orderStatus = cc.getInt(cc.getColumnIndex("order_status"));
				if ((orderStatus != 6) && 
						(orderStatus != 8) && 
						(orderStatus != 7) && 
						(orderStatus != 0) && 
						(orderStatus != 9)) {
					// order_type is read only for rows that pass the status filter.
					orderType = cc.getInt(cc.getColumnIndex("order_type"));
					item.put("o_id", orderId);
					item.put("o_stat", String.valueOf(orderStatus));
					item.put("o_t", String.valueOf(orderType));
					res.add(item);
				}
			} while (cc.moveToNext());
		}
		} finally {
			if (cc != null) {
				cc.close();
			}
		}
		return res;
	}

}
