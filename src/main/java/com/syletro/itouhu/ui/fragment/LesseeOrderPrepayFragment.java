/*
 * Shows an order that is waiting for the lessee's prepayment, lets the user pay through Baidu
 * Wallet, and checks the result with the server. The order details come from the fragment
 * arguments, or from the local order store when no arguments were given. The pay deadline drives a
 * countdown, and the pay button is disabled once the deadline has passed. The static helpers take
 * the fragment as a parameter and read or write its fields, so the listener, receiver and task
 * classes it creates can drive it. createPayInfo builds the pay info and startBaiduPay hands it to
 * the wallet. handlePayResult turns a local pay state into a server query, and onQueryPayResult
 * reports the server's answer to the host.
 */
package com.syletro.itouhu.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.wallet.api.BaiduWallet;
import com.syletro.itouhu.R;
import com.syletro.itouhu.data.Order;
import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.ui.HelpActivity;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomAlertDialog;
import com.syletro.itouhu.widget.countdownview.CountdownView;

import java.util.Calendar;
import java.util.TimeZone;

public class LesseeOrderPrepayFragment extends BaseUserOrderFragment {
    static final String TAG = LesseeOrderPrepayFragment.class.getSimpleName();

    private RelativeLayout bankcardLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout baidupayLayout;

    Button payButton;
    ImageView selectBankcard;
    ImageView selectWeixin;
    ImageView selectBaidupay;
    ImageView statusIcon;
    TextView statusTitleText;
    TextView statusDescText;
    private TextView helpText;
    private CountdownView countdownView;

    /**
     * Dismissed when a success or cancel result arrives; every use checks it for null first.
     */
    CustomAlertDialog payDialog = null;
    int payType = 2;
    /**
     * Holds the arguments bundle when one was given. It stays null when the order was loaded from
     * the store, and then the success bundle starts out empty.
     */
    Bundle orderArguments = null;

    /**
     * Holds the pay-info creation task, which createPayInfo starts.
     */
    AsyncTask<String, Void, Boolean> queryTask = null;
    /**
     * Holds the pay-result query task. queryPayResult starts a new one only when this is null or
     * finished, so a request made while one is still running is dropped.
     */
    private AsyncTask<String, Void, Boolean> payTask = null;
    /**
     * 取消时是否给出取消提示（经取消原因页取消）；否则只提供拨打对方电话
     */
    boolean showCancelNotice = true;

    int userId;
    String orderId;
    String oppositePhone;
    private String headUrl;
    private String nickname;
    private int gender;
    private int creditRate;
    private int rentCount;
    int softwareId;
    private String softwareName;
    private long createTime;
    private long confirmTime;
    /**
     * The pay deadline in seconds; onCreateView multiplies it by 1000 to compare it with the clock
     * in milliseconds.
     */
    private long prepayTimeout;
    long beginTime;
    long endTime;
    private int rentDays;
    int totalAmount;

    Context context;
    private TimeZone timeZone;
    OrderPrepayListener listener;
    LocalBroadcastManager broadcastManager = null;

    private View.OnClickListener clickListener = new PayMethodClickListener(this);

    /**
     * Registered in onCreate for four order actions. It is removed in onDetach, or earlier by
     * onQueryPayResult on success, which then sets this field to null.
     */
    BroadcastReceiver receiver = new OrderPrepayReceiver(this);

    /**
     * Static entry to the private saveOrderArguments, so other classes can fill a bundle with this
     * order and pass it to the host.
     */
    static void sendOrderArguments(LesseeOrderPrepayFragment fragment, Bundle bundle) {
        fragment.saveOrderArguments(bundle);
    }

    /**
     * Asks the server for the pay result with tip mode 0.
     */
    static void startPayResultQuery(LesseeOrderPrepayFragment fragment) {
        fragment.queryPayResult(0);
    }

    // Starts the task that requests the pay info, unless one is still running
    static void createPayInfo(LesseeOrderPrepayFragment fragment) {
        if (fragment.queryTask == null || AsyncTask.Status.FINISHED == fragment.queryTask.getStatus()) {
            // The task gets the ids, times and amount read in onCreate, so it must not start
            // before onCreate has run.
            fragment.queryTask = new CreatePayOrderTask2(fragment, fragment.userId, fragment.orderId, fragment.softwareId,
                    fragment.beginTime, fragment.endTime, fragment.totalAmount).execute(new String[0]);
        }
    }

