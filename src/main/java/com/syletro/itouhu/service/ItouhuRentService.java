/*
 * Keeps the local order table in step with the server and reports order changes through local
 * broadcasts, driven by two intent actions. A repeating AlarmManager alarm delivers the
 * status-query action, which reads ongoing orders from OrderDao, asks ServerApi for their latest
 * status, writes the changes back, and broadcasts one or two intents per changed order, or an
 * error code on failure. The ongoing-orders action replaces the local table with the server's list
 * of the user's ongoing orders and sets the AppPrefs flag. All three alarm methods build an
 * identical PendingIntent (request code 116, this service, the same action) so cancelQueryAlarm
 * matches whatever alarm the other two set.
 */
package com.syletro.itouhu.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 利用IntentService处理后台任务
 * 1. 查询数据库内进行中订单，向服务器查询其最新状态并更新本地数据库
 * 2. 查询当前用户进行中的订单并写入本地数据库
 */
public class ItouhuRentService extends IntentService {

    private static final String TAG = ItouhuRentService.class.getSimpleName();
    private static Context appContext = null;
    /**
     * Set to the service itself in onHandleIntent and used for the DAO and every broadcast; the
     * static alarm methods use their own parameter instead.
     */
    private Context context;

    public ItouhuRentService() {
        super("MainService");
    }

