/*
 * Lets a lessee pick a rental length and a begin time for one item, then shows the resulting
 * period and price and sends the order. Item id, name and unit prices come from the arguments. The
 * host activity is given this fragment's handler on attach, and taps are wired to listener objects
 * built with this fragment. The static mode field switches between the select-time page
 * (showSelectTime) and the summary page (showDisplayTime), and handleBack steps back through them.
 * A successful send stores the order locally, remembers its id in preferences and passes a bundle
 * to the host through onOrderReady.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.ui.MainLesseeActivity;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.util.Calendar;
import java.util.TimeZone;

public class LesseeOrderConfigFragment extends BaseFragment {
    final static String TAG = LesseeOrderConfigFragment.class.getSimpleName();

	static OrderConfigCallback listener;

	/**
	 * A copy of the arguments from the most recent onCreate that had any. It is static, so every
	 * instance shares it, and showRentRules hands it to the rules dialog.
	 */
	private static Bundle sSavedArguments = null;

	// 商品编号，价格等信息
	String mSoftwareName; // 名字
	int mUpriceDay; // 每天价格 (单位：分)
	/**
	 * Week and month prices use the same unit as mUpriceDay, because showDisplayTime adds them
	 * together.
	 */
	int mUpriceWeek;
	int mUpriceMonth;

	// 订单参数：多少天，多少时间（时间戳）
	public static int RENT_TYPE_DAY = 1;
	public static int RENT_TYPE_WEEK = 2;
	public static int RENT_TYPE_MONTH = 3;
	public static int RENT_TYPE_CUSTOM = 4;

    /**
     * Static, so the current page is shared by all instances. Only showSelectTime and
     * showDisplayTime set it, and handleBack reads it.
     */
    static int mode;
    public static String UTC_TIME_KEY = "utcTime";
    public static int MODE_SELECT_TIME = 0;
    public static int MODE_DISPLAY_TIME = 1;
    // 消息类型：时间选择器发 MSG_BEGIN_TIME_SELECTED，返回键发 MSG_BACK
    public static int MSG_BEGIN_TIME_SELECTED = 1;
    public static int MSG_BACK = 4;
    public static int MSG_RENT_DAYS_SELECTED = 5;
    /**
     * Holds the same string as UTC_TIME_KEY, so both names address one bundle key.
     */
    public static String KEY_BEGIN_TIME = UTC_TIME_KEY;

    // 创建租用的天数
	int mRentDays;
	int mTotalAmount = 0; // 订单总额 (单位：分)
    /**
     * No method here assigns these. While mBeginTime is 0, onSendOrderSuccess leaves all three
     * timeouts at 0.
     */
    long mEndTime = 0;
    long mBeginTime = 0;

	// 用户创建订单请求相关参数
    int mSwId = -1;
    int mUserId = -1;
	/**
	 * The device time zone, captured once in onCreate and used for every today/tomorrow test and
	 * date format.
	 */
	TimeZone mTimeZone = null;

	// Modules
	Context context;

	// Widgets
	TextView totalDaysText;
	TextView beginTimeText;
	TextView endTimeText;
	TextView totalAmountText;
    ScrollView selectTimeLayout;
	private TextView selectBeginTimeText;
    ScrollView displayTimeLayout;
	TextView dayButton;
	TextView weekButton;
	TextView monthButton;
	TextView customButton;
	private LinearLayout rulesLayout;
	Button sendOrderButton;
	Button actionButton;

	// Task
	AsyncTask<?, ?, Boolean> sendOrderTask = null;

	// Listeners
	private View.OnClickListener clickListener = new RentDaysClickListener(this);
	/**
	 * Handed to the host activity in onAttach and withdrawn in onDetach.
	 */
	Handler handler = new OrderConfigHandler(this);

    /**
     * onCreate reads s_id, s_nm, s_upd, s_upw and s_upm from these arguments.
     */
    public static LesseeOrderConfigFragment newInstance(Bundle args) {
        LesseeOrderConfigFragment fragment = new LesseeOrderConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
        mTimeZone = Calendar.getInstance().getTimeZone();

        mUserId = AppPrefs.getUserId(context);

        // init data from arguments
        if (getArguments() != null) {
            // new Bundle(Bundle) holds the same mappings in a separate bundle, kept for
            // showRentRules.
            sSavedArguments = new Bundle(getArguments());

            // Bundle.getInt returns 0 for a missing key, so absent price keys make those prices 0.
            mSwId = getArguments().getInt("s_id");
            mSoftwareName  = getArguments().getString("s_nm");
            mUpriceDay    = getArguments().getInt("s_upd");
            mUpriceWeek   = getArguments().getInt("s_upw");
            mUpriceMonth  = getArguments().getInt("s_upm");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lessee_order_config, container, false);

        selectTimeLayout = (ScrollView) view.findViewById(R.id.order_config_select_time_layout);
        displayTimeLayout = (ScrollView) view.findViewById(R.id.order_config_display_time_layout);
        TextView sloganText = (TextView) view.findViewById(R.id.order_config_slogan_text);
        sloganText.setText(AppPrefs.getOrderSlogan(context));

		TextView softwareNameText = (TextView) view.findViewById(R.id.order_config_software_name_text);
        softwareNameText.setText(mSoftwareName);

		dayButton = (TextView) view.findViewById(R.id.order_config_day_button);
		weekButton = (TextView) view.findViewById(R.id.order_config_week_button);
		monthButton = (TextView) view.findViewById(R.id.order_config_month_button);
		customButton = (TextView) view.findViewById(R.id.order_config_custom_button);

        selectBeginTimeText = (TextView) view.findViewById(R.id.order_config_select_begin_time);

        totalDaysText = (TextView) view.findViewById(R.id.order_config_total_days);
		beginTimeText = (TextView) view.findViewById(R.id.order_config_begin_time);
		endTimeText = (TextView) view.findViewById(R.id.order_config_end_time);
		totalAmountText = (TextView) view.findViewById(R.id.order_config_total_amount);
        rulesLayout = (LinearLayout) view.findViewById(R.id.order_config_watch_rules);
		sendOrderButton = (Button) view.findViewById(R.id.order_config_send_order_btn);

        // action bar right button
        actionButton = (Button) getActivity().findViewById(R.id.abs_right_btn);

        // init data
        mRentDays = 1;

        // bind event: select common days or month
		dayButton.setOnClickListener(clickListener);
		weekButton.setOnClickListener(clickListener);
		monthButton.setOnClickListener(clickListener);
		customButton.setOnClickListener(clickListener);

        // bind event: select begin time
        selectBeginTimeText.setOnClickListener(new TimePeriodClickListener(this));

		rulesLayout.setOnClickListener(new ConfirmClickListener(this));

        // bind event: submit actionButton
        actionButton.setOnClickListener(new SubmitClickListener(this));

        // bind event: send order button
		sendOrderButton.setOnClickListener(new SendOrderClickListener(this));

        // mode switch to select datetime page
        showSelectTime();

        // showSelectTime just above writes to the layouts and to actionButton, so it has to run
        // after all the lookups.
        setupHideKeyboardOnTouch(view.findViewById(R.id.order_config_root_view));
        return view;
	}

    /**
     * After a login, the send is retried with the current item, user and period, but only if the
     * login and network check passes and no earlier send is pending or running.
     */
    @Override
    public final void onLoginSuccess() {
        // The user id was read when the fragment was created, before this login.
        mUserId = AppPrefs.getUserId(context);
        if (checkLoginAndNetwork(getActivity())) {
            if (sendOrderTask == null || AsyncTask.Status.FINISHED == sendOrderTask.getStatus()) {
                sendOrderTask = new SendOrderTask(this, mSwId, mUserId, mBeginTime, mEndTime).execute();
            }
        }
    }

	/**
	 * The support Fragment's onAttach(Context) calls onAttach(Activity), so the same setup runs
	 * through both overloads. The host must implement OrderConfigCallback, or attaching throws.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        // 开启消息分发(Fragment - Activity Handler)
        ((MainLesseeActivity)context).setHandler(handler);
		if (context instanceof OrderConfigCallback) {
			listener = (OrderConfigCallback) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // 开启消息分发(Fragment - Activity Handler)
        ((MainLesseeActivity)activity).setHandler(handler);
        if (activity instanceof OrderConfigCallback) {
            listener = (OrderConfigCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

	/**
	 * The host's handler and the action bar listener are released first, so neither keeps this
	 * fragment alive. The callback is then dropped, and any pending send is cancelled, so
	 * AsyncTask skips its onPostExecute.
	 */
	@Override
	public void onDetach() {
		// 停止消息分发，释放宿主对本 Fragment 的引用
		((MainLesseeActivity) getActivity()).setHandler(null);
		if (actionButton != null) {
			actionButton.setOnClickListener(null);
		}
		super.onDetach();
		listener = null;

		if (sendOrderTask != null) {
			sendOrderTask.cancel(true);
			sendOrderTask = null;
		}
	}

    /**
     * 订单发送成功：保存订单并通知宿主
     */
    final void onSendOrderSuccess(String orderId, int totalAmount, long createTime) {
        StatService.onEvent(context, "lessee rent", "send order success", 1);

        // 根据下单时间与开始时间的间隔计算各阶段超时时间
        long confirmTimeout = 0;
        long secondTimeout = 0;
        long finalTimeout = 0;
        // These are three deadlines before the begin time, in timestamp units. With at least 10800
        // to go, for example create 100000 and begin 120000, they are confirm 112800, second
        // 116280 and final 119970. With less time they scale with the gap: begin 106000 gives an
        // interval of 6000, so confirm 103000, second 104380 and final 105970. A begin at or
        // before creation, or a 0 timestamp, leaves all three at 0.
        if (mBeginTime != 0 && createTime != 0) {
            long interval = mBeginTime - createTime;
            if (interval >= 10800) {
                confirmTimeout = mBeginTime - 7200;
                secondTimeout = mBeginTime - 3600 - 120;
                finalTimeout = mBeginTime - 30;
            } else if (interval > 0 && interval < 10800) {
                confirmTimeout = mBeginTime - interval / 2;
                secondTimeout = mBeginTime - interval / 4 - 120;
                finalTimeout = mBeginTime - 30;
            }
        }

        // LesseeOrderMatchingFragment reads this id when it is opened without arguments and loads
        // the saved row through OrderDao.
        AppPrefs.setShowOrderId(context, orderId);

        // The saved row holds the same fields that the matching screen reads back through
        // OrderDao.queryOrder.
        Order order = new Order();
        order.setOrderId(orderId);
        order.setOrderStatus(1);
        order.setOrderType(0);
        order.setCreateTime(createTime);
        order.setConfirmTimeout(confirmTimeout);
        order.setPrepayTimeout(secondTimeout);
        order.setSendPasswdTimeout(finalTimeout);
        order.setStartTime(mBeginTime);
        order.setEndTime(mEndTime);
        order.setSwId(mSwId);
        order.setSwName(mSoftwareName);
        order.setTotalAmount(totalAmount);
        new OrderDao(context).insertOrder(order);

        // These keys match what LesseeOrderMatchingFragment.onCreate reads. No status key is
        // added, so status reads as 0 there.
        Bundle args = new Bundle();
        args.putString("o_id", orderId);
        args.putLong("o_ct", createTime);
        args.putLong("confirm_timeout", confirmTimeout);
        args.putLong("o_st", mBeginTime);
        args.putLong("o_et", mEndTime);
        args.putInt("s_id", mSwId);
        args.putString("s_nm", mSoftwareName);
        args.putInt("o_ta", totalAmount);

        ToastHelper.showMessage(context, context.getString(R.string.toast_send_order_success));
        // listener is null after onDetach, so a success that arrives after detach only saves the
        // order and shows the toast.
        if (listener != null) {
            listener.onOrderReady(args);
        }
    }

    /**
     * 显示所选时间段及订单总额
     */
    final void showDisplayTime() {
        mode = MODE_DISPLAY_TIME;
        totalDaysText.setText(String.format(context.getString(R.string.text_rent_days), mRentDays));

        // A one-day rental that starts today, tomorrow or the day after gets a relative label
        // ending at 24:00. Every other case shows full dates, with 24:00 after the end date.
        if (mRentDays == 1 && NetworkUtils.isSameDay(mBeginTime, mTimeZone)) {
            beginTimeText.setText("今天 " + NetworkUtils.formatTime(mBeginTime, mTimeZone));
            endTimeText.setText("今天 24:00");
        } else if (mRentDays == 1 && NetworkUtils.isTomorrow(mBeginTime, mTimeZone)) {
            beginTimeText.setText("明天 " + NetworkUtils.formatTime(mBeginTime, mTimeZone));
            endTimeText.setText("明天 24:00");
        } else if (mRentDays == 1 && NetworkUtils.isDayAfterTomorrow(mBeginTime, mTimeZone)) {
            beginTimeText.setText("后天 " + NetworkUtils.formatTime(mBeginTime, mTimeZone));
            endTimeText.setText("后天 24:00");
        } else {
            beginTimeText.setText(NetworkUtils.formatDate(mBeginTime, mTimeZone));
            endTimeText.setText(NetworkUtils.formatDate(mEndTime, mTimeZone) + "  24:00");
        }

        // 按天、按周、按月计价
        if (mRentDays < 7) {
            // Under 7 days is charged per day, exactly 7 days costs the week price, 8 to 29 days
            // mixes whole weeks with leftover days, and 30 or more costs the flat month price. For
            // example, 10 days gives 10/7 = 1 week plus 10%7 = 3 days, which is mUpriceWeek + 3 *
            // mUpriceDay.
            mTotalAmount = mUpriceDay * mRentDays;
        } else if (mRentDays == 7) {
            mTotalAmount = mUpriceWeek;
        } else if (mRentDays > 7 && mRentDays < 30) {
            mTotalAmount = mRentDays / 7 * mUpriceWeek + mRentDays % 7 * mUpriceDay;
        } else {
            mTotalAmount = mUpriceMonth;
        }
        // mTotalAmount is in 分, so it is divided by 100.0 for display: 1250 becomes 12.5.
        totalAmountText.setText(String.format(context.getString(R.string.text_amount), mTotalAmount / 100.0));

        displayTimeLayout.setVisibility(View.VISIBLE);
        selectTimeLayout.setVisibility(View.GONE);
        sendOrderButton.setVisibility(View.VISIBLE);
        // The action bar button reads "reset" on this page and "rules" in showSelectTime, while
        // SubmitClickListener stays its handler on both.
        actionButton.setText(context.getString(R.string.order_config_actionbar_reset_btn_text));
    }

    /**
     * In display mode, back returns to select mode. Otherwise it asks the host to leave the
     * order config.
     */
    public final void handleBack() {
        if (mode == MODE_DISPLAY_TIME) {
            showSelectTime();
        } else {
            if (listener != null) {
                listener.onOrderConfigBack();
            }
        }
    }

    /**
     * 自定义租用天数：更新按钮文字并高亮
     * @param days
     */
    public final void showRentDays(int days) {
		// Only the custom button's label, the highlight and mRentDays change here. The price is
		// worked out later, in showDisplayTime.
		customButton.setText(String.format(context.getString(R.string.order_rent_days_text), days));
		weekButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.box_common_radio_text_view_gray_background));
		monthButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.box_common_radio_text_view_gray_background));
        dayButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.box_common_radio_text_view_gray_background));
		customButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.box_common_radio_text_view_yellow_background));

        // update total days
        mRentDays = days;
	}

    /**
     * 显示租赁规则
     */
	public final void showRentRules() {
        // Because the copy is static, the dialog receives the arguments of whichever instance was
        // created most recently with arguments.
        DialogRentRulesFragment dialog = DialogRentRulesFragment.newInstance(sSavedArguments);
        dialog.show(getActivity().getSupportFragmentManager(), "rent_rules_dialog_fragment");
	}

    /**
     * Returns to the picker page. The summary and send button are hidden and the action bar button
     * is relabelled, while mRentDays and the timestamps keep their values.
     */
    final void showSelectTime() {
        mode = MODE_SELECT_TIME;
        displayTimeLayout.setVisibility(View.GONE);
        selectTimeLayout.setVisibility(View.VISIBLE);

        // 隐藏发布按钮
        actionButton.setText(context.getString(R.string.order_config_actionbar_rule_btn_text));
        sendOrderButton.setVisibility(View.GONE);
    }

}
