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

/**
 * Submits the RTD basic step and hands fragment.certInfo to the listener on success.
 */
final class RTDSubmitTask extends AsyncTask<String, Void, Boolean> {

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
    protected Boolean doInBackground(String... params) {
        return submitRtdInfo();
    }

    private Boolean submitRtdInfo() {
        try {
            // certIdValue is sent with the request and then replaced by the returned "apply_id", or
            // by -1 if the key is absent. A first application has no loaded certInfo yet, so the
            // answer (with its new "apply_id") stands in for it.
            JSONObject jsonObject = TradeApi.submitTradeApplyStepOne(AppPrefs.getUserId(fragment.context), fragment.certIdValue, fragment.certName, fragment.certPhone,
                    fragment.certEmail,fragment.certProvince, fragment.certCity);
            fragment.certIdValue = jsonObject.optInt("apply_id", -1);
            if (fragment.certInfo == null) {
                fragment.certInfo = new PositionApplicantItem(jsonObject);
            }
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
            // The listener receives the loaded certInfo, or the submit answer on a first
            // application.
            if (fragment.listener != null){
                fragment.listener.onItemSelected(fragment.certInfo);
            }
        } else {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        }
    }
}
