/*
 * Shows a sent order while it waits to be matched, and lets the lessee cancel it. The details come
 * from the arguments when these are given, and otherwise from the database row whose id AppPrefs
 * holds; both paths fill the same fields that onCreateView renders. onCreate registers
 * OrderMatchingReceiver for four local broadcast actions, and onDetach and onDestroy unregister
 * it. showMatchFailed and showMatching flip matchFailed, which picks the mode passed to
 * CancelOrderTask.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class LesseeOrderMatchingFragment extends BaseFragment {
    final static String TAG = LesseeOrderMatchingFragment.class.getSimpleName();

    /**
     * Static, so all instances share the latest attached host. It is set in onAttach and cleared
     * in onDetach.
     */
    static OrderMatchingCallback listener;

    // Modules
    Context context;

    // User
    int userId;

    // Widgets
    ImageView statusIcon;
    TextView statusTitleText;
    TextView statusDescText;

    // 1.订单独立参数
    private TextView softwareNameText;
    private TextView rentDaysText;
    private TextView beginTimeText;
    private TextView endTimeText;
    private TextView totalAmountText;

    // 2.商品独立参数
    int softwareId;
    String softwareName;

    // 3.订单可变参数
    String orderId = "";				//订单编号
    /**
     * -1 until onCreate fills it. A value of 9 makes onCreateView call showMatchFailed straight
     * away.
     */
    private int orderStatus = -1;    //订单状态
    long createTime = 0;			//订单创建时间戳
    private long confirmTimeout = 0;
    long beginTime = 0;				//订单起始时间戳
    long endTime = 0;				//订单终止时间戳
    int amount = 0;                 //订单总额
    private int retryCount = 0;            // 租赁的天数
    /**
     * Set by showMatchFailed and cleared by showMatching. It chooses cancel mode 1002 over 1001
     * and decides which stat event cancelOrder logs.
     */
    boolean matchFailed = false;

    // Objects & bundle
    AsyncTask<?, ?, Boolean> matchTask = null;
    LocalBroadcastManager broadcastManager = null;
    private TimeZone timeZone = null;

    public static LesseeOrderMatchingFragment newInstance(Bundle args) {
        LesseeOrderMatchingFragment fragment = new LesseeOrderMatchingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        userId = AppPrefs.getUserId(context);
        timeZone = Calendar.getInstance().getTimeZone();

        Bundle args = getArguments();
        // The keys here are the ones in LesseeOrderConfigFragment's success bundle, plus "status",
        // which reads as 0 when absent.
        if (args != null) {
            // Detail order information from Bundle
            orderId = args.getString("o_id");
            orderStatus = args.getInt("status");
            softwareId = args.getInt("s_id");
            softwareName  = args.getString("s_nm");
            createTime = args.getLong("o_ct");
            confirmTimeout = args.getLong("confirm_timeout");
            beginTime = args.getLong("o_st");
            endTime = args.getLong("o_et");
            // An inclusive day count: an end 172800 after the begin gives 172800/86400 + 1 = 3,
            // and an equal begin and end gives 1.
            retryCount = (int) (endTime - beginTime) / 86400 + 1;
            amount = args.getInt("o_ta");
        } else {
            // only orderId -> Query OrderInfoDB
            orderId = AppPrefs.getShowOrderId(context);
            Order order = new OrderDao(context).queryOrder(orderId, true);
            orderStatus = order.getOrderStatus();
            softwareId = order.getSwId();
            softwareName = order.getSwName();
            createTime = order.getCreateTime();
            confirmTimeout = order.getConfirmTimeout();
            beginTime = order.getStartTime();
            endTime = order.getEndTime();
            amount = order.getTotalAmount();
            retryCount = (int) (endTime - beginTime) / 86400 + 1;
        }

        // Define listen match failure broadcast activities
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syletro.itouhu.action.order.match.failed");
        filter.addAction("com.syletro.itouhu.action.order.query.error");
        filter.addAction("com.syletro.itouhu.action.order.matching");
        filter.addAction("com.syletro.itouhu.action.order.waiting.prepay");
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lessee_order_matching, container, false);

        // 1.设置标题：商品信息（平台名称，当前服务期限）
        softwareNameText = (TextView) view.findViewById(R.id.order_matching_software_name_text);
        rentDaysText = (TextView) view.findViewById(R.id.order_matching_rent_days_text);
        beginTimeText = (TextView) view.findViewById(R.id.order_matching_begin_time_text);
        endTimeText = (TextView) view.findViewById(R.id.order_matching_end_time_text);
        totalAmountText = (TextView) view.findViewById(R.id.order_matching_total_amount_text);

        softwareNameText.setText(softwareName);
        rentDaysText.setText(String.format(context.getResources().getString(R.string.text_rent_days), retryCount));

        // 租用一天且开始时间是今天、明天或后天时，展示如“今天10:20”
        if (retryCount == 1 && NetworkUtils.isSameDay(beginTime, timeZone)) {
            beginTimeText.setText("今天" + " " + NetworkUtils.formatTime(beginTime, timeZone));
            endTimeText.setText("今天 " + "24:00");
        } else if (retryCount == 1 && NetworkUtils.isTomorrow(beginTime, timeZone)) {
            beginTimeText.setText("明天" + " " + NetworkUtils.formatTime(beginTime, timeZone));
            endTimeText.setText("明天 " + "24:00");
        } else if (retryCount == 1 && NetworkUtils.isDayAfterTomorrow(beginTime, timeZone)){
            beginTimeText.setText("后天" + " " + NetworkUtils.formatTime(beginTime, timeZone));
            endTimeText.setText("后天 " + "24:00");
        } else {
            beginTimeText.setText(NetworkUtils.formatDate(beginTime, timeZone));
            endTimeText.setText(NetworkUtils.formatDate(endTime, timeZone) + "  24:00");
        }

        // amount is in the same unit as on the config screen and is divided by 100.0, so 1250
        // shows as 12.5.
        totalAmountText.setText(String.format(context.getResources().getString(R.string.text_amount), amount/100.0));

        // 2.设置状态：匹配情况
        statusIcon = (ImageView) view.findViewById(R.id.order_matching_status_icon);
        // The status block starts in the waiting state, and showMatchFailed below replaces it when
        // the order status is 9.
        statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_waiting));
        statusTitleText = (TextView) view.findViewById(R.id.order_matching_status_title_text);
        statusTitleText.setText(context.getResources().getString(R.string.order_matching_status_waiting_title));
        statusDescText = (TextView) view.findViewById(R.id.order_matching_status_desc_text);
        statusDescText.setText(context.getResources().getString(R.string.order_matching_status_waiting_desc));

        // 3.设置订单取消
        Button cancelButton = (Button) getActivity().findViewById(R.id.ab_right_btn);
        cancelButton.setOnClickListener(new CancelOrderClickListener(this));

        // 4.Do View if necessary (9: 匹配失败)
        if (orderStatus == 9) {
            // This call must come after the status views are found, because it writes to them.
            showMatchFailed();
        }
        return view;
    }

    @Override
    public final void onLoginSuccess() {
        userId = AppPrefs.getUserId(context);
        if (checkLoginAndNetwork(getActivity())) {
            if (matchTask == null || AsyncTask.Status.FINISHED == matchTask.getStatus()) {
                int mode = matchFailed ? 1002 : 1001;
                matchTask = new CancelOrderTask(this, orderId, userId, mode).execute();
            }
        }
    }

    /**
     * 取消订单并统计取消时的匹配状态
     */
    final void cancelOrder() {
        // The stat event is logged whenever the check passes, even when a cancel task is already
        // running and no new one starts.
        if (checkLoginAndNetwork(getActivity())) {
            if (matchTask == null || AsyncTask.Status.FINISHED == matchTask.getStatus()) {
                int mode = matchFailed ? 1002 : 1001;
                matchTask = new CancelOrderTask(this, orderId, userId, mode).execute();
            }
            if (matchFailed) {
                StatService.onEvent(context, "cancel order", "cancel order match fail", 1);
            } else {
                StatService.onEvent(context, "cancel order", "cancel order matching", 1);
            }
        }
    }

    /**
     * As with the config screen, onAttach(Context) also reaches the Activity overload. The host
     * must implement OrderMatchingCallback, or attaching throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OrderMatchingCallback) {
            listener = (OrderMatchingCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OrderMatchingCallback) {
            listener = (OrderMatchingCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * The receiver is unregistered and set to null, and any cancel task still running is stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
            receiver = null;
        }
        if (matchTask != null) {
            matchTask.cancel(true);
            matchTask = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sets matchFailed and switches the status block to the failed state, so a later cancel uses
     * mode 1002 and logs the match-fail event.
     */
    final void showMatchFailed() {
        matchFailed = true;
        statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_none));
        statusTitleText.setText(context.getResources().getString(R.string.order_matching_status_failed_title));
        statusDescText.setText(context.getResources().getString(R.string.order_matching_status_failed_desc));
    }

    /**
     * 恢复匹配中状态（匹配失败后重新进入匹配）
     */
    final void showMatching() {
        // Clearing the flag sends a later cancel with mode 1001 again.
        matchFailed = false;
        statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_waiting));
        statusTitleText.setText(context.getResources().getString(R.string.order_matching_status_waiting_title));
        statusDescText.setText(context.getResources().getString(R.string.order_matching_status_waiting_desc));
    }

    /**
     * Created along with the fragment, so onCreate can register it before any view exists.
     */
    BroadcastReceiver receiver = new OrderMatchingReceiver(this);
}
