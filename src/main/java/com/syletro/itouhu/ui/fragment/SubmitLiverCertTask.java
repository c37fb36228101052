package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

/**
 * Sends the whole liver application in one call. On success it records a stat event and notifies
 * the fragment.
 */
final class SubmitLiverCertTask extends AsyncTask<Void, Void, Boolean> {

    private int userId;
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
	 * Go by position, not parameter names. After the fragment come: userId, category, real name,
	 * ID number, front URL, back URL, bank card, province, city, role, career, securities role,
	 * intro, description. This is the order becomeLiver receives.
	 */
	SubmitLiverCertTask(LiverCertFragment paramLiverCertFragment, int paramInt1,
			int paramInt2, String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5,
			int paramInt3, int paramInt4, int paramInt5, int paramString6,
			int paramString7, String paramString8, String paramInt6) {
		this.fragment = paramLiverCertFragment;
		this.userId = paramInt1;
        this.categoryType = paramInt2;
        this.realName = paramString1;
        this.idCardNumber = paramString2;
        this.frontPhotoUrl = paramString3;
        this.backPhotoUrl = paramString4;
        this.bankCardNumber = paramString5;
        this.provinceId = paramInt3;
        this.cityId = paramInt4;
        this.roleType = paramInt5;
        this.careerType = paramString6;
        this.securitiesRole = paramString7;
        this.intro = paramString8;
        this.description = paramInt6;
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
			// With no fragmentListener, a success shows nothing and records no stat event.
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
			ServerApi.becomeLiver(userId, this.categoryType, this.realName,
					this.idCardNumber, this.frontPhotoUrl,
					this.backPhotoUrl, this.bankCardNumber,
					this.provinceId, this.cityId,
					this.roleType, this.careerType,
					this.securitiesRole, this.intro, this.description);
			ret = true;
		} catch (IOException e) {
			// Network I/O failures map to code 40002 with a generic message. ApiException keeps
			// the server's code and message.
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
