/*
 * Submits the first team-enter step, the company contact and location fields held on the basic
 * fragment, while a loading dialog is shown. On success it stamps the detail with the returned
 * apply id and passes it to the fragment's listener. On failure it shows the server error.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class EnterBasicSubmitTask extends AsyncTask<String, Void, Boolean> {

    final TApplyEnterBasicFragment fragment;

    private int errorCode;
    private String errorMessage = null;

    EnterBasicSubmitTask(TApplyEnterBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // The dialog opened here is dismissed in onPostExecute on both the success and the failure
        // path.
        fragment.showDefaultLoadingDialog(fragment.activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return submitBasicInfo();
    }

    private Boolean submitBasicInfo() {
        try {
            // detailId is sent with the request and then replaced by the returned "apply_id", or
            // by -1 if the key is absent. A later submit sends that value. A first application has
            // no loaded detail yet, so the answer stands in for it.
            JSONObject jsonObject = TradeApi.submitTeamEnterStepOne(AppPrefs.getUserId(fragment.activity), fragment.detailId, fragment.companyName, fragment.contactPerson, fragment.phone, fragment.telephone, fragment.email, fragment.provinceCode, fragment.cityName, fragment.address);
            fragment.detailId = jsonObject.optInt("apply_id", -1);
            // An already loaded detail is kept, so the listener receives that item rather than the
            // raw submit answer.
            if (fragment.detail == null) {
                fragment.detail = new CompanyApplyItem(jsonObject);
            }
            return true;
        } catch (IOException e) {
            // A network failure gets the fixed code 40002 and the localized unknown-error message.
            errorCode = 40002;
            errorMessage = fragment.activity.getString(R.string.toast_unknown_error);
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
            // This runs after detailId was updated in the background, so the delivered item
            // carries the same id, including -1 when the answer lacked one.
            fragment.detail.setApplyId(fragment.detailId);
            if (fragment.listener != null) {
                fragment.listener.onApplyResult(fragment.detail);
            }


        } else {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
        }
    }
}
