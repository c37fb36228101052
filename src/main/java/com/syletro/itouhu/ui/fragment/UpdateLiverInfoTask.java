/*
 * Saves a liver's brief to the server on a background thread through ServerApi.updateUserBrief. On
 * success, onPostExecute stores the brief in AppPrefs and shows a toast; on failure it shows the
 * server error. Either way, the fragment's listener, if set, gets the result and the submitted
 * text.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class UpdateLiverInfoTask extends AsyncTask<String, Integer, Boolean> {

	private int userId;
	private String content;
	private int maxRetries;
	private String errorMessage = null;// 保存获取异常时的提示信息
	private int errorCode;

	final LiverBriefFragment fragment;

	UpdateLiverInfoTask(LiverBriefFragment owner,
			int uid, String brief) {
		fragment = owner;
		userId = uid;
		content = brief;
		maxRetries = 10;
	}

	@Override
	protected final Boolean doInBackground(String[] params) {
		return updateLiverInfo();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (!result) {
			NetworkUtils.showServerError(fragment.activity, errorCode,
					errorMessage);
		} else {
			// Preferences are updated only after the server accepted the text, so the local brief
			// follows the server's.
			AppPrefs.setUserBrief(fragment.activity, content);
			ToastHelper.showMessage(fragment.activity,
					fragment.getString(R.string.toast_user_info_update_succeed));
		}
		if (fragment.listener != null) {
			fragment.listener.onUpdateResult(result, content);
		}
	}

	@Override
	protected final void onPreExecute() {
	}

	// 上传主播简介
	private Boolean updateLiverInfo() {
		boolean ret = false;
		try {
			ServerApi.updateUserBrief(userId, content);
			ret = true;
		} catch (IOException e) {
			// I/O failures become code 40002 with the generic unknown-error text; an ApiException
			// keeps its own code and message.
			errorCode = 40002;
			errorMessage = fragment.activity
					.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}
		return ret;
	}
}
