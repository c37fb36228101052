/*
 * Sends an ID card photo key to the server on a background thread and reports the outcome as a
 * handler message. fetchIdcardPhoto calls ServerApi.uploadIdcardPhoto. onPostExecute sends message
 * code 4 with arg1 0 and the URL on success, or arg1 1 on failure. arg2 carries the side, matching
 * the layout LiverCertHandler reads.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class UploadIdcardPhotoTask extends AsyncTask<Void, Void, Boolean> {

	private int userId;
	private int photoType;
	private String photoKey;
	private String photoUrl;
	private String errorMessage = null;// 保存获取异常时的提示信息
	private int errorCode;
	private Handler handler;

	final LiverCertFragment fragment;

	UploadIdcardPhotoTask(LiverCertFragment fragment,
			int userId, Handler handler, int photoType,
			String photoKey) {
		this.fragment = fragment;
		this.userId = userId;
		this.handler = handler;
		this.photoType = photoType;
		this.photoKey = photoKey;
	}

	@Override
	protected final Boolean doInBackground(Void[] params) {
		return fetchIdcardPhoto();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// obtainMessage(4) binds the message to this handler, so sendToTarget delivers it there.
		// On failure, the error is also shown before the message is sent.
		Message msg = handler
				.obtainMessage(4);
		if (!result) {
			NetworkUtils.showServerError(fragment.context, errorCode,
					errorMessage);
			msg.arg1 = 1;
			msg.arg2 = this.photoType;
			msg.sendToTarget();
			return;
		}
        // 没有发生异常，上传身份证照片成功
		msg.arg1 = 0;
		msg.arg2 = this.photoType;
		msg.obj = this.photoUrl;
		msg.sendToTarget();
	}

	@Override
	protected final void onPreExecute() {}

	// 上传身份证照片
	private Boolean fetchIdcardPhoto() {
		boolean ret = false;
		try {
			JSONObject result = ServerApi.uploadIdcardPhoto(
					userId, photoType, photoKey);
			// The side is replaced by the server's idcard_photo_type, defaulting to 0 (front) if
			// absent. If an exception is thrown first, the constructor's value is kept.
			photoType = result.optInt("idcard_photo_type", 0);
			photoUrl = result.optString("idcard_photo_url", "");
			// An empty or missing URL counts as failure with code 40000, and errorMessage is left
			// as it was.
			if (!TextUtils.isEmpty(photoUrl)) {
				ret = true;
			} else {
				errorCode = 40000;
			}
		} catch (IOException e) {
			errorCode = 40002;
			errorMessage = fragment.context
					.getString(R.string.toast_unknown_error);
			e.printStackTrace();
		} catch (ApiException e) {
			errorCode = e.errorCode;
			errorMessage = e.errorMessage;
		}
		return ret;
	}
}
