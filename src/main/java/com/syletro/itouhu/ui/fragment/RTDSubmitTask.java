package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Submits the RTD basic step and hands fragment.certInfo to the listener on success.
 */
final class RTDSubmitTask extends AsyncTask<Void, Void, Boolean> {

    final TApplyRTDBasicFragment fragment;

    private int errorCode;
    private String errorMessage = null;

    RTDSubmitTask(TApplyRTDBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.showDefaultLoadingDialog(fragment.context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return submitRtdInfo();
    }

    private Boolean submitRtdInfo() {
        try {
            // certId is sent with the request and then replaced by the returned "apply_id", or by
            // -1 if the key is absent.
            JSONObject jsonObject = TradeApi.submitTradeApplyStepOne(AppPrefs.getUserId(fragment.context), fragment.certId, fragment.certName, fragment.certPhone,
                    fragment.certEmail,fragment.certProvince, fragment.certCity);
            fragment.certId = jsonObject.optInt("apply_id", -1);
            return true;
        } catch (IOException e) {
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
        fragment.dismissLoadingDialog();
        if (result) {
            // This task never updates certInfo, so the listener receives whatever the fragment
            // already holds.
            if (fragment.listener != null){
                fragment.listener.onItemSelected(fragment.certInfo);
            }
        } else {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        }
    }
}
