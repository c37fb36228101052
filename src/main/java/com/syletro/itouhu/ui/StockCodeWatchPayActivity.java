/*
 * Handles paying to see the stock code of one moment. It reads the moment id, stock code and price
 * from the intent, shows the code and the price, and selects the weixin option (payType 1). The
 * static methods take the activity as their first argument and form the steps of the payment:
 * create an order, launch the wallet with the returned order info, then react to the wallet result
 * or poll the pay state for the stored orderNo. Each AsyncTask field acts as a guard, and a new
 * task starts only when the stored one is null or FINISHED. A confirmed payment triggers a
 * stock-code refresh, and every final outcome dismisses payDialog if it is set.
 */
package com.syletro.itouhu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.syletro.itouhu.ui.fragment.DialogGuessingPaySuccessFragment;
import com.syletro.itouhu.ui.fragment.GuessingPaySuccessCallback;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class StockCodeWatchPayActivity extends BaseActivity implements GuessingPaySuccessCallback {
    static final String TAG = StockCodeWatchPayActivity.class.getSimpleName();

    /**
     * These check marks show which pay option is selected; onCreate leaves only the weixin mark
     * visible.
     */
    ImageView selectBankcard;
    ImageView selectWeixin;
    ImageView selectBaidupay;

    /**
     * Cached in onCreate. refreshOrderStatus and startCreateOrder read the user id from AppPrefs
     * again instead of using this field.
     */
    int userId;
    int momentId;
    private String stockCode;
    int watchPrice;

    // 1 = weixin pay, 2 = baidu pay
    int payType = 1;
    /**
     * Set by the order-info callbacks before the wallet is launched, so later pay-state polling
     * sends the order that was just created.
     */
    String orderNo = "";

    /**
     * Dismissed on success, cancel and launch failure. Each of those paths checks for null first.
     */
    CustomAlertDialog payDialog = null;
    AsyncTask<Object, Integer, Boolean> createOrderTask = null;
    private AsyncTask<Object, Integer, Boolean> queryPayTask = null;
    AsyncTask<Object, Integer, Boolean> getStockCodeTask = null;
    private AsyncTask<Object, Integer, Boolean> refreshTask = null;
    LocalBroadcastManager broadcastManager = null;
    private View.OnClickListener payClickListener = new PayTypeClickListener(this);

    private RelativeLayout payBankcardLayout;
    private RelativeLayout payWeixinLayout;
    private RelativeLayout payBaiduLayout;

    private TextView stockCodePayCode;
    private TextView stockCodePayPrice;
    private TextView totalAmount;
    private LinearLayout confirmButton;

    /**
     * Registered only in onWeixinpayOrderInfoCreateSuccess, and unregistered in onDestroy only if
     * that registration happened.
     */
    BroadcastReceiver weixinPayReceiver = new WeixinPayResultReceiver(this);

    IWXAPI wxApi;
    Context context;

    /**
     * A tap while an order task is still pending or running is dropped. The user id comes from
     * AppPrefs at call time.
     */
    static void startCreateOrder(StockCodeWatchPayActivity activity, int payType) {
        if (activity.createOrderTask == null || AsyncTask.Status.FINISHED == activity.createOrderTask.getStatus()) {
            activity.createOrderTask = new PayOrderTask(activity, payType, AppPrefs.getUserId(activity.context),
                    activity.momentId, activity.watchPrice).execute();
        }
    }

    /**
     * Shows the success dialog with the code and name, then sends a local broadcast carrying the
     * stock code and moment id so that receivers can update that moment. This activity implements
     * GuessingPaySuccessCallback, and its onPaySuccessDialogClosed finishes the screen.
     */
    static void onGetStockCodeSuccess(StockCodeWatchPayActivity activity, String stockCode, String stockName) {
        StatService.onEvent(activity.context, "pay guessing", "get stock code success", 1);
        DialogGuessingPaySuccessFragment.newInstance(stockCode, stockName)
                .show(activity.getSupportFragmentManager(), "guessing_pay_success_dialog_fragment");
        Intent intent = new Intent("com.syletro.itouhu.action.refresh.moments.guessing.pay");
        intent.putExtra("com.syletro.itouhu.extra.stock.code", stockCode);
        intent.putExtra("com.syletro.itouhu.extra.moment.id", activity.momentId);
        LocalBroadcastManager.getInstance(activity.context).sendBroadcast(intent);
    }

    /**
     * Runs only when checkLogin passes, and only when no earlier stock-code task is still pending
     * or running. It uses the userId cached in onCreate.
     */
    static void startGetStockCode(StockCodeWatchPayActivity activity) {
        if (activity.checkLogin(activity.context)) {
            if (activity.getStockCodeTask == null || AsyncTask.Status.FINISHED == activity.getStockCodeTask.getStatus()) {
                activity.getStockCodeTask = new PayResultQueryTask(activity, activity.userId, activity.momentId).execute();
            }
        }
    }

    /**
     * Polls with 0 as the seconds argument.
     */
    static void queryPayStateNow(StockCodeWatchPayActivity activity) {
        activity.queryPayState(0);
    }

    /**
     * Records the failure, then offers a choice between cancel and retry in a two-button dialog.
     */
    static void showGetStockCodeError(StockCodeWatchPayActivity activity) {
        StatService.onEvent(activity.context, "pay guessing", "get stock code fail", 1);
        DialogUtils.showTwoButtonDialog(activity.context, activity.getString(R.string.dialog_btn_cancel),
                activity.getString(R.string.dialog_btn_retry),
                activity.getString(R.string.dialog_title_get_stock_code_error),
                activity.getString(R.string.dialog_message_get_stock_code_error),
                new ExitDialogListener(activity), new RetryDialogListener(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stock_code_watch_pay);

        initCommonActionBar();

        ApplicationManager.getInstance().addActivity(this);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);

        context = this;
        this.userId = AppPrefs.getUserId(context);

        // Without extras, momentId and watchPrice stay 0 and stockCode stays null, so both price
        // views show the formatted value of 0.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            this.momentId = extras.getInt("id");
            this.stockCode = extras.getString("stock_code");
            this.watchPrice = extras.getInt("watch_price");
        }

        initActionBar();

        payBankcardLayout = (RelativeLayout) findViewById(R.id.pay_bankcard_layout);
        payWeixinLayout = (RelativeLayout) findViewById(R.id.pay_weixinpay_layout);
        payBaiduLayout = (RelativeLayout) findViewById(R.id.pay_baidupay_layout);

        selectBankcard = (ImageView) findViewById(R.id.pay_select_bankcard);
        selectWeixin = (ImageView) findViewById(R.id.pay_select_weixin);
        selectBaidupay = (ImageView) findViewById(R.id.pay_select_baidupay);
        totalAmount = (TextView) findViewById(R.id.stock_code_pay_total_amount);
        confirmButton = (LinearLayout) findViewById(R.id.stock_code_pay_confirm_button);
        TextView guessingDescText = (TextView) findViewById(R.id.stock_code_pay_desc_text);
        guessingDescText.setOnClickListener(new GuessingDescClickListener(this));

        setupRootView(findViewById(R.id.stock_code_pay_root_view));

        stockCodePayCode = (TextView) findViewById(R.id.stock_code_pay_code);
        stockCodePayPrice = (TextView) findViewById(R.id.stock_code_pay_price);

        stockCodePayCode.setText(this.stockCode);
        stockCodePayPrice.setText(NetworkUtils.formatFixed2(watchPrice));

        totalAmount.setText(NetworkUtils.formatFixed2(watchPrice));

        // Weixin is the default. The bankcard and baidu rows are hidden just below, so the weixin
        // row is the only option visible at start, even though all three rows and marks get the
        // same listener.
        payType = 1;

        payBankcardLayout.setOnClickListener(payClickListener);
        payWeixinLayout.setOnClickListener(payClickListener);
        payBaiduLayout.setOnClickListener(payClickListener);
        selectBankcard.setVisibility(View.GONE);
        selectWeixin.setVisibility(View.VISIBLE);
        selectBaidupay.setVisibility(View.GONE);
        selectBankcard.setOnClickListener(payClickListener);
        selectWeixin.setOnClickListener(payClickListener);
        selectBaidupay.setOnClickListener(payClickListener);

        payWeixinLayout.setVisibility(View.VISIBLE);
        payBankcardLayout.setVisibility(View.GONE);
        payBaiduLayout.setVisibility(View.GONE);
        confirmButton.setOnClickListener(new PayClickListener(this));

        // Created here, and created again in the weixin order callback if this reference is null.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and consumes the key. Every other key goes to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initActionBar() {
        actionBarTitle.setText(R.string.title_stock_code_buy);

        rightArea.setVisibility(View.GONE);
        leftHotArea.setVisibility(View.VISIBLE);
        leftHotArea.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * Needs a logged-in user and allows only one poll task at a time. The argument is passed to
     * the task unchanged; it is 0 from queryPayStateNow and the state code (0 or 1) from
     * handlePayResult.
     */
    private void queryPayState(int second) {
        if (checkLogin(context)) {
            if (queryPayTask == null || AsyncTask.Status.FINISHED == queryPayTask.getStatus()) {
                queryPayTask = new PayStatusPollTask(this, userId, orderNo, second).execute();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationManager.getInstance().removeActivity(this);

        // broadcastManager is set only when the receiver is registered, so this check avoids
        // unregistering a receiver that was never registered.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(weixinPayReceiver);
        }
    }

    /**
     * Runs the same task type as startGetStockCode, but it is guarded by its own refreshTask
     * field, so the two can run at the same time.
     */
    final void refreshOrderStatus() {
        if (checkLogin(context)) {
            if (refreshTask == null || AsyncTask.Status.FINISHED == refreshTask.getStatus()) {
                refreshTask = new PayResultQueryTask(this, AppPrefs.getUserId(context), momentId).execute();
            }
        }
    }

    /**
     * This override only closes the screen.
     */
    @Override
    public final void onPaySuccessDialogClosed() {
        finish();
    }

    /**
     * States 0 and 1 start polling with the state code as the argument, and 2 means cancelled. Any
     * other state does nothing, which leaves payDialog open.
     */
    static void handlePayResult(StockCodeWatchPayActivity activity, int stateCode, String desc) {
        switch (stateCode) {
            case 0:
            case 1:
                activity.queryPayState(stateCode);
                break;
            case 2:
                ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_cancel));
                if (activity.payDialog != null) {
                    activity.payDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    static void onBaidupayOrderInfoCreated(StockCodeWatchPayActivity activity, String orderNo, String payInfo) {
        // The pay info must be non-empty and contain "service_code". Anything else counts as a
        // failed launch and dismisses the dialog.
        if (!TextUtils.isEmpty(payInfo) && payInfo.contains("service_code")) {
            StatService.onEvent(activity.context, "pay guessing", "launch baidupay success", 1);
            activity.orderNo = orderNo;
            BaiduWallet.getInstance().doPay(activity.context, payInfo, new PayCallBackImpl(activity));
        } else {
            StatService.onEvent(activity.context, "pay guessing", "launch baidupay fail", 1);
            ToastHelper.showMessage(activity.context,
                    activity.context.getString(R.string.toast_create_order_pay_info_fail));
            if (activity.payDialog != null) {
                activity.payDialog.dismiss();
            }
        }
    }

    static void onWeixinpayOrderInfoCreateSuccess(StockCodeWatchPayActivity activity, String orderNo, JSONObject payInfo) {
        // A null payInfo, or a missing key that makes getString throw, falls through to the
        // failure block below. The return on success skips it. The receiver and orderNo are set
        // before the keys are read, so they stay set even when a key is missing.
        if (payInfo != null) {
            StatService.onEvent(activity.context, "pay guessing", "launch weixinpay success", 1);
            try {
                // The receiver is registered before sendReq, so the result broadcast has a
                // listener when it arrives. It is registered once, on the first pay order.
                if (activity.broadcastManager == null) {
                    activity.broadcastManager = LocalBroadcastManager.getInstance(activity.context);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.syletro.itouhu.action.weixinpay.result");
                    activity.broadcastManager.registerReceiver(activity.weixinPayReceiver, filter);
                }
                activity.orderNo = orderNo;
                PayReq req = new PayReq();
                req.appId = payInfo.getString("appid");
                req.partnerId = payInfo.getString("partnerid");
                req.prepayId = payInfo.getString("prepayid");
                req.nonceStr = payInfo.getString("noncestr");
                req.timeStamp = payInfo.getString("timestamp");
                req.packageValue = payInfo.getString("package");
                req.sign = payInfo.getString("sign");
                if (activity.wxApi == null) {
                    activity.wxApi = WXAPIFactory.createWXAPI(activity.context, "YOUR_WEIXIN_APP_ID");
                }
                // The app is registered with its id on every launch, just before sendReq.
                activity.wxApi.registerApp("YOUR_WEIXIN_APP_ID");
                activity.wxApi.sendReq(req);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StatService.onEvent(activity.context, "pay guessing", "launch weixinpay fail", 1);
        ToastHelper.showMessage(activity.context,
                activity.context.getString(R.string.toast_create_order_pay_info_fail));
        if (activity.payDialog != null) {
            activity.payDialog.dismiss();
        }
    }

    /**
     * 0 means paid: refresh the order, show a toast, dismiss the dialog, and log the event
     * labelled by payType. 2 means cancelled. Any other state only shows the still-paying toast
     * and leaves the dialog open.
     */
    static void onPayStateQueried(StockCodeWatchPayActivity activity, int state) {
        if (state == 0) {
            activity.refreshOrderStatus();
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_success));
            if (activity.payDialog != null) {
                activity.payDialog.dismiss();
            }
            if (activity.payType == 1) {
                StatService.onEvent(activity.context, "pay guessing", "wx success: " + AppPrefs.getUserNickname(activity.context),
                        1);
            } else if (activity.payType == 2) {
                StatService.onEvent(activity.context, "pay guessing", "bd success: " + AppPrefs.getUserNickname(activity.context),
                        1);
            }
        } else if (state == 2) {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_cancel));
            if (activity.payDialog != null) {
                activity.payDialog.dismiss();
            }
        } else {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_paying));
        }
    }

    /**
     * Follows the same handling as onPayStateQueried, with 0 for success and -2 for cancel. Any
     * other error code is reported as still paying, not as a failure.
     */
    static void onWeixinpayResult(StockCodeWatchPayActivity activity, int errCode) {
        if (errCode == 0) {
            activity.refreshOrderStatus();
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_success));
            if (activity.payDialog != null) {
                activity.payDialog.dismiss();
            }
            if (activity.payType == 1) {
                StatService.onEvent(activity.context, "pay guessing", "wx success: " + AppPrefs.getUserNickname(activity.context),
                        1);
            } else if (activity.payType == 2) {
                StatService.onEvent(activity.context, "pay guessing", "bd success: " + AppPrefs.getUserNickname(activity.context),
                        1);
            }
        } else if (errCode == -2) {
            // -2: user cancelled the weixin payment
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_cancel));
            if (activity.payDialog != null) {
                activity.payDialog.dismiss();
            }
        } else {
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_pay_paying));
        }
    }
}
