package com.syletro.itouhu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.baidu.wallet.api.BaiduWallet;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.DialogUtils;
import com.syletro.itouhu.util.ToastHelper;
import com.syletro.itouhu.widget.CustomAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for all fragment that related to wallet pay
 */

public class BasePayFragment extends BaseFragment {
    /**
     * Set by setupPayViews. Every later toast, preference lookup and SDK call uses it, so
     * setupPayViews must run before any pay method.
     */
    static final String TAG = BasePayFragment.class.getSimpleName();

    Context context = null;
    private RelativeLayout bankcardLayout = null;
    private RelativeLayout weixinLayout = null;
    private RelativeLayout baidupayLayout = null;

    ImageView bankcardIcon = null;
    ImageView weixinIcon = null;
    ImageView baidupayIcon = null;

    String orderId = null;
    /**
     * Stays -1 until loadPayInfo sets it to 0 for a new order.
     */
    int payStatus = -1;
    /**
     * Selected pay mode: 0 bankcard, 1 weixin, 2 baidu wallet. It is set to a shown mode by
     * setupPayViews and changed by a selection click.
     */
    int payType = 1;
    CustomAlertDialog payDialog = null;

    /** 微信支付api */
    IWXAPI wxApi;

    /** (component) task related to creating prepay order */
    private AsyncTask<Object, Void, Boolean> prepayTask = null;
    /** (component) task querying the pay result of an order */
    AsyncTask<Object, Void, Boolean> bankcardTask = null;
    /** (component) task querying the result of an order */
    AsyncTask<Object, Void, Boolean> orderTask = null;

