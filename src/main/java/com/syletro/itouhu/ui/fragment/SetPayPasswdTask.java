/*
 * Sets the user's payment password on the server off the UI thread. onPreExecute shows a loading
 * dialog, doInBackground calls ServerApi.setPayPassword with the stored user id, and onPostExecute
 * dismisses the dialog and reports the outcome. A failure shows the server error and logs a
 * failure event with its code. Success shows a toast, records in AppPrefs that a password is set,
 * logs a success event and notifies the fragment's listener if one is set.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

/**
 * 新设定密码
 */
final class SetPayPasswdTask extends AsyncTask<Object, Object, Boolean
	> {
	final WalletSetPayPasswdFragment fragment;
	private Context context;

	private String passwd;

	/**
	 * Stays 0 when the server simply returns false without an exception.
	 */
	private int errorCode = 0;

	/**
	 * Holds the user id read from AppPrefs, not a reply code from the server.
	 */
	private int serverCode = -1;
	private String errorMessage;

	SetPayPasswdTask(WalletSetPayPasswdFragment fragment, Context context, String passwd) {
		this.fragment = fragment;
		this.passwd = "";
		this.context = context;
		this.passwd = passwd;
	}

	SetPayPasswdTask(WalletSetPayPasswdFragment fragment, Context context, String passwd, byte unused) {
		this(fragment, context, passwd);
	}

	@Override
	protected final Boolean doInBackground(Object[] params) {
		return doSetPayPasswd();
	}

	@Override
	protected final void onPreExecute() {
		fragment.showLoadingDialog(fragment.context, R.string.progress_message_set_pay_passwd);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		fragment.dismissLoadingDialog();

		if (!result) {
			NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);

			// 百度统计，钱包密码设定失败事件
			StatService.onEvent(fragment.context, "pay passwd",
				"pay passwd set fail: " + errorCode, 1);
		} else {
			ToastHelper.showMessage(context, context.getString(R.string
				.toast_set_pay_passwd_succeed));

			// 保存密码设定状态
			AppPrefs.setPayPasswdSet(context, true);

			// 百度统计，钱包密码设定成功事件
			StatService.onEvent(fragment.context, "pay passwd", "pay passwd set success", 1);

			if (fragment.listener != null) {
				fragment.listener.onPayPasswdSet();
			}
		}
	}

	private Boolean doSetPayPasswd() {
		try {
			serverCode = AppPrefs.getUserId(context);
			return ServerApi.setPayPassword(serverCode, passwd);
		} catch (IOException e) {
			// I/O failures map to the local code 40002 with a generic unknown-error message; an
			// ApiException supplies the server's own code and message.
			errorCode = 40002;
			errorMessage = fragment.context.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}

		return false;
	}
}
