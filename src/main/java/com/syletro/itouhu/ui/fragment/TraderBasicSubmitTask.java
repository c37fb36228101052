package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.ApplicantItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Submits step one (name, phone, email and city) off the main thread, with a loading dialog.
 */
final class TraderBasicSubmitTask extends AsyncTask<String, Void, Boolean> {
    private final TRecruitTraderBasicFragment fragment;
    private int errorCode;
    private String errorMessage = null;

    TraderBasicSubmitTask(final TRecruitTraderBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(final String... params) {
        return submitBasic();
    }

    @Override
    protected void onPreExecute() {
        fragment.showDefaultLoadingDialog(fragment.activity);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        fragment.dismissLoadingDialog();
        if (result) {
            if (fragment.listener != null) {
                // Hands over traderDetail as TraderInfoLoadTask last set it, or the submit reply on
                // a first application.
                fragment.listener.onTraderInfoLoaded(fragment.traderDetail);
            }
        } else {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
        }
    }

    private Boolean submitBasic() {
        try {
            int userId = AppPrefs.getUserId(fragment.activity);
            JSONObject loadJSON = TradeApi.submitTraderRecruitStepOne(userId, fragment.traderId, fragment.name, fragment.phone, fragment.email, fragment.cityCode, fragment.cityName);
            // The reply's apply_id replaces traderId, or -1 if it is absent. A later submit from
            // this fragment sends that id. A first application has no loaded traderDetail yet, so
            // the reply stands in for it.
            fragment.traderId = loadJSON.optInt("apply_id", -1);
            if (fragment.traderDetail == null) {
                fragment.traderDetail = new ApplicantItem(loadJSON);
            }

            return true;
        } catch (IOException e) {
            errorCode = 40002;
            errorMessage = fragment.activity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }

        return false;
    }
}
