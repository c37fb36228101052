/*
 * Adapts the Baidu wallet SDK's pay result to a BasePayFragment for one pay type: success-like
 * codes start a result query, and a cancel shows a toast and closes the pay dialog.
 */
package com.syletro.itouhu.ui.fragment;

import com.baidu.android.pay.PayCallBack;
import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

final class BaiduPayCallback implements PayCallBack {

	final BasePayFragment fragment;
	final int payType;

	BaiduPayCallback(BasePayFragment fragment, int payType) {
		this.fragment = fragment;
		this.payType = payType;
	}

	@Override
	public final void onPayResult(int stateCode, String desc) {
		// Codes 0 and 1 both go to queryPayResult along with the code itself; any code other than
		// 0, 1 or 2 is ignored.
		switch (stateCode) {
			case 0:
			case 1:
				fragment.queryPayResult(payType, stateCode);
				break;
			case 2:
				// Pay was cancelled by user.
				ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_pay_cancel));
				if (fragment.payDialog != null) {
					fragment.payDialog.dismiss();
				}
				break;
		}
	}

	@Override
	public final boolean isHideLoadingDialog() {
		return true;
	}

}