    public static LesseeOrderPrepayFragment newInstance(Bundle bundle) {
        LesseeOrderPrepayFragment fragment =
                new LesseeOrderPrepayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as the context for prefs, toasts, the order store and the
        // wallet call.
        context = (Context)getActivity();
        timeZone = Calendar.getInstance().getTimeZone();
        userId = AppPrefs.getUserId(context);
        Bundle bundle = getArguments();
        // Arguments take priority. Without them, the order whose id is stored in prefs is loaded
        // from the local store, and orderArguments stays null.
        if (bundle != null) {
            orderId = bundle.getString("o_id");
            oppositePhone = bundle.getString("op_pn");
            nickname = bundle.getString("u_nn");
            rentCount = bundle.getInt("op_rn");
            headUrl =bundle.getString("u_head");
            gender = bundle.getInt("u_sex");
            creditRate = bundle.getInt("op_rate");
            softwareId = bundle.getInt("s_id");
            softwareName = bundle.getString("s_nm");
            createTime = bundle.getLong("o_ct");
            confirmTime = bundle.getLong("o_cft");
            prepayTimeout = bundle.getLong("prepay_timeout");
            beginTime = bundle.getLong("o_st");
            endTime = bundle.getLong("o_et");
            // The difference is cast to int before dividing, and a partial day counts as a whole
            // one. For example, a difference of 90000 gives 1 + 1 = 2 days, and equal times give
            // 1.
            rentDays = (int) (endTime - beginTime) / 86400 + 1;
            totalAmount= bundle.getInt("o_ta");

            orderArguments = bundle;
        } else {
            orderId = AppPrefs.getShowOrderId(context);
            OrderDao orderDao = new OrderDao(context);
            // The order for the id in prefs must exist in the store, because every field below is
            // read from it.
            Order order = orderDao.queryOrder(orderId, true);
            oppositePhone = order.getOppositePhone();
            nickname = order.getOppositeNickname();
            rentCount = order.getRentCount();
            headUrl = order.getOppositeHead();
            gender = order.getOppositeGender();
            creditRate = order.getOppositeCreditRate();
            softwareId = order.getSwId();
            softwareName = order.getSwName();
            createTime = order.getCreateTime();
            confirmTime = order.getConfirmTime();
            prepayTimeout = order.getPrepayTimeout();
            beginTime = order.getStartTime();
            endTime = order.getEndTime();
            totalAmount = order.getTotalAmount();
            rentDays = (int) (endTime - beginTime) / 86400 + 1;
        }

        // The receiver is registered here rather than with the view, so it keeps listening for as
        // long as the fragment stays attached.
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syletro.itouhu.action.order.query.error");
        filter.addAction("com.syletro.itouhu.action.order.waiting.prepay");
        filter.addAction("com.syletro.itouhu.action.order.waiting.passwd");
        filter.addAction("com.syletro.itouhu.action.order.prepay.late");
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_lessee_order_prepay, container, false);

        payButton = (Button)view.findViewById(R.id.prepay_btn);
        bankcardLayout = (RelativeLayout)view.findViewById(R.id.prepay_bankcard_layout);
        weixinLayout = (RelativeLayout)view.findViewById(R.id.prepay_weixinpay_layout);
        baidupayLayout = (RelativeLayout)view.findViewById(R.id.prepay_baidupay_layout);

        selectBankcard = (ImageView)view.findViewById(R.id.prepay_select_bankcard);
        selectWeixin = (ImageView)view.findViewById(R.id.prepay_select_weixin);
        selectBaidupay = (ImageView)view.findViewById(R.id.prepay_select_baidupay);
        helpText = (TextView)view.findViewById(R.id.prepay_help);

        statusIcon = (ImageView)view.findViewById(R.id.status_icon);
        statusTitleText = (TextView)view.findViewById(R.id.status_title_text);
        statusDescText = (TextView)view.findViewById(R.id.status_desc_text);
        countdownView = (CountdownView)view.findViewById(R.id.prepay_countdown_timer);

        bindOrderViews(view);
        bindOrderInfo(context, 0, headUrl, nickname, gender, creditRate, rentCount,
                oppositePhone, softwareName, beginTime, endTime, totalAmount, false);

        bankcardLayout.setOnClickListener(clickListener);
        weixinLayout.setOnClickListener(clickListener);
        baidupayLayout.setOnClickListener(clickListener);

        // Only the Baidu pay row starts out ticked, and the WeChat row is hidden below.
        selectBankcard.setVisibility(View.GONE);
        selectWeixin.setVisibility(View.GONE);
        selectBaidupay.setVisibility(View.VISIBLE);

        selectBankcard.setOnClickListener(clickListener);
        selectWeixin.setOnClickListener(clickListener);
        selectBaidupay.setOnClickListener(clickListener);

        weixinLayout.setVisibility(View.GONE);

        payButton.setOnClickListener(new PrepayClickListener(this));
        helpText.setOnClickListener(new PrepayRetryClickListener(this));
        // The cancel button is in the host activity's layout, so the host must contain
        // ab_right_btn.
        Button cancelBtn = (Button)getActivity().findViewById(R.id.ab_right_btn);
        cancelBtn.setOnClickListener(new PrepayCancelClickListener(this));

        // Seconds are converted to milliseconds: a deadline 90 s away gives 90000. A past deadline
        // disables the pay button, but its zero or negative value is still given to the countdown.
        long prepayTimeoutLeft = prepayTimeout * 1000 - System.currentTimeMillis();
        if (prepayTimeoutLeft <= 0) {
            payButton.setEnabled(false);
        }
        countdownView.setRemainingMillis(prepayTimeoutLeft);
        countdownView.setCountdownListener(new PrepayCountdownListener(this));

