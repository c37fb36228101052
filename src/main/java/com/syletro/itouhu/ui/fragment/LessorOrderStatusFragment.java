/*
 * Shows the lessor's side of an accepted order and moves the screen through four status codes: 2
 * waits for the lessee's prepayment, 3 waits for the lessor to send the software password, 4 has
 * the account sent and the order not yet started, and 5 has the order in progress. Order data
 * comes from the fragment arguments or, when there are none, from the locally stored order whose
 * id is kept in app preferences. A local broadcast receiver for the order actions is registered in
 * onCreate and removed in onDetach. onCreateView binds the widgets and starts the send-password
 * countdown, then calls one show* method; every show* method rewrites the visibility and text of
 * the same shared widgets. Static helpers that take the fragment as an argument carry out the
 * password flow: onGetUsernameListSuccess opens the account input form, showSendPasswdDialog asks
 * for confirmation, and onSendPasswdSuccess stores status 4 and shows the started state.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.service.ItouhuRentService;
import com.syletro.itouhu.ui.adapter.SoftwareUsernameAdapter;
import com.syletro.itouhu.ui.item.CodeLabelItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.widget.countdownview.CountdownView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出租方抢单成功后订单详情Fragment
 */
public class LessorOrderStatusFragment extends BaseUserOrderFragment {
    static final String TAG = LessorOrderStatusFragment.class.getSimpleName();

    /**
     * Host activity, set in onCreate; it is used for every string lookup and OrderDao instance, so
     * it is null before onCreate runs.
     */
    Context mContext;
    private TimeZone mTimeZone;

    private LocalBroadcastManager mBroadcastManager = null;
    /**
     * Created once per fragment instance with a reference to it; onCreate registers it for the
     * nine order actions and onDetach unregisters it, so it outlives any single view.
     */
    private BroadcastReceiver mReceiver = new OrderStatusReceiver2(this);

    // Fragment arguments
    String mOrderId;
    /**
     * One of the status codes 2 to 5 handled by the switch in onCreateView; it falls back to 2
     * when the argument is absent or the stored order reports -1.
     */
    private int mOrderStatus;
    String mOppositePhone;      // 对方电话号码
    String mNickname;           // 对方昵称
    int mRentCnt;               // 对方租用次数
    String mHeadUrl;            // 对方头像URL
    int mGender;                // 对方性别
    int mCreditRate;            // 对方信用率
    int mSwId;                  // 软件ID
    String mSwName;             // 软件名称
    String mSwUsername;         // 软件账号
    String mSwPasswd;           // 软件密码
    private long mCreateTime;           // 订单创建时间
    private long mPrepayTime;           // 预付款时间
    private long mPrepayTimeout;
    /**
     * Deadline in epoch seconds; onCreateView multiplies it by 1000 before comparing it with
     * System.currentTimeMillis().
     */
    private long mSendPasswdTimeout;    // 发送软件密码截止时间
    /**
     * Epoch seconds, like mEndTime; the rent-day count divides their difference by 86400.
     */
    long mBeginTime;            // 订单开始时间
    long mEndTime;              // 订单結束時間
    private int mRentDays;              // 订单租用天数
    /**
     * Divided by 100.0 for display in showWaitingSendPasswd, so 2550 is shown as 25.5.
     */
    int mTotalAmount;           // 订单总金额
    int selectedRsId;

    // UI components
    TextView titleText;
    LinearLayout accountInputLayout;
    LinearLayout accountDisplayLayout;
    private TextView swUsernameText;
    private TextView swPasswdText;
    Spinner swUsernameSpinner;
    EditText swPasswdInput;
    private LinearLayout sendTimerLayout;
    private CountdownView sendCountdownView;
    ImageView statusIcon;
    TextView statusTitleText;
    TextView statusDescText;
    Button inputPasswdBtn;
    Button sendPasswdBtn;
    Button rightBtn;

    // Tasks
    OrderStatusCallback listener;
    AsyncTask<String, Void, Boolean> passwdTask;
    AsyncTask<String, Void, Boolean> usernameTask;
    /**
     * Stays null until onGetUsernameListSuccess receives a non-empty list; the spinner adapter is
     * built from the same list.
     */
    List<CodeLabelItem> usernameItems = null;
    SoftwareUsernameAdapter usernameAdapter = null;