    /**
     * Initialize pay type selection
     * @param    payTypes    the payment types to display: 0 bankcard, 1 weixin, 2 baidu wallet
     */
    public final void setupPayViews(Context context, View view, final int[] payTypes) {
        this.context = context;

        bankcardLayout = (RelativeLayout)view.findViewById(R.id.pay_bankcard_layout);
        weixinLayout = (RelativeLayout)view.findViewById(R.id.pay_weixinpay_layout);
        baidupayLayout = (RelativeLayout)view.findViewById(R.id.pay_baidupay_layout);

        bankcardIcon = (ImageView)view.findViewById(R.id.pay_select_bankcard);
        weixinIcon = (ImageView)view.findViewById(R.id.pay_select_weixin);
        baidupayIcon = (ImageView)view.findViewById(R.id.pay_select_baidupay);

        // Reset to weixin on every setup; moved below to a shown option if weixin is not shown.
        payType = 1;
        bankcardLayout.setOnClickListener(clickListener);
        weixinLayout.setOnClickListener(clickListener);
        baidupayLayout.setOnClickListener(clickListener);

        bankcardIcon.setVisibility(View.GONE);
        weixinIcon.setVisibility(View.GONE);
        baidupayIcon.setVisibility(View.GONE);

        bankcardIcon.setOnClickListener(clickListener);
        weixinIcon.setOnClickListener(clickListener);
        baidupayIcon.setOnClickListener(clickListener);

        // All three options start hidden. Only the ones named in payTypes are shown again below.
        weixinLayout.setVisibility(View.GONE);
        bankcardLayout.setVisibility(View.GONE);
        baidupayLayout.setVisibility(View.GONE);

        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");

        // display certain payment layout
        for (int i = 0; i < payTypes.length; i++) {
            // A value outside 0..2 shows no option.
            switch (payTypes[i]) {
                case 0:
                    bankcardLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    weixinLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    baidupayLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Check exactly one shown option, preferring weixin, and select its mode.
        if (weixinLayout.getVisibility() == View.VISIBLE) {
            weixinIcon.setVisibility(View.VISIBLE);
            payType = 1;
        } else if (bankcardLayout.getVisibility() == View.VISIBLE) {
            bankcardIcon.setVisibility(View.VISIBLE);
            payType = 0;
        } else if (baidupayLayout.getVisibility() == View.VISIBLE) {
            baidupayIcon.setVisibility(View.VISIBLE);
            payType = 2;
        }
    }

    /**
     * Handle click events of payment selection
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every check mark is cleared first, so only one is shown after a click on a known id.
            bankcardIcon.setVisibility(View.GONE);
            weixinIcon.setVisibility(View.GONE);
            baidupayIcon.setVisibility(View.GONE);

            // A layout row and its check icon select the same mode.
            switch (v.getId()) {
                case R.id.pay_select_bankcard:
                case R.id.pay_bankcard_layout:
                    bankcardIcon.setVisibility(View.VISIBLE);
                    payType = 0;
                    break;
                case R.id.pay_select_weixin:
                case R.id.pay_weixinpay_layout:
                    weixinIcon.setVisibility(View.VISIBLE);
                    payType = 1;
                    break;
                case R.id.pay_select_baidupay:
                case R.id.pay_baidupay_layout:
                    baidupayIcon.setVisibility(View.VISIBLE);
                    payType = 2;
                    break;
            }
        }
    };

    /**
     * Load pay related information
     */
    public final void loadPayInfo(Bundle extras) {

        // A new order starts from status 0, which is passed to the prepay task below.
        payStatus = 0;

        // The dialog is shown even when a prepay task is still running. In that case no second
        // order is created.
        payDialog = DialogUtils.showPayDialog(context, new DismissDialogListener(this),
                new PayConfirmDialogListener(this));

        // An AsyncTask can only be executed once, so a new instance is made unless the previous
        // one is still pending or running.
        if (prepayTask == null || AsyncTask.Status.FINISHED == prepayTask.getStatus()) {
            prepayTask = new CreatePayOrderTask(this,
                    payStatus, payType, AppPrefs.getUserId(context), extras).execute();
        }
    }

    /**
     * To be override
     */
    public void onPaySuccess() {
        // do nothing in default
    }

    // ////////////////////////////////////////////////////////////
    //      Callbacks for handling pay result
    // ////////////////////////////////////////////////////////////

    /** (component) broadcast manager for weixin pay result receiving */
    LocalBroadcastManager broadcastManager = null;

    /** (component) receiving weixin pay result broadcast */
    BroadcastReceiver payResultReceiver = new WeixinPayResultReceiver(this);

    /**
     * Unregister payment result receiver
     */
    public final void unregisterPayReceiver() {
        // Nothing is registered until weixin pay has been launched, so this does nothing before
        // that.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(payResultReceiver);
        }
    }

    /**
     * Log a statistics event for a payment of the given entity type
     * @param    eventType    event type
     * @param    tag            additional tag to identify certain payment mode
     */
    private void logPayEvent(int eventType, String tag) {
        switch (eventType) {
            // guessing red envelope
            case 0:
                // Only event type 0 is logged. A null or empty tag is sent as "", with a count of
                // 1.
                StatService.onEvent(context,
                        "pay guessing red envelope",
                        TextUtils.isEmpty(tag) ? "" : tag, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Start querying the pay result of the current order
     */
    void queryPayResult(int entityType, int resultCode) {
        // Does nothing without login and network. Only entity type 0 has a pay-result query, and
        // it uses the orderId stored when payment was launched.
        if (checkLoginAndNetwork(context)) {
            switch (entityType) {
                case 0:
                    if (bankcardTask != null && AsyncTask.Status.FINISHED != bankcardTask.getStatus()) {
                        break;
                    }
                    bankcardTask = new QueryPayResultTask(this, entityType, AppPrefs.getUserId(context), orderId,
                            resultCode).execute();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Start querying the result of the current order
     */
    void queryOrderResult(int entityType) {
        // Uses the orderId stored by the last launch. It is still null if no payment was launched.
        if (checkLoginAndNetwork(context) && (orderTask == null || AsyncTask.Status.FINISHED == orderTask.getStatus())) {
            orderTask = new QueryPayStatusTask(this, entityType, AppPrefs.getUserId(context), orderId).execute();
        }
    }

    /**
     * Launch baidu wallet with the pay info of the created order
     */
    void launchBaiduPay(int entityType, String orderId, String payInfo) {
        // Pay info without "service_code" is treated as a failed order creation. payInfo must not
        // be null.
        if (payInfo.contains("service_code")) {
            logPayEvent(entityType, "launch baidupay success");
            // Stored before handing off, so later result queries refer to this order.
            this.orderId = orderId;
            BaiduWallet.getInstance().doPay(context, payInfo, new BaiduPayCallback(this, entityType));
        }
        else {
            logPayEvent(entityType, "launch baidupay fail");
            ToastHelper.showMessage(context, context.getString(R.string.toast_create_order_pay_info_fail));
            if (payDialog != null) {
                payDialog.dismiss();
            }
        }
    }

    /**
     * Register the weixin pay result receiver then send the pay request to weixin
     */
    void launchWeixinPay(int entityType, String orderId, JSONObject payInfo) {
        if (payInfo != null) {
            // Any earlier registration is dropped, so the receiver is never registered twice.
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(payResultReceiver);
            }
            // Needs an attached fragment, because the manager is obtained from the activity.
            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.syletro.itouhu.action.weixinpay.result");
            broadcastManager.registerReceiver(payResultReceiver, filter);
            logPayEvent(entityType, "launch weixinpay success");
            try {
                this.orderId = orderId;
                PayReq req = new PayReq();
                // A missing key throws JSONException and falls through to the failure handling
                // after the try block.
                req.appId = payInfo.getString("appid");
                req.partnerId = payInfo.getString("partnerid");
                req.prepayId = payInfo.getString("prepayid");
                req.nonceStr = payInfo.getString("noncestr");
                req.timeStamp = payInfo.getString("timestamp");
                req.packageValue = payInfo.getString("package");
                req.sign = payInfo.getString("sign");
                // Created here as well in case setupPayViews did not run first.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
                }
                wxApi.registerApp("YOUR_WEIXIN_APP_ID");
                wxApi.sendReq(req);
                // Returning skips the failure handling below.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a null payInfo or a field that could not be read.
        logPayEvent(entityType, "launch weixinpay fail");
        ToastHelper.showMessage(context, context.getString(R.string.toast_create_order_pay_info_fail));
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    /**
     * Handle the result of a baidu wallet payment: 0 success, 2 canceled, else still paying
     */
    void onBaiduPayResult(int entityType, int statusCode) {
        // 0 means success and 2 means cancel. Any other code only shows a paying hint and leaves
        // the dialog open.
        if (statusCode == 0) {
            // The subclass hook runs before the toast and before the dialog is dismissed.
            onPaySuccess();
            ToastHelper.showMessage(context, getString(R.string.toast_pay_success));
            if (payDialog != null) {
                payDialog.dismiss();
            }
            logPayEvent(entityType, "bd success: " + AppPrefs.getUserPhone(context));
        }
        else if (statusCode == 2) {
            ToastHelper.showMessage(context, getString(R.string.toast_pay_cancel));
            if (payDialog != null) {
                payDialog.dismiss();
            }
        }
        else {
            ToastHelper.showMessage(context, getString(R.string.toast_pay_paying));
        }
    }

    /**
     * Handle the result of a weixin payment: 0 success, -2 canceled, else still paying
     */
    void onWeixinPayResult(int entityType, int errCode) {
        // Weixin uses -2 for cancel. Other nonzero codes keep the dialog open while payment is in
        // progress.
        if (errCode == 0) {
            onPaySuccess();
            ToastHelper.showMessage(context, getString(R.string.toast_pay_success));
            if (payDialog != null) {
                payDialog.dismiss();
            }
            logPayEvent(entityType, "wx success: " + AppPrefs.getUserPhone(context));
        }
        else if (errCode == -2) {
            ToastHelper.showMessage(context, getString(R.string.toast_pay_cancel));
            if (payDialog != null) {
                payDialog.dismiss();
            }
        }
        else {
            ToastHelper.showMessage(context, getString(R.string.toast_pay_paying));
        }
    }
}
