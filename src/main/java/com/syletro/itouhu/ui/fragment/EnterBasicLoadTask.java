package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.CompanyApplyItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Fetches an existing team-enter application by enterId and refreshes the basic-step views. No
 * loading dialog is shown.
 */
final class EnterBasicLoadTask extends AsyncTask<Void, Void, Boolean> {

    final TApplyEnterBasicFragment fragment;
    private int enterId;
    private int result;

    private int errorCode;
    private String errorMessage = null;

    EnterBasicLoadTask(TApplyEnterBasicFragment fragment, int enterId) {
        this.fragment = fragment;
        this.enterId = enterId;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchEnterDetail();
    }

    /**
     * Success only means the call returned. fragment.detail is replaced only when "result" is 1.
     * Otherwise the previous detail stays and the views refresh with it; this includes a missing
     * key, which reads as -1.
     */
    private Boolean fetchEnterDetail() {
        try {
            JSONObject jsonObject = TradeApi.getTeamEnterDetail(enterId);
            result = jsonObject.optInt("result", -1);
            if (result == 1) {
                fragment.detail = new CompanyApplyItem(jsonObject);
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

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            TApplyEnterBasicFragment.showEnterDetail(fragment);
        } else {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
        }
    }
}
