/*
 * Handles JPush broadcasts. Custom messages of content type liver_vip_remind are parsed into
 * viewpoint items, stored through ViewpointDao and announced by a local broadcast. Notification
 * arrivals of type liver_apply_result relay the review outcome by local broadcast, and an approval
 * saves the liver ID in AppPrefs. bundleToString flattens the extras into key/value text, which
 * onReceive gathers with the action into a StringBuilder. JSON errors are caught, so malformed
 * extras stop handling of that broadcast before anything is sent.
 */
package com.syletro.itouhu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.syletro.itouhu.data.ViewpointDao;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.ui.item.LiveViewpointItem;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收 JPush 的自定义消息与通知
 */
public class TouhuPushReceiver extends BroadcastReceiver {
    private static final String logTag = TouhuPushReceiver.class.getSimpleName();

    /**
     * Reads each key with the getter for its known type, since Bundle.getString returns null for
     * an int or boolean entry. The JSON extra is expanded into one line per inner key, and an
     * empty JSON extra is skipped. Example: an extra of {"a":"1"} adds "key:" plus the EXTRA_EXTRA
     * key name, then ", value: [a - 1]".
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                stringBuilder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                stringBuilder.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    continue;
                }
                try {
                    // If parsing fails, nothing is added for this key and the loop moves on to the
                    // next key.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        stringBuilder.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                }
            } else {
                stringBuilder.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored entirely.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[TouhuPushReceiver] onReceive - ").append(intent.getAction());
            stringBuilder.append(", extras: ").append(bundleToString(bundle));

            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) { // jpush sdk新消息
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);

                // Both the JSON extras and the content type must be non-empty, and the type match
                // below ignores case.
                if (!TextUtils.isEmpty(extras) && !TextUtils.isEmpty(contentType)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extras);
                        if (contentType.equalsIgnoreCase("liver_vip_remind")) {
                            // Times are parsed against the device's default time zone, taken from
                            // a fresh Calendar.
                            Calendar cal = Calendar.getInstance();
                            TimeZone tz = cal.getTimeZone();
                            List<LiveViewpointItem> viewpoints = LiveViewpointItem.parseList(jsonObject, tz);
                            // Storage and the local broadcast happen only when at least one item
                            // was parsed. The broadcast itself carries no data.
                            if (viewpoints != null && viewpoints.size() != 0) {
                                ViewpointDao viewpointDao = new ViewpointDao(context);
                                viewpointDao.saveViewpoints(viewpoints);
                                Intent vipLiveQuestionIntent = new Intent("com.syletro.itouhu.action.receive.vip.question");
                                // LocalBroadcastManager delivers only to receivers registered with
                                // it in this process.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(vipLiveQuestionIntent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { // jpush sdk通知到达
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (!TextUtils.isEmpty(extras)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extras);
                        // isNull is true both for a missing key and for a JSON null, and either
                        // one skips all the review handling.
                        if (!jsonObject.isNull("push_notification_type")) {
                            String type = jsonObject.optString("push_notification_type", "");
                            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("liver_apply_result")) {
                                Bundle reviewBundle = new Bundle();
                                if (!jsonObject.isNull("liver_cert_status")) {
                                    // A status read as 0, or any value other than 1 or 2, matches
                                    // no case and sends nothing.
                                    int liver_cert_status = jsonObject.optInt("liver_cert_status", 0);
                                    reviewBundle.putInt("liver_cert_status", liver_cert_status);
                                    switch (liver_cert_status) {
                                        case 1: // 申请未通过
                                            // optString gives an empty string for an absent field,
                                            // so the denied bundle always has every text key. An
                                            // absent role becomes -1 and an absent apply ID
                                            // becomes 0.
                                            String reason = jsonObject.optString("liver_cert_fail_reason");
                                            reviewBundle.putString("liver_cert_name", jsonObject.optString("liver_cert_name"));
                                            reviewBundle.putString("liver_cert_idnum", jsonObject.optString("liver_cert_idnum"));
                                            reviewBundle.putString("liver_email", jsonObject.optString("liver_email"));
                                            reviewBundle.putString("liver_good_at", jsonObject.optString("liver_good_at"));
                                            reviewBundle.putString("liver_career_title", jsonObject.optString("liver_career_title"));
                                            reviewBundle.putString("liver_cert_idcard_front", jsonObject.optString("liver_cert_idcard_front"));
                                            reviewBundle.putString("liver_cert_idcard_back", jsonObject.optString("liver_cert_idcard_back"));
                                            reviewBundle.putInt("liver_role", jsonObject.optInt("liver_role", -1));

                                            reviewBundle.putInt("liver_apply_id", jsonObject.optInt("liver_apply_id", 0));
                                            // Integer division truncates: a raw 1999 becomes 19,
                                            // and 99 becomes 0.
                                            reviewBundle.putInt("rss_price_month", jsonObject.optInt("rss_price_month", 0) / 100);
                                            reviewBundle.putInt("rss_price_season", jsonObject.optInt("rss_price_season", 0) / 100);
                                            reviewBundle.putInt("rss_price_year", jsonObject.optInt("rss_price_year", 0) / 100);
                                            Intent deniedResultIntent = new Intent("com.syletro.itouhu.action.liver.apply.result");
                                            // The status is also in the bundle extras under
                                            // "liver_cert_status", so listeners can read it under
                                            // either key.
                                            deniedResultIntent.putExtra("com.syletro.itouhu.extra.liver.apply.result", liver_cert_status);
                                            deniedResultIntent.putExtra("com.syletro.itouhu.extra.liver.apply.fail.reason", reason);
                                            deniedResultIntent.putExtras(reviewBundle);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(deniedResultIntent);
                                            break;
                                        case 2: // 申请通过
                                            // An absent liver_id stores -1. The ID is saved before
                                            // the broadcast is sent.
                                            int id = jsonObject.optInt("liver_id", -1);
                                            AppPrefs.setLiverId(context, id);
                                            Intent approvedResultIntent = new Intent("com.syletro.itouhu.action.liver.apply.result");
                                            approvedResultIntent.putExtra("com.syletro.itouhu.extra.liver.apply.result", liver_cert_status);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(approvedResultIntent);
                                            AppPrefs.setLiverId(context, id);
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // This runs for every notification arrival, including ones whose extras were empty
                // or failed to parse.
                stringBuilder.append("[TouhuPushReceiver] EXTRA_NOTIFICATION_ID: : ").append(bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            } else {
                // Any action other than a message or notification arrival only adds a line to the
                // text.
                stringBuilder.append("[TouhuPushReceiver] Unhandled intent - ").append(intent.getAction());
            }
        }

    }
}
