/*
 * Runs the subscription purchase screen for one liver: it loads the month, season and year prices,
 * keeps a running total from the entered quantity and any coupon chosen, and sends the payment to
 * WeChat Pay or Baidu Wallet. The static helpers take the activity as an argument and write its
 * package-private fields directly, so listeners, tasks and receivers can update its state. A
 * payment goes through these steps: an order task calls the matching order-info callback, the SDK
 * is launched, a result callback or broadcast leads to a status poll, and a status callback runs.
 * A successful status hides the purchase form and shows the detail fragment, and that fragment is
 * also shown at once when the liver is already followed with status 2.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.wallet.api.BaiduWallet;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.syletro.itouhu.R;
import com.syletro.itouhu.application.ApplicationManager;
import com.syletro.itouhu.ui.fragment.SubscribeDetailFragment;
import com.syletro.itouhu.ui.item.CouponItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeLiverActivity extends BaseActivity {

    static final String TAG = SubscribeLiverActivity.class.getSimpleName();

    /**
     * Being static, this id is shared by every instance of the activity and outlives any one of
     * them. It is -1 while the purchase form is showing and 1 once the detail fragment has been
     * shown, and handleBack uses it to choose the result code.
     */
    private static int currentFragmentId = -1;

    /* RelativeLayout layout */
    private RelativeLayout mainLayout;
    private RelativeLayout liverContainer;
    private RelativeLayout bankcardLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout baiduLayout;
    private RelativeLayout couponLayout;

    /* TextView layout */
    TextView monthPriceText;
    TextView seasonPriceText;
    TextView yearPriceText;
    TextView monthModeText;
    TextView yearModeText;
    TextView numsEditText;
    TextView periodTypeText;
    TextView totalAmountText;
    private TextView couponInfoText;

    /* ImageView layout */
    ImageView bankcardCheck;
    ImageView weixinCheck;
    ImageView baiduCheck;

    private LinearLayout confirmButton;

    private View.OnClickListener payOptionListener = new PayMethodClickListener(this);
    private View.OnClickListener modeListener = new SubscribeModeClickListener(this);

    CustomAlertDialog payDialog = null;
    AsyncTask<Void, Void, Boolean> orderTask = null;
    AsyncTask<Void, Void, Boolean> weixinOrderTask = null;
    LocalBroadcastManager localBroadcast = null;

    IWXAPI wxApi;

    int userId;
    int liverId;
    Context context;

    private FragmentManager fragmentManager;

    private String liverNickname;
    private int followStatus;

    /**
     * priceMode 0 combines year, season and month prices and any other value charges yearPrice per
     * unit, as calculateTotal shows; count is the quantity taken from the number field.
     */
    int subscribeMode = 1;
    int count;
    /**
     * Set only after an order's pay info arrives, so the status queries poll the most recently
     * created order.
     */
    String orderId = "";
    int priceMode = 0;

    /**
     * Prices and totals are held as integers and displayed through formatFixed2; the coupon label
     * divides coupon amounts by 100.
     */
    int monthPrice = 0;
    int seasonPrice = 0;
    int yearPrice = 0;
    int totalAmount;
    /**
     * Both are in seconds since the epoch and are sent with the order, so updateSubscribePeriod
     * has to run before createSubscribeOrder for the order to carry the current period.
     */
    long startTime;
    long endTime;

    private CouponItem selectedCoupon;

    /**
     * Stores the fetched prices before displaying them, because calculateTotal later reads these
     * fields and would compute 0 while they are still unset.
     */
    static void showSubscribePrices(final SubscribeLiverActivity activity, final int monthPrice,
            final int seasonPrice, final int yearPrice) {

        activity.monthPrice = monthPrice;
        activity.seasonPrice = seasonPrice;
        activity.yearPrice = yearPrice;
        activity.monthPriceText.setText(NetworkUtils.formatFixed2(activity.monthPrice));
        activity.seasonPriceText.setText(NetworkUtils.formatFixed2(activity.seasonPrice));
        activity.yearPriceText.setText(NetworkUtils.formatFixed2(activity.yearPrice));
    }

    static void recalculateTotal(final SubscribeLiverActivity activity, final int count) {

        activity.calculateTotal(count);
    }

    /**
     * Starts an order only when no previous order task is still pending or running; a second tap
     * during a running request is silently dropped. The order snapshots the current mode, count,
     * period, total and couponId.
     */
    static void createSubscribeOrder(final SubscribeLiverActivity activity, final int payType) {

        if ((activity.orderTask == null) || (AsyncTask.Status.FINISHED == activity.orderTask.getStatus())) {
            activity.orderTask = new CreatePayOrderTask(activity, payType, activity.userId, activity.liverId,
                    activity.priceMode, activity.count, activity.startTime, activity.endTime,
                    activity.totalAmount, activity.couponId).execute();
        }
    }

    /**
     * Does nothing unless checkLogin passes, and like the order task it allows only one query in
     * flight at a time.
     */
    static void queryWeixinOrder(final SubscribeLiverActivity activity) {

        if (activity.checkLogin(activity.context)) {
            if ((activity.weixinOrderTask == null)
                    || (AsyncTask.Status.FINISHED == activity.weixinOrderTask.getStatus())) {
                activity.weixinOrderTask = new QueryPayResultTask(activity, activity.userId,
                        activity.orderId).execute();
            }
        }
    }

    /* Subscription period starts now (in seconds) */
    static void updateSubscribePeriod(final SubscribeLiverActivity activity) {

        // The end is measured from this start using count units of the current priceMode.
        activity.startTime = System.currentTimeMillis() / 1000L;
        activity.endTime = NetworkUtils.endOfRelativePeriod(activity.startTime, activity.count, activity.priceMode);
    }

    /**
     * Polls with pay type 0, the same value handlePayResult passes for state code 0.
     */
    static void recheckPayStatus(final SubscribeLiverActivity activity) {

        activity.checkPayStatus(0);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saved so that, after recreation, onCreate can restore 1 and go straight back to the
        // detail fragment instead of the purchase form.
        outState.putInt("current_fragment", currentFragmentId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_liver);
        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);
        overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = this;
        userId = AppPrefs.getUserId(context);

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Without extras, liverId and followStatus keep their default of 0 and liverNickname stays
        // null.
        if (null != extras) {
            liverId = extras.getInt("liver_id");
            liverNickname = extras.getString("liver_nickname");
            followStatus = extras.getInt("liver_follow_status");
        }

        actionBarTitle.setText(R.string.title_subscribe);
        rightArea.setVisibility(8);
        leftHotArea.setVisibility(0);
        leftHotArea.setOnClickListener(new SubscribeRefreshClickListener(this));

        mainLayout = (RelativeLayout) findViewById(R.id.subscribe_main_layout);
        liverContainer = (RelativeLayout) findViewById(R.id.subscribe_liver_container);
        monthPriceText = (TextView) findViewById(R.id.subscribe_price_month);
        seasonPriceText = (TextView) findViewById(R.id.subscribe_price_season);
        yearPriceText = (TextView) findViewById(R.id.subscribe_price_year);
        monthModeText = (TextView) findViewById(R.id.subscribe_mode_month);
        yearModeText = (TextView) findViewById(R.id.subscribe_mode_year);
        numsEditText = (TextView) findViewById(R.id.subscribe_nums_et);
        periodTypeText = (TextView) findViewById(R.id.subscribe_period_type);
        bankcardLayout = (RelativeLayout) findViewById(R.id.pay_bankcard_layout);
        weixinLayout = (RelativeLayout) findViewById(R.id.pay_weixinpay_layout);
        baiduLayout = (RelativeLayout) findViewById(R.id.pay_baidupay_layout);
        bankcardCheck = (ImageView) findViewById(R.id.pay_select_bankcard);
        weixinCheck = (ImageView) findViewById(R.id.pay_select_weixin);
        baiduCheck = (ImageView) findViewById(R.id.pay_select_baidupay);
        totalAmountText = (TextView) findViewById(R.id.subscribe_total_amount);
        confirmButton = (LinearLayout) findViewById(R.id.subscribe_confirm_button);

        couponLayout = (RelativeLayout) findViewById(R.id.select_coupon_layout);
        couponInfoText = (TextView) findViewById(R.id.select_coupon_info);

        final View rootView = findViewById(R.id.subscribe_liver_root_view);
        setupRootView(rootView);

        fragmentManager = getSupportFragmentManager();

        // A fresh launch resets the shared static id to -1, so a value left by an earlier instance
        // is not reused.
        if (null != savedInstanceState) {
            currentFragmentId = savedInstanceState.getInt("current_fragment");
        } else {
            currentFragmentId = -1;
        }

        // The form's listeners and the price query are set up only in the else branch, so in the
        // detail view the form's controls never respond.
        if ((2 == followStatus) || (1 == currentFragmentId)) {
            showDetailFragment();
        } else {
            // The form starts in combined-price mode with WeChat as the only visible pay option
            // and its check mark shown, while the bank card and Baidu rows stay hidden.
            priceMode = 0;
            subscribeMode = 1;

            monthModeText.setOnClickListener(modeListener);
            yearModeText.setOnClickListener(modeListener);

            bankcardLayout.setOnClickListener(payOptionListener);
            weixinLayout.setOnClickListener(payOptionListener);
            baiduLayout.setOnClickListener(payOptionListener);

            bankcardCheck.setVisibility(View.GONE);
            weixinCheck.setVisibility(View.VISIBLE);
            baiduCheck.setVisibility(View.GONE);

            bankcardCheck.setOnClickListener(payOptionListener);
            weixinCheck.setOnClickListener(payOptionListener);
            baiduCheck.setOnClickListener(payOptionListener);

            weixinLayout.setVisibility(View.VISIBLE);
            bankcardLayout.setVisibility(View.GONE);
            baiduLayout.setVisibility(View.GONE);

            confirmButton.setOnClickListener(new SubscribePayClickListener(this));

            numsEditText.addTextChangedListener(new QuantityTextWatcher(this));

            couponLayout.setOnClickListener(new CouponClickListener(this));

            // The price query runs only when a network connection exists and no earlier price task
            // is unfinished; otherwise a network error toast is shown and the prices stay 0.
            if (NetworkUtils.isNetworkConnected(context)) {
                if ((priceTask == null) || (AsyncTask.Status.FINISHED == priceTask.getStatus())) {
                    priceTask = new QueryRssPriceTask(this, userId, liverId).execute();
                }
            } else {
                ToastHelper.showNetworkError(context);
            }
        }

        // The API object is created on every path, including the detail-view path, and the WeChat
        // callback recreates it if it is null.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
    }

    private AsyncTask<Void, Void, Boolean> priceTask = null;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A canceled picker or a missing intent leaves the current coupon and total unchanged.
        if ((resultCode == Activity.RESULT_OK) && (null != data)) {
            selectedCoupon = (CouponItem) data.getSerializableExtra("com.syletro.itouhu.coupon.item");
            if (null != selectedCoupon) {
                // The label uses integer division, so an amount of 1550 is shown as 15 in front of
                // the coupon text.
                couponInfoText.setText("￥" + selectedCoupon.getAmount() / 100 + "优惠券");
                couponAmount = selectedCoupon.getAmount();
                couponId = selectedCoupon.getCouponId();
                // Recalculates only once a quantity exists, so the coupon is deducted from the
                // displayed total right away; with count 0 the subtraction happens on the next
                // quantity change.
                if (count > 0) {
                    calculateTotal(count);
                }
            }
        }
    }

    /* Combines year, season and month prices for the given number of months */
    void calculateTotal(final int count) {

        // Uses the fewest units of the cheaper bundle: with count 7, season = 2 and month = 1, so
        // the total is 2 * seasonPrice + monthPrice.
        if (priceMode == 0) {
            if (count < 12) {
                final int season = count / 3;
                final int month = count - season * 3;
                totalAmount = season * seasonPrice + month * monthPrice;
            } else {
                // With count 14, year = 1, season = (14 - 12) / 3 = 0 and month = 2, so the total
                // is yearPrice + 2 * monthPrice.
                final int year = count / 12;
                final int season = (count - year * 12) / 3;
                final int month = count - year * 12 - season * 3;
                totalAmount = year * yearPrice + season * seasonPrice + month * monthPrice;
            }
        } else {
            // In any non-zero mode each unit is charged at yearPrice, so count 2 costs 2 *
            // yearPrice.
            totalAmount = count * yearPrice;
        }

        // totalAmount is always stored, but the label is updated only when the total is positive,
        // so a zero total (for example before prices load) leaves the previous text shown; the
        // coupon is subtracted only for display and is not subtracted from totalAmount.
        if (totalAmount > 0) {
            totalAmountText.setText(NetworkUtils.formatFixed2(totalAmount - couponAmount));
        }
    }

    private AsyncTask<Void, Void, Boolean> statusTask = null;

    /*默认订阅方式不使用优惠券*/
    private int couponAmount = 0;
    /*无效优惠券ID*/
    int couponId = -1;

    /**
     * Receives the WeChat result broadcast once onWeixinpayOrderInfoCreateSuccess has registered
     * it.
     */
    BroadcastReceiver payResultReceiver = new WeixinPayResultReceiver2(this);

    @Override
    public void onDestroy() {

        super.onDestroy();

        ApplicationManager.getInstance().removeActivity(this);

        // localBroadcast is non-null only after the receiver was registered, so this check avoids
        // unregistering a receiver that was never added.
        if (null != localBroadcast) {
            localBroadcast.unregisterReceiver(payResultReceiver);
        }
    }

    final void handleBack() {

        // Returns CANCELED while the purchase form is still showing and OK once the detail
        // fragment has been shown, which tells the caller whether the subscription view was
        // reached.
        if (-1 == currentFragmentId) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Back is consumed here and always finishes through handleBack, so the fragment manager's
        // back stack is never popped by this key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    final void showDetailFragment() {

        final String fragmentTag = "fragment_watch_subscribe_info";
        Fragment currentFragment = null;
        // When the id is already 1, the current fragment is looked up by the same tag as the
        // target, so both references point to the same instance and the branch below only shows
        // it.
        switch (currentFragmentId) {
            case 1:
                currentFragment = fragmentManager.findFragmentByTag(fragmentTag);
                break;
            default:
                break;
        }

        // The existing fragment is reused when one is found, for example after recreation, so a
        // second copy is not added to the container.
        Fragment targetFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (null == targetFragment) {
            targetFragment = SubscribeDetailFragment.newInstance(liverId, liverNickname);
        }

        actionBarTitle.setText(R.string.title_subscribe_detail);

        if (null != targetFragment) {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            // If the fragment is not yet added, it is added to the container; when another
            // fragment is current, that fragment is hidden first.
            if (!targetFragment.isAdded()) {
                if (null == currentFragment) {
                    ft.add(R.id.subscribe_liver_container, targetFragment, fragmentTag);
                } else {
                    ft.hide(currentFragment).add(R.id.subscribe_liver_container, targetFragment,
                            fragmentTag);
                }
            } else {
                if ((null == currentFragment) || (currentFragment == targetFragment)) {
                    ft.show(targetFragment);
                } else {
                    switch (currentFragmentId) {
                        case 1:ft.remove(currentFragment).show(targetFragment);
                            break;
                        default:ft.hide(currentFragment).show(targetFragment);
                            break;
                    }
                }
            }

            // These are set before the commit, so the form hides and the container shows in the
            // same call even though the transaction runs later.
            currentFragmentId = 1;
            mainLayout.setVisibility(View.GONE);
            liverContainer.setVisibility(View.VISIBLE);
            // This call allows committing after the state is saved, because it can be reached from
            // asynchronous payment callbacks.
            ft.commitAllowingStateLoss();
        }
    }

    final void checkPayStatus(final int payType) {

        if (checkLogin(context)) {
            // The poll runs only for a logged-in user and only when no earlier status task is
            // still pending or running.
            if ((statusTask == null) || (AsyncTask.Status.FINISHED == statusTask.getStatus())) {
                statusTask = new PollPayResultTask(this, userId, orderId, payType).execute();
            }
        }
    }

    static void handlePayResult(final SubscribeLiverActivity activity, final int stateCode, final String desc) {

        // States 0 and 1 both mean the payment result must be checked on the server, and the state
        // code is passed on as the pay type; state 2 is a cancel; any other code is ignored and
        // leaves the dialog open.
        switch (stateCode) {
            case 0:
            case 1:
                activity.checkPayStatus(stateCode);
                break;

            case 2:
                ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_cancel));
                if (null != activity.payDialog) {
                    activity.payDialog.dismiss();
                }
                StatService.onEvent(activity.context, "subscribe cancel", "baidupay cancel", 1);
                break;

            default:
                break;
        }
    }

    static void onBaiduPayOrderInfoCreated(final SubscribeLiverActivity activity, final String orderId,
            final String payInfo) {

        // Pay info that is empty or lacks the service_code key is treated as a failed order: the
        // orderId is not stored and the dialog is closed.
        if (!TextUtils.isEmpty(payInfo) && payInfo.contains("service_code")) {
            activity.orderId = orderId;
            BaiduWallet.getInstance().doPay(activity.context, payInfo, new SubscribePayCallBack(activity));
        } else {
            ToastHelper.showMessage(activity.context,
                    activity.context.getString(R.string.toast_create_order_pay_info_fail));
            if (null != activity.payDialog) {
                activity.payDialog.dismiss();
            }
        }
    }

    static void onWeixinpayOrderInfoCreateSuccess(final SubscribeLiverActivity activity, final String orderId,
            final JSONObject payInfo) {

        // A null payload, or any missing key that makes getString throw, falls through to the
        // failure toast below.
        if (null != payInfo) {
            try {
                // The receiver is registered before the request is sent, so the result broadcast
                // cannot arrive before anyone listens; it is registered once, on the first pay order.
                if (activity.localBroadcast == null) {
                    activity.localBroadcast = LocalBroadcastManager.getInstance(activity.context);
                    final IntentFilter filter = new IntentFilter();
                    filter.addAction("com.syletro.itouhu.action.weixinpay.result");
                    activity.localBroadcast.registerReceiver(activity.payResultReceiver, filter);
                }
                // The orderId is stored before the request is sent, so the status query started by
                // the broadcast polls this order.
                activity.orderId = orderId;

                final PayReq req = new PayReq();
                req.appId = payInfo.getString("appid");
                req.partnerId = payInfo.getString("partnerid");
                req.prepayId = payInfo.getString("prepayid");
                req.nonceStr = payInfo.getString("noncestr");
                req.timeStamp = payInfo.getString("timestamp");
                req.packageValue = payInfo.getString("package");
                req.sign = payInfo.getString("sign");

                if (null == activity.wxApi) {
                    activity.wxApi = WXAPIFactory.createWXAPI(activity.context, "YOUR_WEIXIN_APP_ID");
                }
                activity.wxApi.registerApp("YOUR_WEIXIN_APP_ID");
                activity.wxApi.sendReq(req);
                // Returning here keeps a successful launch from reaching the failure handling
                // below.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ToastHelper.showMessage(activity.context,
                activity.context.getString(R.string.toast_create_order_pay_info_fail));
        if (null != activity.payDialog) {
            activity.payDialog.dismiss();
        }
    }

    static void onBaiduPayStatusChecked(final SubscribeLiverActivity activity, final int status) {

        // Status 0 is success and 2 is cancel; any other value only shows the still-paying toast
        // and leaves the dialog open for a later check.
        if (status == 0) {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_success));
            if (null != activity.payDialog) {
                activity.payDialog.dismiss();
            }
            StatService.onEvent(activity.context, "subscribe success",
                    "bd success:" + AppPrefs.getUserNickname(activity.context), 1);
            activity.showDetailFragment();
        } else if (status == 2) {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_cancel));
            if (null != activity.payDialog) {
                activity.payDialog.dismiss();
            }
        } else {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_paying));
        }
    }

    static void onWeixinPayStatusChecked(final SubscribeLiverActivity activity, final int status) {

        // WeChat reports cancel as -2, unlike Baidu's 2; other non-zero values keep the dialog
        // open with the still-paying toast.
        if (status == 0) {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_success));
            if (null != activity.payDialog) {
                activity.payDialog.dismiss();
            }
            StatService.onEvent(activity.context, "subscribe success",
                    "wx success: " + AppPrefs.getUserNickname(activity.context), 1);
            activity.showDetailFragment();
        } else if (status == -2) {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_cancel));
            if (null != activity.payDialog) {
                activity.payDialog.dismiss();
            }
        } else {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_paying));
        }
    }
}
