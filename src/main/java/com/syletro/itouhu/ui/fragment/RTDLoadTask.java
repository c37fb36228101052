/*
 * Loads the current user's trade-apply detail in the background, then on the UI thread lets the
 * fragment fill its form or shows the server error. certInfo is replaced only when "result" is 1.
 * Otherwise the call still succeeds, and fillCertInfo runs with the certInfo the fragment already
 * held.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.PositionApplicantItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class RTDLoadTask extends AsyncTask<String, Void, Boolean> {

    final TApplyRTDBasicFragment fragment;

    private int result;

    private int errorCode;
    private String errorMessage = null;

    RTDLoadTask(TApplyRTDBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return fetchCertInfo();
    }

    private Boolean fetchCertInfo() {
        try {
            JSONObject jsonObject = TradeApi.getMyTradeApplyDetail(AppPrefs.getUserId(fragment.context));
            // A missing key defaults to -1, which is treated like any other value that is not 1.
            result = jsonObject.optInt("result", -1);
            if (result == 1) {
                fragment.certInfo = new PositionApplicantItem(jsonObject);
            }
            return true;
        } catch (IOException e) {
            // Network errors map to 40002 with the unknown-error string, while API errors keep the
            // server's code and message.
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            TApplyRTDBasicFragment.fillCertInfo(fragment);
        } else {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        }
    }
}
