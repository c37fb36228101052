/*
 * Dispatches on msg.what. Code 0 drives a one-second SMS button countdown that re-posts itself to
 * fragment.uploadHandler. Codes 2 and 3 pass a selected string to the fragment, and code 4 carries
 * an ID card upload result in the layout UploadIdcardPhotoTask builds.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.syletro.itouhu.R;
import com.syletro.itouhu.util.ToastHelper;

/**
 * Runs the cert form's UI updates on the handler's thread: the SMS button countdown, the good-at
 * and career title selections and ID card upload results.
 */
final class LiverCertHandler extends Handler {

	final LiverCertFragment fragment;

	LiverCertHandler(LiverCertFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// extraPrice holds the seconds left. For example, 3 shows 3, 2 and 1 a second apart,
			// and the message that finds 0 restores the button's text, color and enabled state.
			if (fragment.extraPrice <= 0) {
				fragment.smsCodeButton
						.setText(R.string.btn_get_sms_code_txt);
				fragment.smsCodeButton.setTextColor(fragment.context
						.getResources().getColor(R.color.text_black_color));
				fragment.smsCodeButton.setEnabled(true);
			} else {
				fragment.smsCodeButton.setText(fragment.context.getString(
						R.string.btn_get_sms_code_again_txt,
						new Object[] { Integer
								.valueOf(fragment.extraPrice) }));
				// Decrements before re-posting, so each delayed message sees one second less.
				fragment.extraPrice -= 1;
				Message countdownMessage = new Message();
				countdownMessage.what = 0;
				fragment.uploadHandler.sendMessageDelayed(countdownMessage,
						1000L);
			}
			break;

		case 2:
			// 擅长领域选择结果
			LiverCertFragment.setGoodAt(fragment, (String) msg.obj);
			break;

		case 3:
			// 职称选择结果
			LiverCertFragment.setCareerTitle(fragment, (String) msg.obj);
			break;

		case 4:
			// 获取上传身份证的结果
			int bSucceed = msg.arg1;
			int idcardType = msg.arg2;
			if (bSucceed == 0) {
				if (idcardType == 0) {
					fragment.frontIdcardUrl = (String) msg.obj;
					ToastHelper
							.showMessage(fragment.context, fragment.context
									.getString(R.string.toast_front_idcard_upload_succeed));
				} else {
					fragment.backIdcardUrl = (String) msg.obj;
					ToastHelper
							.showMessage(fragment.context, fragment.context.getString(R.string.toast_back_idcard_upload_succeed));
				}
				LiverCertFragment.onIdcardUploadSucceeded(fragment, idcardType);
			} else {
				LiverCertFragment.onIdcardUploadFailed(fragment, idcardType);
			}
			break;
		default:
			break;
		}
	}
}
