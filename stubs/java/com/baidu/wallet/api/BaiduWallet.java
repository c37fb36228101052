/*
 * Stand-in for the Baidu wallet SDK (com.baidu.wallet.api.BaiduWallet). Billing is not rebuilt:
 * doPay answers "cancelled by the user" (status 2), so the app's own not-paid branch runs.
 * Only a test may make it answer "paid": the package-private field answerStatus is for tests.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

public class BaiduWallet {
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onPayResult(status, status == STATUS_CANCEL ? "cancel" : "");
            }
        });
    }
}
