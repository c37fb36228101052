/*
 * Holds one order's fields and converts them between JSON objects, Android Bundles and
 * ContentValues rows. The Bundle and JSON constructors fill the fields, then derive three
 * deadlines (confirm, prepay, send-password) from the start and create times. toBundle also writes
 * those deadlines, but under keys the Bundle constructor never reads, since it recomputes them.
 * fromJsonList and buildUpdateList parse an "items" array into orders; buildUpdateList keeps only
 * those whose status differs from a locally stored row. Every field is volatile, so single reads
 * and writes are seen across threads, but a group of fields is never updated as one unit.
 */
package com.syletro.itouhu.data;

import android.content.ContentValues;
import android.os.Bundle;

import com.syletro.itouhu.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unset fields keep sentinel defaults: -1 for order type, status, software id, gender and cancel
 * reason; 0 for rate, rent count, amounts and times; the empty string for text. toContentValues
 * and printOrder use these sentinels to tell set fields from unset ones.
 */
public class Order {
	private static final String TAG = Order.class.getSimpleName();

    private volatile String mOrderId = "";
    private volatile int mOrderType = -1;
    private volatile int mOrderStatus = -1;
    private volatile int mSwId = -1;
    private volatile String mSwName = "";

    // 对方的详细信息
    private volatile String mOppositePhone = "";
    private volatile String mOppositeHead = "";
    private volatile String mOppositeNickname = "";
    private volatile int mOppositeGender = -1;
    private volatile int mOppositeCreditRate = 0;
    private volatile int mOppositeRentCount = 0;

    /**
     * Times hold raw long values exactly as received, with 0 meaning unset; the time formatting in
     * printOrder is left to NetworkUtils.
     */
    private volatile long mCreateTime = 0;
    private volatile long mConfirmTime = 0;
    private volatile long mPayFinishTime = 0;
    /**
     * The three timeouts are never read from JSON or from a Bundle; they come only from the
     * derivation in the constructors or from their setters.
     */
    private volatile long mConfirmTimeout = 0;
    private volatile long mPrepayTimeout = 0;
    private volatile long mSendPasswdTimeout = 0;
    
    private volatile long mStartTime = 0;
    private volatile long mEndTime = 0;
    /**
     * Amounts are plain ints, and the class never checks that the total matches the actual amount
     * plus the service charge.
     */
    private volatile int mActualAmount = 0;
    private volatile int mServiceCharge = 0;
    private volatile String mSwUsername = ""; // 软件登录用户名
    private volatile String mSwPasswd = ""; // 软件登录密码
    
    private volatile int mTotalAmount = 0;
    
    // 订单取消的理由
    private volatile int mCancelReasonId = -1;
    private volatile String mCancelReasonOther = "";
    
    /**
     * Leaves every field at its sentinel; the timeouts stay 0 because no times are set.
     */
    public Order() {
    }