        return view;
    }

    /**
     * Adds the order's fields to the caller's bundle, with o_t fixed at 0, and hands it to the
     * host's onOrderReady. Keys the caller set beforehand, such as status or the complaint fields,
     * are kept.
     */
    private void saveOrderArguments(Bundle bundle) {
        bundle.putString("op_pn", oppositePhone);
        bundle.putString("u_nn", nickname);
        bundle.putInt("u_sex", gender);
        bundle.putString("u_head", headUrl);
        bundle.putInt("op_rate", creditRate);
        bundle.putInt("op_rn", rentCount);
        bundle.putString("o_id", orderId);
        bundle.putInt("o_t", 0);
        bundle.putLong("o_st", beginTime);
        bundle.putLong("o_et", endTime);
        bundle.putInt("s_id", softwareId);
        bundle.putString("s_nm", softwareName);
        bundle.putInt("o_ta", totalAmount);

        if (listener != null) {
            listener.onOrderReady(bundle);
        }
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 103 returns a complaint. Status 6, the complaint type (-1 when missing) and
        // its text are sent to the host together with the order fields.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            Bundle bundle = new Bundle();
            bundle.putInt("status", 6);
            int complainType = data.getIntExtra("o_cr", -1);
            String complainDesc = data.getStringExtra("o_cro");
            bundle.putInt("o_cr", complainType);
            bundle.putString("o_cro", complainDesc);

            saveOrderArguments(bundle);
        }
        return;
    }

    public final void openHelp() {
        Intent intent = new Intent(context, HelpActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderPrepayListener) {
            listener = (OrderPrepayListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OrderPrepayListener) {
            listener = (OrderPrepayListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, later pay results skip the host callbacks.
        listener = null;
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    private void queryPayResult(int showTipMode) {
        // Nothing is queried unless checkLoginAndNetwork passes.
        if (checkLoginAndNetwork(context)) {
            if (payTask != null) {
                AsyncTask.Status status = payTask.getStatus();
                if (AsyncTask.Status.FINISHED == status) {
                    payTask = new QueryPayResultTask2(this, userId, orderId, showTipMode);
                    payTask.execute();
                }
            } else {
                payTask = new QueryPayResultTask2(this, userId, orderId, showTipMode);
                payTask.execute();
            }
        }
    }

    // Reacts to the pay result reported by the server: 0 paid, 2 cancelled, else still paying
    static void onQueryPayResult(LesseeOrderPrepayFragment fragment, int result) {
        if (result == 0) {
            ToastHelper.showMessage(fragment.context,
                    fragment.context.getString(R.string.toast_pay_success));
            if (fragment.payDialog != null) {
                fragment.payDialog.dismiss();
            }
            // Completion is forwarded only while a listener is attached. The receiver is removed
            // first so no further order broadcasts reach this fragment. The local order record
            // stays, so the rent service goes on following the order's status.
            if (fragment.listener != null) {
                if (fragment.receiver != null) {
                    fragment.broadcastManager.unregisterReceiver(fragment.receiver);
                    fragment.receiver = null;
                }
                // A copy is used so that the stored arguments never gain status 3. With no
                // arguments, the host receives only the status.
                Bundle bundle = fragment.orderArguments != null
                        ? new Bundle(fragment.orderArguments) : new Bundle();
                bundle.putInt("status", 3);
                fragment.listener.onPrepareSuccess(bundle);
                StatService.onEvent(fragment.context, "lessee rent", "prepay success remote", 1);
            }
        } else if (result == 2) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_pay_cancel));
            if (fragment.payDialog != null) {
                fragment.payDialog.dismiss();
            }
            StatService.onEvent(fragment.context, "lessee rent", "prepay cancel remote", 1);
        } else {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_pay_paying));
        }
    }

    static void handlePayResult(LesseeOrderPrepayFragment fragment, int stateCode, String desc) {
        // Codes 0 and 1 are both confirmed with the server, and the code is passed on as the tip
        // mode. Code 2 is a cancel on the device, and any other code is ignored.
        switch (stateCode) {
            case 0:
            case 1:
                if (stateCode == 0) {
                    StatService.onEvent(fragment.context, "lessee rent", "prepay success local", 1);
                } else {
                    StatService.onEvent(fragment.context, "lessee rent", "prepay ongoing local", 1);
                }
                fragment.queryPayResult(stateCode);
                break;
            case 2:
                ToastHelper.showMessage(fragment.context,
                        fragment.context.getString(R.string.toast_pay_cancel));
                if (fragment.payDialog != null) {
                    fragment.payDialog.dismiss();
                }
                StatService.onEvent(fragment.context, "lessee rent", "prepay cancel", 1);
                break;
            default:
                break;
        }
    }

    static void startBaiduPay(LesseeOrderPrepayFragment fragment, String payInfo) {
        // The pay info must be non-empty and contain service_code before it goes to the wallet.
        // Anything else, null included, shows a failure toast instead.
        if (!TextUtils.isEmpty(payInfo) && payInfo.contains("service_code")) {
            BaiduWallet.getInstance().doPay(fragment.context, payInfo, new PrepayPayResultCallback(fragment));
        } else {
            ToastHelper.showMessage(fragment.context,
                    fragment.context.getString(R.string.toast_create_order_pay_info_fail));
        }
    }
}
