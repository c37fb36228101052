/*
 * Stand-in for the Baidu wallet SDK's payment callback (com.baidu.android.pay.PayCallBack).
 * Status codes as the app reads them: 0 paid, 1 paying, 2 cancelled by the user.
 */
package com.baidu.android.pay;

public interface PayCallBack {

    void onPayResult(int stateCode, String payDesc);

    boolean isHideLoadingDialog();
}