    /**
     * Reads the keys that toBundle writes, and a null Bundle gives the same defaults as the
     * no-argument constructor. The keys differ from the JSON ones for status ("status" versus
     * "o_stat") and for the opposite user's head, nickname and gender ("u_*" versus "op_*"), so
     * changing one format does not change the other.
     */
    public Order(Bundle args) {
        if (args != null) {
            mOrderId = args.getString("o_id", "");
            mOrderStatus = args.getInt("status", -1);
            mOrderType = args.getInt("o_t", -1);
            mSwId = args.getInt("s_id", -1);
            mSwName = args.getString("s_nm", "");
            mOppositePhone = args.getString("op_pn", "");
            mOppositeHead = args.getString("u_head", "");
            mOppositeNickname = args.getString("u_nn", "");
            mOppositeGender = args.getInt("u_sex", -1);
            mOppositeCreditRate = args.getInt("op_rate", 0);
            mOppositeRentCount = args.getInt("op_rn", 0);
            mSwUsername = args.getString("o_sun", "");
            mSwPasswd = args.getString("o_spwd", "");
            mCreateTime = args.getLong("o_ct", 0);
            mConfirmTime = args.getLong("o_cft", 0);
            mPayFinishTime = args.getLong("o_pft", 0);
            mActualAmount = args.getInt("o_aa", 0);
            mServiceCharge = args.getInt("o_sc", 0);
            mStartTime = args.getLong("o_st", 0);
            mEndTime = args.getLong("o_et", 0);
            mTotalAmount = args.getInt("o_ta", 0);
            mCancelReasonId = args.getInt("o_cr", -1);
            mCancelReasonOther = args.getString("o_cro", "");
            
            // 根据开始时间与创建时间推算各阶段的超时时间
            if (mStartTime != 0 && mCreateTime != 0) {
                // span is the lead time between creation and start, in the units of the time
                // fields. When it is zero or negative, neither branch runs and all three timeouts
                // stay 0.
                final long span = mStartTime - mCreateTime;
                // Long lead: fixed offsets before the start. Example: start 100000 and create
                // 80000 give span 20000 ≥ 10800, so confirm is 92800, prepay is 96400 and send is
                // 99940.
                if (span >= 180 * 60) {
        	    mConfirmTimeout = mStartTime - 120 * 60;
        	    mPrepayTimeout = mStartTime - 60 * 60;
        	    mSendPasswdTimeout = mStartTime - 60;
                } else if (span > 0 && span < 180 * 60) {
        	    // Short lead: the deadlines scale with the span using integer division. Example:
        	    // start 100000 and create 96000 give span 4000, so confirm is 98000, prepay is
        	    // 99000 and send is 99880; an odd span such as 4001 still gives confirm 98000.
        	    mConfirmTimeout = mStartTime - span / 2;
        	    // For spans under 120 the send-password deadline falls before mCreateTime.
        	    mPrepayTimeout = mStartTime - span / 4;
        	    mSendPasswdTimeout = mStartTime - 2 * 60;
        	}
            }
        }
    }
    