    public LessorOrderStatusFragment() { }

    /**
     * Writes an Order that carries only the id, status 4, username and password through
     * OrderDao.updateOrder. It then sets the in-memory status to match, switches the UI to the
     * started state and records a statistics event. The password is the value that
     * showSendPasswdDialog captured from the input field.
     */
    static void onSendPasswdSuccess(LessorOrderStatusFragment fragment) {
        Order order = new Order();
        order.setOrderId(fragment.mOrderId);
        order.setOrderStatus(4);
        order.setSwUsername(fragment.mSwUsername);
        order.setSwPasswd(fragment.mSwPasswd);
        new OrderDao(fragment.mContext).updateOrder(order);
        fragment.mOrderStatus = 4;
        fragment.showOrderStarting();
        StatService.onEvent(fragment.mContext, "lessor grab", "grab order send passwd success", 1);
    }

    /**
     * Fills the given bundle with the counterpart and order fields, using the same keys that
     * onCreate reads, and passes it to listener.onOrderPending. After onDetach the listener is
     * null, so the bundle is filled but not delivered.
     */
    static void putOrderInfo(LessorOrderStatusFragment fragment, Bundle bundle) {
        bundle.putString("op_pn", fragment.mOppositePhone);
        bundle.putString("u_nn", fragment.mNickname);
        bundle.putInt("u_sex", fragment.mGender);
        bundle.putString("u_head", fragment.mHeadUrl);
        bundle.putInt("op_rate", fragment.mCreditRate);
        bundle.putInt("op_rn", fragment.mRentCnt);
        bundle.putString("o_id", fragment.mOrderId);
        bundle.putLong("o_st", fragment.mBeginTime);
        bundle.putLong("o_et", fragment.mEndTime);
        bundle.putInt("s_id", fragment.mSwId);
        bundle.putString("s_nm", fragment.mSwName);
        bundle.putInt("o_ta", fragment.mTotalAmount);
        if (fragment.listener != null) {
            fragment.listener.onOrderPending(bundle);
        }
    }