    /**
     * Cancels any earlier alarm, then sets a 60 s repeating alarm whose first delivery is 1 s
     * away, and also starts the service now. Because IntentService handles intents one at a time,
     * this gives two queries about a second apart before the regular minute cycle.
     */
    public static void startQueryAlarm(Context context) {
        cancelQueryAlarm(context);
        // alarm service
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, ItouhuRentService.class);
        alarmIntent.setAction("com.syletro.itouhu.action.order.query.status");
        PendingIntent pendingAlarmIntent = PendingIntent.getService(context,
                116, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME counts time since boot, including sleep, and does not wake the device;
        // an alarm that falls due during sleep is delivered when the device next wakes.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000L, // 1000ms之后第一次查询
                60000L, pendingAlarmIntent); // 间隔1分钟
        // 立即启动一次
        context.startService(alarmIntent);
    }

    /**
     * Cancellation works by matching: AlarmManager compares the PendingIntent, and intents are
     * equal when action and component match, extras ignored, so the request code and action here
     * must stay identical to those in the two start methods.
     */
    public static void cancelQueryAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, ItouhuRentService.class);
        alarmIntent.setAction("com.syletro.itouhu.action.order.query.status");
        PendingIntent pendingAlarmIntent = PendingIntent.getService(context,
                116, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingAlarmIntent);
    }

    /**
     * 重新设置订单查询定时任务，查询间隔为10分钟
     * @param context
     */
    public static void restartQueryAlarm(Context context) {
        // Same sequence as startQueryAlarm, but the repeat interval becomes 600000 ms (10
        // minutes), so calling this after startQueryAlarm slows polling rather than adding a
        // second alarm.
        cancelQueryAlarm(context);
        // alarm service
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, ItouhuRentService.class);
        alarmIntent.setAction("com.syletro.itouhu.action.order.query.status");
        PendingIntent pendingAlarmIntent = PendingIntent.getService(context,
                116, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingAlarmIntent);
        // alarm service
        AlarmManager alarmManager2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent2 = new Intent(context, ItouhuRentService.class);
        alarmIntent2.setAction("com.syletro.itouhu.action.order.query.status");
        PendingIntent pendingAlarmIntent2 = PendingIntent.getService(context,
                116, alarmIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager2.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000L, // 1000ms之后第一次查询
                600000L, pendingAlarmIntent2); // 间隔10分钟
        // 立即启动一次
        context.startService(alarmIntent2);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.context = this;
        if (intent != null) {
            String action = intent.getAction();

            if (action.equals("com.syletro.itouhu.action.order.query.status")) {
                // 查询本地进行中订单在服务器端的最新状态，并广播状态变化
                int errno = 0;
                try {
                    OrderDao orderDao = new OrderDao(context);
                    List<Map<String, String>> orderList = orderDao.queryOrderStatusList();
                    // A null or empty local list skips the server call entirely and goes to the
                    // none-ongoing broadcast in the else branch.
                    if (orderList != null && orderList.size() != 0) {
                        // 有进行中订单
                        Intent resetIntent = new Intent("com.syletro.itouhu.action.order.ongoing");
                        // Sent before the server request, so receivers learn there are ongoing
                        // orders even if the query that follows fails.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(resetIntent);

                        // 查询服务器端进行中订单最新状态，返回订单列表
                        List<Order> orderUpdateList = Order.buildUpdateList(orderList,
                                ServerApi.getOrderStatus(AppPrefs.getUserId(context), orderList));

                        // A null update list from Order.buildUpdateList is reported as no ongoing
                        // orders; an empty list means nothing changed, so neither the database
                        // write nor any per-order broadcast happens.
                        if (orderUpdateList == null) {
                            // 没有进行中订单
                            Intent noOngoingOrderIntent = new Intent("com.syletro.itouhu.action.order.none.ongoing");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(noOngoingOrderIntent);
                        } else if (orderUpdateList.size() != 0) {
                            // 将已更新的订单状态写入数据库
                            orderDao.updateOrderList(orderUpdateList);
                            // 遍历已更新的订单，发送状态广播
                            Intent hasUpdateIntent;    // 有状态更新的通知
                            Intent contentUpdateIntent;   // 订单状态内容的通知
                            // Each order yields at most two broadcasts: a has-update notice, and a
                            // status-specific content intent that later gets the order id.
                            // Statuses 0 through 9 are mapped; any other value sends nothing.
                            // Example: status 2 with order type 0 sends
                            // has.order.waiting.prepay.lessee plus order.waiting.prepay, while
                            // type 1 sends only order.waiting.prepay.
                            for (Order order : orderUpdateList) {
                                hasUpdateIntent = null;
                                contentUpdateIntent = null;
                                int orderStatus = order.getOrderStatus();
                                int actualAmount = order.getActualAmount();
                                int order_type = order.getOrderType();
                                switch (orderStatus) {
                                    case 1:
                                        contentUpdateIntent = new Intent("com.syletro.itouhu.action.order.matching");
                                        break;
                                    case 9:
                                        contentUpdateIntent = new Intent("com.syletro.itouhu.action.order.match.failed");
                                        break;
                                    case 2:
                                        // The has-update notice for status 2 goes out only for
                                        // order type 0; statuses 3 and 6 below do so only for type
                                        // 1. Statuses 7, 8 and 0 send it for every type; 1, 9, 4
                                        // and 5 never do.
                                        if (order_type == 0) {
                                            hasUpdateIntent = new Intent("com.syletro.itouhu.action.has.order.waiting.prepay.lessee");
                                        }
                                        contentUpdateIntent = new Intent("com.syletro.itouhu.action.order.waiting.prepay");
                                        break;
                                    case 7:
                                        hasUpdateIntent = new Intent("com.syletro.itouhu.action.has.order.prepay.late");
                                        contentUpdateIntent = new Intent("com.syletro.itouhu.action.order.prepay.late");
                                        break;
                                    case 3:
                                        if (order_type == 1) {
                                            hasUpdateIntent = new Intent("com.syletro.itouhu.action.has.order.waiting.passwd.lessor");
                                        }
                                        contentUpdateIntent = new Intent("com.syletro.itouhu.action.order.waiting.passwd");
                                        break;
                                    case 8:
                                        hasUpdateIntent = new Intent("com.syletro.itouhu.action.has.order.passwd.late");
                                        contentUpdateIntent = new Intent("com.syletro.itouhu.action.order.passwd.late");
                                        // Carries the cancel reason id and text; note the "o_spwd"
                                        // key also holds the password in status 5, so receivers
                                        // must tell the two apart by action.
                                        contentUpdateIntent.putExtra("o_cr", order.getCancelReasonId());
                                        contentUpdateIntent.putExtra("o_spwd", order.getCancelReasonOther());
                                        break;
                                    case 4:
                                        contentUpdateIntent = new Intent("com.syletro.itouhu.action.order.waiting.start.time");
                                        break;
                                    case 5:
                                        contentUpdateIntent = new Intent("com.syletro.itouhu.action.order.dealing");
                                        // Credentials are attached only when both username and
                                        // password are non-empty, so a receiver sees either both
                                        // extras or neither.
                                        if (!TextUtils.isEmpty(order.getSwUsername()) &&
                                                !TextUtils.isEmpty(order.getSwPasswd())) {
                                            contentUpdateIntent.putExtra("o_sun", order.getSwUsername());
                                            contentUpdateIntent.putExtra("o_spwd", order.getSwPasswd());
                                        }
                                        break;
                                    case 0:
                                        hasUpdateIntent = new Intent("com.syletro.itouhu.action.has.order.complete");
                                        contentUpdateIntent = new Intent("com.syletro.itouhu.action.order.complete");
                                        // The actual amount is attached only for status 0
                                        // (complete).
                                        contentUpdateIntent.putExtra("com.syletro.itouhu.extra.actual.income", actualAmount);
                                        break;
                                    case 6:
                                        if (order_type == 1) {
                                            hasUpdateIntent = new Intent("com.syletro.itouhu.action.has.order.lessee.cancel");
                                        }
                                        contentUpdateIntent = new Intent("com.syletro.itouhu.action.order.lessee.cancel");
                                        break;
                                }
                                if (hasUpdateIntent != null) {
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(hasUpdateIntent);
                                }
                                if (contentUpdateIntent != null) {
                                    // The order id is added here, once, after the switch, so every
                                    // content intent carries "o_id" whichever case created it.
                                    contentUpdateIntent.putExtra("o_id", order.getOrderId());
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(contentUpdateIntent);
                                }
                            }
                        }
                    } else {
                        // 没有进行中订单
                        Intent noOngoingOrderIntent = new Intent("com.syletro.itouhu.action.order.none.ongoing");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(noOngoingOrderIntent);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // 40000 is the code broadcast for any network or I/O failure, kept apart from
                    // server error codes carried by ApiException.
                    errno = 40000;
                } catch (ApiException e) {
                    errno = e.errorCode;
                    e.printStackTrace();
                } finally {
                    // The finally block runs after either catch block, so both failure kinds share
                    // one error broadcast carrying the code.
                    if (errno > 0) {
                        Intent errIntent = new Intent("com.syletro.itouhu.action.order.query.error");
                        errIntent.putExtra("com.syletro.itouhu.extra.server.errno", errno);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(errIntent);
                    }
                }
            } else if (action.equals("com.syletro.itouhu.action.query.ongoing.orders")) {
                // 触发查询当前用户进行中订单，获取订单状态
                try {
                    // 先重置AppPrefs
                    AppPrefs.setHasOngoingOrders(this, false);
                    // 发送请求并解析订单
                    List<Order> orderList = Order.fromJsonList(ServerApi.getOngoingOrderList(AppPrefs.getUserId(this)));
                    // The flag was cleared just before the request, so a failed request or an
                    // empty or null list leaves it false while the local order table is left
                    // untouched.
                    if (orderList != null && orderList.size() != 0) {
                        // 删除本地所有订单
                        OrderDao orderDao = new OrderDao(this);
                        // Deletion comes before insertion so the table ends up holding only the
                        // server's current list.
                        orderDao.deleteOrder(null);
                        // 插入读取的正在进行的订单
                        orderDao.insertOrderList(orderList);
                        // 标记有进行中订单并通知
                        AppPrefs.setHasOngoingOrders(this, true);
                        Intent orderIntent = new Intent("com.syletro.itouhu.action.order.ongoing");
                        // Uses the same action as the status query's ongoing broadcast, so one
                        // receiver handles both sources.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(orderIntent);
                    }
                } catch (IOException | ApiException e) {
                    // Unlike the status query, failures here are only logged; no error broadcast
                    // is sent and the flag stays false.
                    e.printStackTrace();
                }
            }
        }
    }

}
