/*
 * Fetches a trader recruit application by id on a background thread, stores the parsed
 * ApplicantItem in the fragment, then has the fragment show it or shows the server error. No
 * loading dialog is shown or dismissed.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.ApplicantItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

final class TraderInfoLoadTask extends AsyncTask<String, Void, Boolean> {
    private final TRecruitTraderBasicFragment fragment;
    /**
     * The int field result holds the reply code; inside onPostExecute the name result means the
     * Boolean parameter instead.
     */
    private int result;
    private int errorCode;
    private String errorMessage = null;
    /**
     * Copied at construction, so a later change to the fragment's traderId does not alter this
     * request.
     */
    private int traderId;

    TraderInfoLoadTask(final TRecruitTraderBasicFragment fragment, final int traderId) {
        this.fragment = fragment;
        this.traderId = traderId;
    }

    @Override
    protected Boolean doInBackground(final String... params) {
        return loadTraderInfo();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        if (result) {
            fragment.showTraderInfo();
        } else {
            NetworkUtils.showServerError(fragment.activity, errorCode, errorMessage);
        }
    }

    private Boolean loadTraderInfo() {
        try {
            JSONObject loadJSON = TradeApi.getTraderRecruitApplyDetail(traderId);
            // A missing "result" reads as -1. Only 1 fills traderDetail, yet any parsed reply
            // returns true. So showTraderInfo also runs when traderDetail was left as it was.
            result = loadJSON.optInt("result", -1);

            if (result == 1) {
                fragment.traderDetail = new ApplicantItem(loadJSON);
            }

            return true;
        } catch (IOException e) {
            // An IOException becomes code 40002 with the unknown-error text; an ApiException
            // passes on its own code and message.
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