    /**
     * A null or empty list leaves the earlier username, items and adapter in place, but the screen
     * still switches to the input form. A non-empty list preselects its first label as
     * mSwUsername, which matches the spinner's initial position. The send button is left visible
     * and disabled on every call.
     */
    static void onGetUsernameListSuccess(LessorOrderStatusFragment fragment, List<CodeLabelItem> list) {
        if (list != null && list.size() != 0) {
            fragment.mSwUsername = list.get(0).getLabel();
            fragment.usernameItems = list;
            fragment.usernameAdapter = new SoftwareUsernameAdapter(fragment.mContext, fragment.usernameItems);
            fragment.swUsernameSpinner.setAdapter(fragment.usernameAdapter);
        }
        fragment.titleText.setText(R.string.title_input_passwd);
        fragment.setPrepayDoneVisible(true);
        fragment.setSendTimerVisible(true);
        // 显示账号输入界面
        fragment.accountDisplayLayout.setVisibility(View.GONE);
        fragment.accountInputLayout.setVisibility(View.VISIBLE);
        fragment.rightBtn.setText(fragment.mContext.getString(R.string.title_help));
        fragment.rightBtn.setVisibility(View.VISIBLE);
        fragment.rightBtn.setOnClickListener(new OrderStatusHelpIconClickListener(fragment));
        fragment.inputPasswdBtn.setVisibility(View.GONE);
        fragment.sendPasswdBtn.setEnabled(false);
        fragment.sendPasswdBtn.setVisibility(View.VISIBLE);
        fragment.statusIcon.setVisibility(View.GONE);
        fragment.statusTitleText.setText(fragment.mContext.getString(R.string.order_status_title_send_software_account));
        fragment.statusTitleText.setVisibility(View.GONE);
        fragment.statusDescText.setText(fragment.mContext.getString(R.string.order_status_desc_send_passwd));
        fragment.statusDescText.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the input text into mSwPasswd before the dialog opens, so the message shows exactly
     * the username and password that would be sent. The field keeps this value even if the dialog
     * is cancelled.
     */
    static void showSendPasswdDialog(LessorOrderStatusFragment fragment) {
        fragment.mSwPasswd = fragment.swPasswdInput.getText().toString();
        // 确认发送软件账号密码
        DialogUtils.showTwoButtonDialog(fragment.mContext, fragment.mContext.getString(R.string.btn_text_send_cancel),
                fragment.mContext.getString(R.string.btn_text_send_confirm),
                fragment.mContext.getString(R.string.dialog_title_send_passwd),
                String.format(fragment.mContext.getString(R.string.dialog_message_send_passwd),
                        fragment.mSwUsername, fragment.mSwPasswd),
                new DismissDialogClickListener2(fragment), new SendPasswordConfirmListener(fragment));
    }

    /**
     * Queries the order status on the server at once; the answer arrives as the usual order
     * broadcasts.
     */
    final void reloadOrderStatus() {
        ItouhuRentService.startQueryAlarm(mContext);
    }

    /**
     * The bundle is read in onCreate under keys such as "o_id", "status", "o_st" and
     * "send_passwd_timeout"; passing no bundle makes onCreate load the order from local storage
     * instead.
     */
    public static LessorOrderStatusFragment newInstance(Bundle args) {
        LessorOrderStatusFragment f = new LessorOrderStatusFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Returns null when "items" is missing, JSON null or an empty array. Otherwise each entry
     * becomes a CodeLabelItem, and entries without "rs_id" (default -1) or with an empty "o_sun"
     * are skipped, so the result can be an empty non-null list. For example,
     * [{"rs_id":7,"o_sun":"a"},{"rs_id":8}] yields one item with code 7 and label "a".
     */
    public static ArrayList<CodeLabelItem> parseUsernameItems(JSONObject body) {
        ArrayList<CodeLabelItem> itemList = null;
        CodeLabelItem item;
        JSONArray jsonArray;

        try {
            // getJSONArray throws JSONException when "items" is present but is not an array; the
            // catch below then returns the still-null list.
            jsonArray = (body.isNull("items")) ? null : body.getJSONArray("items");
            if (jsonArray == null) return null;

            int len;
            len = jsonArray.length();
            if (len == 0) return null;
            itemList = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                int id;
                // If an element is not an object, getJSONObject throws. Parsing stops there and
                // the items collected so far are returned.
                id = jsonArray.getJSONObject(i).optInt("rs_id", -1);
                String name;
                name = jsonArray.getJSONObject(i).optString("o_sun", "");
                item = new CodeLabelItem();
                item.setCode(id);
                item.setLabel(name);
                if (id != -1 && !name.isEmpty()) {
                    itemList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemList;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        // The device's default time zone at creation time.
        mTimeZone = Calendar.getInstance().getTimeZone();

        Bundle args;
        args = getArguments();
        if (args != null) {
            mOrderId = args.getString("o_id");
            // Default 2 means an order without an explicit status opens in the
            // waiting-for-prepayment state.
            mOrderStatus = args.getInt("status", 2);
            mOppositePhone = args.getString("op_pn");
            mNickname = args.getString("u_nn");
            mRentCnt = args.getInt("op_rn");
            mHeadUrl = args.getString("u_head");
            mGender = args.getInt("u_sex");
            mCreditRate = args.getInt("op_rate");
            mSwId = args.getInt("s_id");
            mSwName = args.getString("s_nm");
            mSwUsername = args.getString("o_sun");
            mSwPasswd = args.getString("o_spwd");
            mCreateTime = args.getLong("o_ct");
            mPrepayTime = args.getLong("o_pft");
            mPrepayTimeout = args.getLong("prepay_timeout");
            mSendPasswdTimeout = args.getLong("send_passwd_timeout");
            mBeginTime = args.getLong("o_st");
            mEndTime = args.getLong("o_et");
            // The cast applies to the difference, so this is integer division by 86400 seconds,
            // plus one day. A begin of 1000 and an end of 1000 + 2*86400 gives 2 + 1 = 3 days.
            mRentDays = (int) (mEndTime - mBeginTime) / (60 * 60 * 24) + 1;
            mTotalAmount = args.getInt("o_ta");
        } else {
            // Without arguments the id comes from preferences and queryOrder(id, true) supplies
            // every field; the result is used without a null check.
            mOrderId = AppPrefs.getShowOrderId(mContext);
            OrderDao dao;
            dao = new OrderDao(mContext);
            Order order = dao.queryOrder(mOrderId, true);
            mOrderStatus = order.getOrderStatus();
            if (mOrderStatus == -1) {
                mOrderStatus = 2;
            }
            mOppositePhone = order.getOppositePhone();
            mNickname = order.getOppositeNickname();
            mRentCnt = order.getRentCount();
            mHeadUrl = order.getOppositeHead();
            mGender = order.getOppositeGender();
            mCreditRate = order.getOppositeCreditRate();
            mSwId = order.getSwId();
            mSwName = order.getSwName();
            mSwUsername = order.getSwUsername();
            mSwPasswd = order.getSwPasswd();
            mCreateTime = order.getCreateTime();
            mPrepayTime = order.getPayFinishTime();
            mPrepayTimeout = order.getPrepayTimeout();
            mSendPasswdTimeout = order.getSendPasswdTimeout();
            mBeginTime = order.getStartTime();
            mEndTime = order.getEndTime();
            mTotalAmount = order.getTotalAmount();
            mRentDays = (int) (mEndTime - mBeginTime) / (60 * 60 * 24) + 1;
        }

        // Registration happens here, not in onCreateView, so it pairs with the unregistration in
        // onDetach rather than with view lifecycles.
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syletro.itouhu.action.order.query.error");
        filter.addAction("com.syletro.itouhu.action.order.waiting.prepay");
        filter.addAction("com.syletro.itouhu.action.order.waiting.passwd");
        filter.addAction("com.syletro.itouhu.action.order.waiting.start.time");
        filter.addAction("com.syletro.itouhu.action.order.dealing");
        filter.addAction("com.syletro.itouhu.action.order.complete");
        filter.addAction("com.syletro.itouhu.action.order.passwd.late");
        filter.addAction("com.syletro.itouhu.action.order.prepay.late");
        filter.addAction("com.syletro.itouhu.action.order.lessee.cancel");
        mBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_lessor_order_status, container, false);

        accountInputLayout = (LinearLayout) view.findViewById(R.id.status_account_input_layout);
        accountDisplayLayout = (LinearLayout) view.findViewById(R.id.status_account_display_layout);
        swUsernameText = (TextView) view.findViewById(R.id.status_software_account_username);
        swPasswdText = (TextView) view.findViewById(R.id.status_software_account_password);
        swUsernameSpinner = (Spinner) view.findViewById(R.id.status_sw_username_input);
        swPasswdInput = (EditText) view.findViewById(R.id.status_sw_passwd_input);
        sendTimerLayout = (LinearLayout) view.findViewById(R.id.send_passwd_timer_layout);
        sendCountdownView = (CountdownView) view.findViewById(R.id.send_countdown_timer);
        statusIcon = (ImageView) view.findViewById(R.id.status_icon);
        statusTitleText = (TextView) view.findViewById(R.id.status_title_text);
        statusDescText = (TextView) view.findViewById(R.id.status_desc_text);
        inputPasswdBtn = (Button) view.findViewById(R.id.status_input_passwd_btn);
        sendPasswdBtn = (Button) view.findViewById(R.id.status_send_passwd_btn);
        // Both widgets are looked up in the host activity, not in the inflated view, so the
        // activity layout must contain ab_right_btn and ab_title. Every show* method changes them.
        rightBtn = (Button) getActivity().findViewById(R.id.ab_right_btn);
        titleText = (TextView) getActivity().findViewById(R.id.ab_title);

        bindOrderViews(view);
        bindOrderInfo(mContext, 1, mHeadUrl, mNickname, mGender,
                mCreditRate, mRentCnt, mOppositePhone, mSwName,
                mBeginTime, mEndTime, mTotalAmount, false);

        // Converts the deadline to milliseconds and subtracts the current time. A deadline of
        // 1,700,000,600 s seen at 1,700,000,000,000 ms leaves 600,000 ms. At zero or below, both
        // password buttons are disabled, and the countdown still receives the non-positive value.
        long remainTime = mSendPasswdTimeout * 1000 - System.currentTimeMillis();
        if (remainTime <= 0) {
            inputPasswdBtn.setEnabled(false);
            sendPasswdBtn.setEnabled(false);
        }
        sendCountdownView.setCountdown(remainTime);
        sendCountdownView.setCountdownListener(new CountdownFinishListener(this));

        // 软件密码输入框文本改变事件处理器
        swPasswdInput.addTextChangedListener(new InputEnableWatcher(this));

        // 输入密码按钮事件处理器
        inputPasswdBtn.setOnClickListener(new UsernameListClickListener(this));

        // 发送密码按钮事件处理器
        sendPasswdBtn.setOnClickListener(new SendPasswdClickListener(this));

        // 软件用户名Spinner选择变化监听器
        swUsernameSpinner.setOnItemSelectedListener(new OrderStatusSpinnerListener(this));

        // This runs before the switch, so status 2 is applied twice and any code outside 2 to 5
        // keeps the waiting-prepay screen. The call also sets sendPasswdBtn to GONE, which
        // showWaitingSendPasswd then reads to decide that the input-password button should be
        // visible.
        showWaitingPrepay();
        setupHideKeyboardOnTouch(view.findViewById(R.id.lessor_status_root_view));
        // 设置状态显示
        switch (mOrderStatus) {
            case 2:
                showWaitingPrepay();
                break;
            case 3:
                showWaitingSendPasswd();
                break;
            case 4:
                showOrderStarting();
                break;
            case 5:
                showOrderDealing();
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads run the same check, so the listener is set whichever one the
        // platform calls. A host that does not implement OrderStatusCallback makes attachment fail
        // with a RuntimeException.
        if (context instanceof OrderStatusCallback) {
            this.listener = (OrderStatusCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OrderStatusCallback) {
            this.listener = (OrderStatusCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops putOrderInfo from calling into a detached host. The null
        // check covers the case where onCreate never ran.
        this.listener = null;
        if (mBroadcastManager != null) {
            mBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Changes visibility only when it differs from the requested state: true means VISIBLE and
     * false means GONE.
     */
    private void setSendTimerVisible(boolean need) {
        if (need) {
            if (sendTimerLayout.getVisibility() != View.VISIBLE) {
                sendTimerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (sendTimerLayout.getVisibility() != View.GONE) {
                sendTimerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示等待用户预付款状态
     */
    final void showWaitingPrepay() {
        // Sets the right button's listener and visibility but not its text, so it keeps whatever
        // text an earlier state or the activity gave it.
        titleText.setText(R.string.title_waiting_lessee_prepay);
        // 显示或者隐藏预付款完成按钮
        setPrepayDoneVisible(false);
        // 显示或者隐藏发送密码计时器
        setSendTimerVisible(false);
        accountDisplayLayout.setVisibility(View.GONE);
        accountInputLayout.setVisibility(View.GONE);
        // 右侧按钮事件处理器
        rightBtn.setOnClickListener(new OrderStatusHelpClickListener(this));
        // 隐藏输入按钮和发送密码按钮
        rightBtn.setVisibility(View.VISIBLE);
        inputPasswdBtn.setVisibility(View.GONE);
        sendPasswdBtn.setVisibility(View.GONE);
        // 隐藏状态图标
        statusIcon.setVisibility(View.GONE);
        // 显示等待用户预付款状态提示信息
        statusTitleText.setText(mContext.getString(R.string.order_status_title_waiting_lessee_prepay));
        statusTitleText.setVisibility(View.VISIBLE);
        statusDescText.setText(mContext.getString(R.string.order_status_desc_waiting_lessee_prepay));
        statusDescText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示等待出租方发送运营商密码状态
     */
    final void showWaitingSendPasswd() {
        // The help button's listener class differs in each state, so help content can depend on
        // the order status.
        titleText.setText(R.string.title_waiting_send_passwd);
        // 显示或者隐藏预付款完成按钮
        setPrepayDoneVisible(true);
        // 显示或者隐藏发送密码计时器
        setSendTimerVisible(true);
        // 隐藏账号显示和输入界面
        accountDisplayLayout.setVisibility(View.GONE);
        accountInputLayout.setVisibility(View.GONE);
        // 显示帮助按钮
        rightBtn.setText(mContext.getString(R.string.title_help));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new OrderStatusHelpBannerClickListener(this));

        // The input button is shown only while the send button is hidden, that is, before the
        // account input form has been opened. The send button is hidden afterwards in either case.
        if (sendPasswdBtn.getVisibility() == View.GONE) {
            inputPasswdBtn.setVisibility(View.VISIBLE);
        } else {
            inputPasswdBtn.setVisibility(View.GONE);
        }
        sendPasswdBtn.setVisibility(View.GONE);
        // 隐藏状态图标
        statusIcon.setVisibility(View.GONE);
        // 显示等待出租方发送软件密码状态提示信息
        statusTitleText.setText(mContext.getString(R.string.order_status_title_waiting_send_software_account));
        statusTitleText.setVisibility(View.GONE);
        // The amount is formatted as hundredths, so 1500 becomes 15.0 in the description string.
        statusDescText.setText(String.format(mContext.getString(R.string.order_status_desc_get_prepay),
                mTotalAmount / 100.0));
        statusDescText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示订单开始状态
     */
    final void showOrderStarting() {
        // Shows the account that was sent, read from mSwUsername and mSwPasswd, which
        // onSendPasswdSuccess or the loaded order data set.
        titleText.setText(R.string.title_order_status);
        // 显示或者隐藏预付款完成按钮
        setPrepayDoneVisible(true);
        // 显示或者隐藏发送密码计时器
        setSendTimerVisible(false);
        swUsernameText.setText(mSwUsername);
        swPasswdText.setText(mSwPasswd);
        // 显示帮助按钮
        rightBtn.setText(mContext.getString(R.string.title_help));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new OrderStatusHelpTextClickListener(this));
        // 显示账号信息
        accountDisplayLayout.setVisibility(View.VISIBLE);
        accountInputLayout.setVisibility(View.GONE);
        // 隐藏按钮
        inputPasswdBtn.setVisibility(View.GONE);
        sendPasswdBtn.setVisibility(View.GONE);
        // 隐藏状态图标
        statusIcon.setVisibility(View.GONE);
        // 显示订单开始状态提示信息
        statusTitleText.setText(mContext.getString(R.string.order_status_title_lessor_waiting_start_time));
        statusTitleText.setVisibility(View.VISIBLE);
        statusDescText.setText(mContext.getResources().
                getString(R.string.order_status_desc_lessor_waiting_start_time));
        statusDescText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示订单进行中状态
     */
    final void showOrderDealing() {
        // Same layout as the started state, but with a different help listener and a different
        // status title and description.
        titleText.setText(R.string.title_order_status);
        // 显示或者隐藏预付款完成按钮
        setPrepayDoneVisible(true);
        // 显示或者隐藏发送密码计时器
        setSendTimerVisible(false);
        swUsernameText.setText(mSwUsername);
        swPasswdText.setText(mSwPasswd);
        // 显示帮助按钮
        rightBtn.setText(mContext.getString(R.string.title_help));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new OrderStatusHelpFooterClickListener(this));
        // 显示账号信息
        accountDisplayLayout.setVisibility(View.VISIBLE);
        accountInputLayout.setVisibility(View.GONE);
        // 隐藏按钮
        inputPasswdBtn.setVisibility(View.GONE);
        sendPasswdBtn.setVisibility(View.GONE);
        // 隐藏状态图标
        statusIcon.setVisibility(View.GONE);
        // 显示订单进行中状态提示信息
        statusTitleText.setText(mContext.getString(R.string.order_status_title_order_dealing));
        statusTitleText.setVisibility(View.VISIBLE);
        statusDescText.setText(mContext.getResources().
                getString(R.string.order_status_desc_lessor_modify_passwd_tips));
        statusDescText.setVisibility(View.VISIBLE);
    }
}
