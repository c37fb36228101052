/*
 * Stand-in for the Baidu wallet SDK (com.baidu.wallet.api.BaiduWallet). Billing is not rebuilt:
 * doPay answers "cancelled by the user" (status 2), so the app's own not-paid branch runs.
 * Only a test may make it answer "paid": the package-private field answerStatus is for tests.
 * A paid answer is first told to the backend, as the wallet's notify does: the order string's
 * order_no is posted to its return_url.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduWallet {
    /** Status 0: paid. */
    static final int STATUS_PAID = 0;
    /** Status 2: the user cancelled the payment. */
    static final int STATUS_CANCEL = 2;

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    /** The status that doPay answers; tests alone set another. */
    static int answerStatus = STATUS_CANCEL;

    private BaiduWallet() {
    }

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void initWallet(Context context) {
    }

    /** Answers through the callback on the main thread, after the caller has returned. */
    public void doPay(Context context, String payInfo, final PayCallBack callBack) {
        final int status = answerStatus;
        if (status == STATUS_PAID) {
            notifyPaid(param(payInfo, "return_url"), param(payInfo, "order_no"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onPayResult(status, status == STATUS_CANCEL ? "cancel" : "");
            }
        });
    }

    private static String param(String payInfo, String name) {
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(payInfo);
        return m.find() ? m.group(1) : "";
    }

    /** Posts {"order_no": …} to the notify URL before the app hears of the payment. */
    private static void notifyPaid(String url, String orderNo) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.getOutputStream().write(new JSONObject().put("order_no", orderNo).toString().getBytes("UTF-8"));
            connection.getInputStream().close();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
