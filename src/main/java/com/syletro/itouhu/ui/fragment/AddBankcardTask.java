/*
 * Adds a bank card on a background thread. onPreExecute shows the fragment's loading dialog,
 * doInBackground runs addBankcard against ServerApi.submitAddingBankcard, and onPostExecute
 * dismisses the dialog. It then either shows the server error or calls
 * BankcardAddFragment.onBankcardAdded. The error code and message are written on the worker thread
 * and read afterwards on the UI thread.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class AddBankcardTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Raw value returned by the server call; zero or more counts as success.
	 */
	private int result;
	private int errorCode;
	private String errorMessage;

	final BankcardAddFragment fragment;
	private Context context;
	private int cardType = -1;
	private String cardNumber = "";
	private String holderName = "";
	private String bankName = "";
	private String phone = "";

	AddBankcardTask(BankcardAddFragment fragment,
			Context context, int newBankcardType, String newBankCardNumber,
			String newHolderName, String newBankName, String newPhone) {
		this.fragment = fragment;
		this.context = context;
		this.cardType = newBankcardType;
		this.cardNumber = newBankCardNumber;
		this.holderName = newHolderName;
		this.bankName = newBankName;
		this.phone = newPhone;
	}

	@Override
	protected final Boolean doInBackground(Void[] params) {
		return addBankcard();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();
		if (!result) {
			NetworkUtils.showServerError(context, errorCode, errorMessage);
			return;
		}
		BankcardAddFragment.onBankcardAdded(fragment);
	}

	@Override
	protected final void onPreExecute() {
		fragment.showLoadingDialog(fragment.context,
				R.string.progress_message_add_bankcard);// 执行之前显示加载动画
	}

	// 添加银行卡
	private Boolean addBankcard() {
		boolean ret = false;
		try {
			result = ServerApi.submitAddingBankcard(cardType, cardNumber,
					holderName, bankName, phone);
			// A negative result, for example -1, returns false without setting errorCode or
			// errorMessage, so the error shown uses their current values.
			if (result >= 0) {
				ret = true;
			}
		} catch (IOException e) {
			// An I/O failure maps to the fixed code 40002 with the generic unknown-error text. An
			// ApiException passes on its own code and message.
			errorCode = 40002;
			errorMessage = context
					.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}
		return ret;
	}
}
