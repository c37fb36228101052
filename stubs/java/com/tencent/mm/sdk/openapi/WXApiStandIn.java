/*
 * Stand-in for the WeChat app behind the WeChat SDK's IWXAPI. Sign-in and billing are not
 * rebuilt: it answers each request through the app's own entry screens
 * (<package>.wxapi.WXEntryActivity for a login, WXPayEntryActivity for a payment): a login is
 * agreed to by the user, with the code that WeChat's server (its stand-in) issues for the
 * phone's WeChat account; a payment is cancelled by the user. A share is accepted. Only a test
 * may make a payment answer paid (ERR_OK), through the package-private field payAnswer; WeChat
 * then also tells the backend, as its pay notify does (NOTIFY_URL, with the prepayid).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

final class WXApiStandIn implements IWXAPI {
    private static final String EXTRA_RESP_TYPE = "wxapi_stand_in_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";
    private static final String EXTRA_CODE = "wxapi_stand_in_code";
    private static final String TYPE_AUTH = "auth";
    private static final String TYPE_PAY = "pay";
    private static final String NOTIFY_URL = "http://www.server.example/cgi/pay/notify";

    /** The error code that a payment is answered with; tests alone set another. */
    static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    private final Context context;

    WXApiStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent answer;
        if (req instanceof SendAuth.Req) {
            authorize((SendAuth.Req) req, entryIntent(".wxapi.WXEntryActivity", TYPE_AUTH, BaseResp.ErrCode.ERR_OK));
            return true;
        } else if (req instanceof PayReq) {
            if (payAnswer == BaseResp.ErrCode.ERR_OK) {
                notifyPaid(((PayReq) req).prepayId);
            }
            answer = entryIntent(".wxapi.WXPayEntryActivity", TYPE_PAY, payAnswer);
        } else {
            return req instanceof SendMessageToWX.Req;
        }
        context.startActivity(answer);
        return true;
    }

    /** Off the main thread, as WeChat does: asks the server for a code, then answers with it. */
    private void authorize(final SendAuth.Req req, final Intent answer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL("http://open.weixin.qq.com/connect/oauth2/authorize?response_type=code&scope="
                        + req.scope + "&state=" + req.state).openStream()) {
                    answer.putExtra(EXTRA_CODE, new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("code"));
                } catch (Exception e) {
                    answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(answer);
                    }
                });
            }
        }).start();
    }

    /** Posts {"prepayid": …} to the backend's notify URL before the app hears of the payment. */
    private static void notifyPaid(String prepayId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(NOTIFY_URL).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.getOutputStream().write(new JSONObject().put("prepayid", prepayId).toString().getBytes("UTF-8"));
            connection.getInputStream().close();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private Intent entryIntent(String entryClass, String type, int errCode) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + entryClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_RESP_TYPE, type);
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        return intent;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        String type = intent == null ? null : intent.getStringExtra(EXTRA_RESP_TYPE);
        BaseResp resp;
        if (TYPE_AUTH.equals(type)) {
            resp = new SendAuth.Resp();
            ((SendAuth.Resp) resp).code = intent.getStringExtra(EXTRA_CODE);
        } else if (TYPE_PAY.equals(type)) {
            resp = new PayResp();
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        handler.onResp(resp);
        return true;
    }
}
