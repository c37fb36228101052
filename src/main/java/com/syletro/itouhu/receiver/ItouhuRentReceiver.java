/*
 * Reacts to app-internal order and version broadcasts. Two actions restart or cancel the
 * ItouhuRentService query alarm. Six order-state actions each map to a fixed notification ID, and
 * a new-version action posts its own notification. For order notifications, showOrderNotification
 * picks the ticker, title and message strings from the ID. Every notification is posted only when
 * AppPrefs reports notifications enabled, and its tap is routed as a broadcast to
 * HandleNotificationReceiver rather than straight to an activity.
 */
package com.syletro.itouhu.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.NotificationHelper;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.service.ItouhuRentService;
import com.syletro.itouhu.ui.SettingsActivity;

public class ItouhuRentReceiver extends BroadcastReceiver {
    /**
     * Static, so it is shared by every instance and each constructor call overwrites it. The alarm
     * cases use the last context passed in, so a constructor call with a non-null context must
     * come before they run.
     */
    private static Context appContext;
    private static final String logTag = ItouhuRentReceiver.class.getSimpleName();

    public ItouhuRentReceiver(Context context) {
        appContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null)
            return;
        switch (intent.getAction()) {
            case "com.syletro.itouhu.action.start.long.polling":
                // The alarm cases use the stored context's application context, not the context
                // given to onReceive.
                ItouhuRentService.restartQueryAlarm(appContext.getApplicationContext());
                break;
            case "com.syletro.itouhu.action.order.none.ongoing":
                ItouhuRentService.cancelQueryAlarm(appContext.getApplicationContext());
                break;
            case "com.syletro.itouhu.action.has.order.waiting.prepay.lessee":
                // Example: the waiting-prepay action passes ID 102. Each order action has its own
                // ID, and a repeat of the same action passes the same ID again.
                showOrderNotification(context, 102);
                break;
            case "com.syletro.itouhu.action.has.order.prepay.late":
                showOrderNotification(context, 105);
                break;
            case "com.syletro.itouhu.action.has.order.waiting.passwd.lessor":
                showOrderNotification(context, 103);
                break;
            case "com.syletro.itouhu.action.has.order.passwd.late":
                showOrderNotification(context, 104);
                break;
            case "com.syletro.itouhu.action.has.order.complete":
                showOrderNotification(context, 101);
                break;
            case "com.syletro.itouhu.action.has.order.lessee.cancel":
                showOrderNotification(context, 106);
                break;
            case "com.syletro.itouhu.action.app.has.new.version":
                if (AppPrefs.isNotificationEnabled(context)) {
                    Intent handleNotificationIntent = new Intent(context, HandleNotificationReceiver.class);
                    handleNotificationIntent.setAction("com.syletro.itouhu.action.handle.new.version.notification");
                    // Request code 0 is also used by the order notifications, but the different
                    // action makes this a separate PendingIntent from theirs.
                    PendingIntent showAppIntent = PendingIntent.getBroadcast(context, 0, handleNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent settingsIntent = new Intent(context, SettingsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("check_update", 99);
                    settingsIntent.putExtras(bundle);

                    String title = context.getString(R.string.notification_ticker_new_version);
                    String subject = context.getString(R.string.notification_title_new_version);
                    String message = context.getString(R.string.notification_message_new_version);
                    // ID 107 is distinct from the order IDs 101 to 106 passed in onReceive.
                    NotificationHelper.show(context, 107, showAppIntent, title, subject, message);
                }
                break;
        }
    }

    /**
     * Looks up the three strings for the given ID and posts them with a tap action aimed at the
     * ongoing-order handler. Nothing is posted when notifications are disabled.
     */
    private static void showOrderNotification(Context context, int notificationID) {
        if (AppPrefs.isNotificationEnabled(context)) {
            String title = null, subject, message;
            Intent handleNotificationIntent = new Intent(context, HandleNotificationReceiver.class);
            handleNotificationIntent.setAction("com.syletro.itouhu.action.handle.ongoing.notification");
            // Every order notification builds an equal intent (same receiver, same action, request
            // code 0), so all of them resolve to one PendingIntent. FLAG_UPDATE_CURRENT keeps that
            // PendingIntent and refreshes its extras.
            PendingIntent showAppIntent = PendingIntent.getBroadcast(context, 0, handleNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            switch (notificationID) {
                case 100:
                    title = context.getString(R.string.notification_ticker_ongoing_order);
                    subject = context.getString(R.string.notification_title_ongoing_order);
                    message = context.getString(R.string.notification_message_ongoing_order);
                    break;
                case 101:
                    title = context.getString(R.string.notification_ticker_order_complete);
                    subject = context.getString(R.string.notification_title_order_complete);
                    message = context.getString(R.string.notification_message_order_complete);
                    break;
                case 106:
                    title = context.getString(R.string.notification_ticker_order_cancel_by_lessee);
                    subject = context.getString(R.string.notification_title_order_cancel_by_lessee);
                    message = context.getString(R.string.notification_message_order_cancel_by_lessee);
                    break;
                case 102:
                    title = context.getString(R.string.notification_ticker_waiting_prepay);
                    subject = context.getString(R.string.notification_title_waiting_prepay);
                    message = context.getString(R.string.notification_message_waiting_prepay);
                    break;
                case 105:
                    title = context.getString(R.string.notification_ticker_order_cancel_by_prepay_late);
                    subject = context.getString(R.string.notification_title_order_cancel_by_prepay_late);
                    message = context.getString(R.string.notification_message_order_cancel_by_prepay_late);
                    break;
                case 103:
                    title = context.getString(R.string.notification_ticker_waiting_passwd);
                    subject = context.getString(R.string.notification_title_waiting_passwd);
                    message = context.getString(R.string.notification_message_waiting_passwd);
                    break;
                case 104:
                    title = context.getString(R.string.notification_ticker_order_cancel_by_passwd_late);
                    subject = context.getString(R.string.notification_title_order_cancel_by_passwd_late);
                    message = context.getString(R.string.notification_message_order_cancel_by_passwd_late);
                    break;
                // An ID with no case leaves title, subject and message all null, and show is still
                // called with them.
                default:
                    subject = null;
                    message = null;
            }
            NotificationHelper.show(context, notificationID, showAppIntent, title, subject, message);
        }
    }
}