    /**
     * Private, so it is reached only through fromJsonList and buildUpdateList. Each key falls back
     * to its sentinel when absent or JSON null. A JSONException from a value of the wrong type is
     * caught here, so the fields after the failing key keep their defaults and the timeouts are
     * not derived.
     */
    private Order(JSONObject order) {
        try {
            mOrderId = order.isNull("o_id") ? "" : order.getString("o_id");
            mOrderType = order.isNull("o_t") ? -1 : order.getInt("o_t");
            mOrderStatus = order.isNull("o_stat") ? -1 : order.getInt("o_stat");
            mSwId = order.isNull("s_id") ? -1 : order.getInt("s_id");
            mSwName = order.isNull("s_nm") ? "" : order.getString("s_nm");
            mOppositePhone = order.isNull("op_pn") ? "" : order.getString("op_pn");
            mOppositeHead = order.isNull("op_head") ? "" : order.getString("op_head");
            mOppositeNickname = order.isNull("op_nn") ? "" : order.getString("op_nn");
            mOppositeGender = order.isNull("op_sex") ? -1 : order.getInt("op_sex");
            mOppositeCreditRate = order.isNull("op_rate") ? 0 : order.getInt("op_rate");
            mOppositeRentCount = order.isNull("op_rn") ? 0: order.getInt("op_rn");
            mCreateTime = order.isNull("o_ct") ? 0 : order.getLong("o_ct");
            mConfirmTime = order.isNull("o_cft") ? 0 : order.getLong("o_cft");
            mPayFinishTime = order.isNull("o_pft") ? 0 : order.getLong("o_pft");
            mStartTime = order.isNull("o_st") ? 0 : order.getLong("o_st");
            mEndTime = order.isNull("o_et") ? 0 : order.getLong("o_et");
            mSwUsername = order.isNull("o_sun") ? "" : order.getString("o_sun");
            mSwPasswd = order.isNull("o_spwd") ? "" : order.getString("o_spwd");
            mTotalAmount = order.isNull("o_ta") ? 0 : order.getInt("o_ta");
            mActualAmount = order.isNull("o_aa") ? 0 : order.getInt("o_aa");
            mServiceCharge = order.isNull("o_sc") ? 0 : order.getInt("o_sc");
            mCancelReasonId = order.isNull("o_cr") ? -1 : order.getInt("o_cr");
            mCancelReasonOther = order.isNull("o_cro") ? "" : order.getString("o_cro");
            
            // 根据开始时间与创建时间推算各阶段的超时时间
            if (mStartTime != 0 && mCreateTime != 0) {
                // Repeats the Bundle constructor's derivation line for line, so a change to the
                // offsets must be made in both places to keep the two paths in agreement.
                final long span = mStartTime - mCreateTime;
                if (span >= 180 * 60) {
        	    mConfirmTimeout = mStartTime - 120 * 60;
        	    mPrepayTimeout = mStartTime - 60 * 60;
        	    mSendPasswdTimeout = mStartTime - 60;
                } else if (span > 0 && span < 180 * 60) {
        	    mConfirmTimeout = mStartTime - span / 2;
        	    mPrepayTimeout = mStartTime - span / 4;
        	    mSendPasswdTimeout = mStartTime - 2 * 60;
        	}
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fresh default order on every call; the lock is taken on the Order class.
     */
    public static synchronized Order create() {
        return new Order();
    }
    
    /**
     * Reads every field of e, so e must not be null. The three timeout keys written here are not
     * read back by the Bundle constructor, which rebuilds them from the "o_st" and "o_ct" values.
     */
    public static Bundle toBundle(Order e) {
	final Bundle args = new Bundle();
	args.putString("o_id", e.mOrderId);
	args.putInt("o_t", e.mOrderType);
	args.putInt("status", e.mOrderStatus);
	args.putInt("s_id", e.mSwId);
	args.putString("s_nm", e.mSwName);
	args.putString("op_pn", e.mOppositePhone);
	args.putString("u_head", e.mOppositeHead);
	args.putString("u_nn", e.mOppositeNickname);
	args.putInt("u_sex", e.mOppositeGender);
	args.putInt("op_rate", e.mOppositeCreditRate);
	args.putInt("op_rn", e.mOppositeRentCount);
	args.putLong("o_ct", e.mCreateTime);
	args.putLong("o_cft", e.mConfirmTime);
	args.putLong("o_pft", e.mPayFinishTime);
	args.putLong("confirm_timeout", e.mConfirmTimeout);
	args.putLong("prepay_timeout", e.mPrepayTimeout);
	args.putLong("send_passwd_timeout", e.mSendPasswdTimeout);
	args.putInt("o_aa", e.mActualAmount);
	args.putInt("o_sc", e.mServiceCharge);
	args.putLong("o_st", e.mStartTime);
	args.putLong("o_et", e.mEndTime);
	args.putString("o_sun", e.mSwUsername);
	args.putString("o_spwd", e.mSwPasswd);
	args.putInt("o_ta", e.mTotalAmount);
	args.putInt("o_cr", e.mCancelReasonId);
	args.putString("o_cro", e.mCancelReasonOther);
	
	return args;
    }
    
    /**
     * Returns null, not an empty list, when "items" is missing, JSON null or an empty array. A
     * JSONException, such as "items" not being an array, is caught: the loop stops and the orders
     * parsed so far are returned. For example, an array whose third element is not an object
     * yields two orders. jsonObject itself must not be null.
     */
    public static List<Order> fromJsonList(JSONObject jsonObject) {
        JSONArray array = null;
        List<Order> result = null;
        JSONObject resultJo;
        Order order;

        try {
            array = jsonObject.isNull("items") ? null
                    : jsonObject.getJSONArray("items");

            if (array != null) {
                final int size = array.length();
                if (size != 0) {
                    result = new ArrayList<Order>(size);
                    for (int i = 0; i < size; i++) {
                	resultJo = array.getJSONObject(i);
                	
                	order = new Order(resultJo);
                	result.add(order);
                }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * oList must not be null.
     */
    public static List<Order> buildUpdateList(List<Map<String, String>> oList, JSONObject wholeListJo) {
	// Matches each parsed order against the rows in oList by o_id, ignoring case. Each map must
	// hold o_id, o_stat and o_t, with the last two parseable as ints, because a
	// NumberFormatException is not caught here. Returns null when "items" is missing or empty, and
	// an empty list when no status changed.
	List<Order> updateList = null;

        try {
            final JSONArray array = wholeListJo.isNull("items") ? null
                    : wholeListJo.getJSONArray("items");

            if (array != null) {
                final int size = array.length();
                if (size != 0) {
                    updateList = new ArrayList<Order>();
                    JSONObject resultJo;
                    Order order;
                    String oId;
                    int oStat;
                    Integer oStatDb;
                    Integer oType;
                    for (int i = 0; i < size; i++) {
                	resultJo = array.getJSONObject(i);
                	
                	order = new Order(resultJo);
                	oId = order.mOrderId;
                	oStat = order.mOrderStatus;
                	
                	// Example: server status 3 for id A1 and a local row a1 with o_stat 2 and o_t
                	// 1 add the server order with its type set to 1. An equal status adds nothing,
                	// and the scan goes on to any other row with the same id.
                	for (Map<String, String> dbOrder : oList) {
                	    if (dbOrder.get("o_id").equalsIgnoreCase(oId)) {
                		oStatDb = Integer.valueOf(dbOrder.get("o_stat"));
                		oType = Integer.valueOf(dbOrder.get("o_t"));
                		if (oStat != oStatDb.intValue()) {
                		    // The stored local type replaces the type parsed from JSON in the
                		    // returned order.
                		    order.mOrderType = oType.intValue();
                		    updateList.add(order);
                		    printOrder(order, "createOngoingOrderUpdateList()");
                		    // Stops at the first row with a differing status, so each server order
                		    // is added at most once.
                		    break;
                		}
                	    }
                	}
                }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

	return updateList;
    }

    public final String getOrderId() {
	return mOrderId;
    }

    /**
     * Pass a non-null string to this and the other string setters, since toContentValues and
     * printOrder call isEmpty on these fields.
     */
    public final void setOrderId(String id) {
	mOrderId = id;
    }

    public final int getOrderType() {
	return mOrderType;
    }

    public final void setOrderType(int orderType) {
	mOrderType = orderType;
    }

    public final int getOrderStatus() {
	return mOrderStatus;
    }

    public final void setOrderStatus(int status) {
	mOrderStatus = status;
    }

    public final int getSwId() {
	return mSwId;
    }

    public final void setSwId(int id) {
	mSwId = id;
    }

    public final String getSwName() {
	return mSwName;
    }

    public final void setSwName(String swName) {
	mSwName = swName;
    }

    public final String getOppositePhone() {
	return mOppositePhone;
    }

    public final void setOppositePhone(String oppositePhone) {
	mOppositePhone = oppositePhone;
    }

    public final String getOppositeHead() {
	return mOppositeHead;
    }

    public final void setOppositeHead(String oppositeHead) {
	mOppositeHead = oppositeHead;
    }

    public final String getOppositeNickname() {
	return mOppositeNickname;
    }

    public final void setOppositeNickname(String oppositeNickname) {
	mOppositeNickname = oppositeNickname;
    }

    public final int getOppositeGender() {
	return mOppositeGender;
    }

    public final void setOppositeGender(int oppositeGender) {
	mOppositeGender = oppositeGender;
    }

    /**
     * Returns the opposite user's rent count; unlike the other accessors for that user, its name
     * drops the Opposite prefix.
     */
    public final int getRentCount() {
	return mOppositeRentCount;
    }

    public final void setRentCount(int rentCount) {
	mOppositeRentCount = rentCount;
    }

    public final int getOppositeCreditRate() {
	return mOppositeCreditRate;
    }

    public final void setOppositeCreditRate(int oppositeCreditRate) {
	mOppositeCreditRate = oppositeCreditRate;
    }

    public final String getSwUsername() {
	return mSwUsername;
    }

    public final void setSwUsername(String swUsername) {
	mSwUsername = swUsername;
    }

    public final String getSwPasswd() {
	return mSwPasswd;
    }

    public final void setSwPasswd(String swPasswd) {
	mSwPasswd = swPasswd;
    }

    public final long getCreateTime() {
	return mCreateTime;
    }

    /**
     * Changing the create or start time through a setter does not update the three derived
     * timeouts; only the constructors compute them.
     */
    public final void setCreateTime(long createTime) {
	mCreateTime = createTime;
    }

    public final long getConfirmTime() {
	return mConfirmTime;
    }

    public final void setConfirmTime(long confirmTime) {
	mConfirmTime = confirmTime;
    }

    public final long getPayFinishTime() {
	return mPayFinishTime;
    }

    public final void setPayFinishTime(long payFinishTime) {
	mPayFinishTime = payFinishTime;
    }

    public final long getConfirmTimeout() {
	return mConfirmTimeout;
    }

    /**
     * Replaces a derived deadline directly, and nothing recomputes it later from the times.
     */
    public final void setConfirmTimeout(long confirmTimeout) {
	this.mConfirmTimeout = confirmTimeout;
    }

    public final long getPrepayTimeout() {
	return mPrepayTimeout;
    }

    public final void setPrepayTimeout(long prepayTimeout) {
	this.mPrepayTimeout = prepayTimeout;
    }

    public final long getSendPasswdTimeout() {
	return mSendPasswdTimeout;
    }

    public final void setSendPasswdTimeout(long sendPasswdTimeout) {
	mSendPasswdTimeout = sendPasswdTimeout;
    }

    public final long getStartTime() {
        return mStartTime;
    }
    
    public final void setStartTime(long startTime) {
        mStartTime = startTime;
    }
    
    public final long getEndTime() {
        return mEndTime;
    }
    
    public final void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }
    
    public final int getActualAmount() {
        return mActualAmount;
    }
    
    public final void setActualAmount(int pay) {
	mActualAmount = pay;
    }
    
    public final int getServiceCharge() {
        return mServiceCharge;
    }
    
    public final void setServiceCharge(int serCharge) {
	mServiceCharge = serCharge;
    }
    
    public final int getTotalAmount() {
        return mTotalAmount;
    }
    
    public final void setTotalAmount(int total) {
	mTotalAmount = total;
    }
    
    public final int getCancelReasonId() {
	return mCancelReasonId;
    }
    
    public final void setCancelReasonId(int id) {
	mCancelReasonId = id;
    }
    
    public final String getCancelReasonOther() {
	return mCancelReasonOther;
    }
    
    public final void setCancelReasonOther(String reason) {
	mCancelReasonOther = reason;
    }

    /**
     * Puts only fields that differ from their sentinels, so a ContentResolver update with this set
     * leaves the other columns as they are. A zero credit rate, rent count, amount or time also
     * counts as unset, so a real zero cannot be written this way; toFullContentValues writes it.
     * Times are stored as decimal strings, and e must not be null.
     */
    public static ContentValues toContentValues(Order e) {
        final ContentValues values = new ContentValues();

        if (!e.mOrderId.isEmpty())
            values.put("order_id", e.mOrderId);
        if (e.mOrderType >= 0)
            values.put("order_type", e.mOrderType);
        if (e.mOrderStatus >= 0)
            values.put("order_status", e.mOrderStatus);
        if (e.mSwId >= 0)
            values.put("sw_id", e.mSwId);
        if (!e.mSwName.isEmpty())
            values.put("sw_name", e.mSwName);
        if (!e.mOppositePhone.isEmpty())
            values.put("opposite_phone", e.mOppositePhone);
        if (!e.mOppositeHead.isEmpty())
            values.put("opposite_head", e.mOppositeHead);
        if (!e.mOppositeNickname.isEmpty())
            values.put("opposite_nickname", e.mOppositeNickname);
        if (e.mOppositeGender >= 0)
            values.put("opposite_gender", e.mOppositeGender);
        if (e.mOppositeCreditRate > 0)
            values.put("opposite_credit_rate", e.mOppositeCreditRate);
        if (e.mOppositeRentCount > 0)
            values.put("opposite_rent_cnt", e.mOppositeRentCount);
        if (e.mCreateTime > 0)
            values.put("order_create_time", String.valueOf(e.mCreateTime));
        if (e.mConfirmTime > 0)
            values.put("order_confirm_time", String.valueOf(e.mConfirmTime));
        if (e.mPayFinishTime > 0)
            values.put("order_pay_finish_time", String.valueOf(e.mPayFinishTime));
        if (e.mConfirmTimeout > 0)
            values.put("order_confirm_timeout", String.valueOf(e.mConfirmTimeout));
        if (e.mPrepayTimeout > 0)
            values.put("order_prepay_timeout", String.valueOf(e.mPrepayTimeout));
        if (e.mSendPasswdTimeout > 0)
            values.put("order_send_passwd_timeout", String.valueOf(e.mSendPasswdTimeout));
        if (e.mActualAmount > 0)
            values.put("actual_amount", e.mActualAmount);
        if (e.mServiceCharge > 0)
            values.put("service_charge", e.mServiceCharge);
        if (e.mStartTime > 0)
            values.put("start_time", String.valueOf(e.mStartTime));
        if (e.mEndTime > 0)
            values.put("end_time", String.valueOf(e.mEndTime));
        if (!e.mSwUsername.isEmpty())
            values.put("sw_username", e.mSwUsername);
        if (!e.mSwPasswd.isEmpty())
            values.put("sw_passwd", e.mSwPasswd);
        if (e.mTotalAmount > 0)
            values.put("total_amount", e.mTotalAmount);
        // The test is ">= 0", so reason id 0 is written as a set value, while -1 is skipped.
        if (e.mCancelReasonId >= 0)
            values.put("cancel_reason", e.mCancelReasonId);
        if (!e.mCancelReasonOther.isEmpty())
            values.put("cancel_reason_other", e.mCancelReasonOther);

        return values;
    }

    /**
     * Writes every column with sentinels included, for example -1 for an unknown type and "0" for
     * an unset time, so applying it replaces every column of the row.
     */
    public static ContentValues toFullContentValues(Order e) {
	final ContentValues values = new ContentValues();

	values.put("order_id", e.mOrderId);
	values.put("order_type", e.mOrderType);
	values.put("order_status", e.mOrderStatus);
	values.put("sw_id", e.mSwId);
	values.put("sw_name", e.mSwName);
	values.put("opposite_phone", e.mOppositePhone);
	values.put("opposite_head", e.mOppositeHead);
	values.put("opposite_nickname", e.mOppositeNickname);
	values.put("opposite_gender", e.mOppositeGender);
	values.put("opposite_credit_rate", e.mOppositeCreditRate);
	values.put("opposite_rent_cnt", e.mOppositeRentCount);
	values.put("order_create_time", String.valueOf(e.mCreateTime));
	values.put("order_confirm_time", String.valueOf(e.mConfirmTime));
	values.put("order_pay_finish_time", String.valueOf(e.mPayFinishTime));
	values.put("order_confirm_timeout", String.valueOf(e.mConfirmTimeout));
	values.put("order_prepay_timeout", String.valueOf(e.mPrepayTimeout));
	values.put("order_send_passwd_timeout", String.valueOf(e.mSendPasswdTimeout));
	values.put("actual_amount", e.mActualAmount);
	values.put("service_charge", e.mServiceCharge);
	values.put("start_time", String.valueOf(e.mStartTime));
	values.put("end_time", String.valueOf(e.mEndTime));
	values.put("sw_username", e.mSwUsername);
	values.put("sw_passwd", e.mSwPasswd);
	values.put("total_amount", e.mTotalAmount);
	values.put("cancel_reason", e.mCancelReasonId);
	values.put("cancel_reason_other", e.mCancelReasonOther);

	return values;
    }

    // 调试信息只构建字符串，不写日志
    private static void printOrder(Order order, String tag) {
	// The calendar is used only to get the default time zone for formatting the time fields.
	Calendar ca = Calendar.getInstance();
	TimeZone tz = ca.getTimeZone();
    
        new StringBuilder("----- ").append(tag).append(" -----");
        
        // Each field is shown only when it differs from its sentinel, using the same tests as
        // toContentValues.
        if (!order.getOrderId().isEmpty())
            new StringBuilder("mOrderId               = ").append(order.getOrderId());
    	if (order.getOrderType() >= 0)
            new StringBuilder("mOrderType             = ").append(order.getOrderType());
        if (order.getOrderStatus() >= 0)
            new StringBuilder("mOrderStatus           = ").append(order.getOrderStatus());
        if (order.getSwId() >= 0)
            new StringBuilder("mSwId                  = ").append(order.getSwId());
        if (!order.getSwName().isEmpty())
            new StringBuilder("mSwName                = ").append(order.getSwName());
        if (!order.getOppositePhone().isEmpty())
            new StringBuilder("mPhone                 = ").append(order.getOppositePhone());
        if (!order.getOppositeHead().isEmpty())
            new StringBuilder("mHeadUrl               = ").append(order.getOppositeHead());
        if (!order.getOppositeNickname().isEmpty())
            new StringBuilder("mNickname              = ").append(order.getOppositeNickname());
        if (order.getOppositeGender() >= 0)
            new StringBuilder("mGender                = ").append(order.getOppositeGender());
        if (order.getOppositeCreditRate() > 0)
            new StringBuilder("mRate                  = ").append(order.getOppositeCreditRate());
        if (order.getRentCount() > 0)
            new StringBuilder("mRentCnt               = ").append(order.getRentCount());
        if (!order.getSwUsername().isEmpty())
            new StringBuilder("mSwUsername            = ").append(order.getSwUsername());
        if (!order.getSwPasswd().isEmpty())
            new StringBuilder("mSwPasswd              = ").append(order.getSwPasswd());
        if (order.getTotalAmount() > 0)
            new StringBuilder("mTotalAmount           = ").append(order.getTotalAmount());
        if (order.getActualAmount() > 0)
            new StringBuilder("mActualAmount          = ").append(order.getActualAmount());
        if (order.getServiceCharge() > 0)
            new StringBuilder("mServiceCharge         = ").append(order.getServiceCharge());
        if (order.getCancelReasonId() >= 0)
            new StringBuilder("mCancelReasonId        = ").append(order.getCancelReasonId());
        if (!order.getCancelReasonOther().isEmpty())
            new StringBuilder("mCancelOther           = ").append(order.getCancelReasonOther());
        if (order.getStartTime() > 0)
            new StringBuilder("mBeginTime             = ").append(NetworkUtils.formatTime(order.getStartTime(), tz));
        if (order.getEndTime() > 0)
            new StringBuilder("mEndTime               = ").append(NetworkUtils.formatTime(order.getEndTime(), tz));
        if (order.getCreateTime() > 0)
            new StringBuilder("mCreateTime            = ").append(NetworkUtils.formatTime(order.getCreateTime(), tz));
        if (order.getConfirmTime() > 0)
            new StringBuilder("mConfirmTime           = ").append(NetworkUtils.formatTime(order.getConfirmTime(), tz));
        if (order.getPayFinishTime() > 0)
            new StringBuilder("mPayTime               = ").append(NetworkUtils.formatTime(order.getPayFinishTime(), tz));
        if (order.getConfirmTimeout() > 0)
            new StringBuilder("mConfirmTimeout        = ").append(NetworkUtils.formatTime(order.getConfirmTimeout(), tz));
        if (order.getPrepayTimeout() > 0)
            new StringBuilder("mPrepayTimeout         = ").append(NetworkUtils.formatTime(order.getPrepayTimeout(), tz));
        if (order.getSendPasswdTimeout() > 0)
            new StringBuilder("mSendTimeout           = ").append(NetworkUtils.formatTime(order.getSendPasswdTimeout(), tz));
        
        new StringBuilder("----- ").append(tag).append(" -----");
    }
}
