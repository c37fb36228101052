/*
 * Sends the full liver certification form to ServerApi.becomeLiver on a background thread. The
 * constructor captures every form value, and submitLiverCert makes the single call, recording an
 * error code and message on failure. onPostExecute either shows that error or, when the fragment
 * still has a fragmentListener, logs a success analytics event and opens the confirm dialog. No
 * loading dialog is shown.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class SubmitLiverCertTask extends AsyncTask<Void, Void, Boolean> {

    private int userId;
    /**
     * These defaults of -1, null and 0 are all replaced, since the constructor assigns every
     * field.
     */
    private int categoryType = -1;
    private String realName = null;
    private String idCardNumber = null;
    private String frontPhotoUrl = null;
    private String backPhotoUrl = null;
    private String bankCardNumber = null;
    private String intro = null;
    private String description = null;
    private int provinceId = -1;
    private int cityId = -1;
    private int roleType = 0;
    private int securitiesRole = 0;
    private int careerType = 0;
    private int errorCode;
    private String errorMessage;

	final LiverCertFragment fragment;

	/**
	 * Several int parameters sit side by side (provinceId, cityId, roleType, careerType,
	 * securitiesRole), so a swapped argument still compiles. They reach becomeLiver in this same
	 * order.
	 */
	SubmitLiverCertTask(LiverCertFragment fragment, int userId,
			int categoryType, String realName, String idCardNumber,
			String frontPhotoUrl, String backPhotoUrl, String bankCardNumber,
			int provinceId, int cityId, int roleType, int careerType,
			int securitiesRole, String intro, String description) {
		this.fragment = fragment;
		this.userId = userId;
        this.categoryType = categoryType;
        this.realName = realName;
        this.idCardNumber = idCardNumber;
        this.frontPhotoUrl = frontPhotoUrl;
        this.backPhotoUrl = backPhotoUrl;
        this.bankCardNumber = bankCardNumber;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.roleType = roleType;
        this.careerType = careerType;
        this.securitiesRole = securitiesRole;
        this.intro = intro;
        this.description = description;
	}

	@Override
	protected final Boolean doInBackground(Void[] params) {
		return submitLiverCert();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		if (!result) {
			NetworkUtils.showServerError(fragment.context, errorCode,
					errorMessage);
		} else {
			// With no listener, a successful submit shows nothing and logs no event.
			if (fragment.fragmentListener != null) {
				StatService.onEvent(fragment.context, "become liver", "success", 1);
	            LiverCertFragment.showConfirmDialog(fragment);
			}
		}
	}

	@Override
	protected final void onPreExecute() {}

	// 提交成为主播的全部信息
	private Boolean submitLiverCert() {
		boolean ret = false;
		try {
			// The result is not read; reaching the next line is the only success test.
			ServerApi.becomeLiver(userId, this.categoryType, this.realName,
					this.idCardNumber, this.frontPhotoUrl,
					this.backPhotoUrl, this.bankCardNumber,
					this.provinceId, this.cityId,
					this.roleType, this.careerType,
					this.securitiesRole, this.intro, this.description);
			ret = true;
		} catch (IOException e) {
			// I/O failures map to code 40002 with the generic unknown-error text; an ApiException
			// supplies its own code and message.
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
