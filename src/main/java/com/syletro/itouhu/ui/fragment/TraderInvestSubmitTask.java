/*
 * Sends step two of the trader recruit form on a background thread, then dismisses the loading
 * dialog and notifies recruitListener on success or shows the server error.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class TraderInvestSubmitTask extends AsyncTask<String, Void, Boolean> {
    private final TRecruitTraderInvestFragment fragment;
    /**
     * Filled by submitInvest on the background thread and read in onPostExecute only after a
     * failure.
     */
    private int errorCode;
    private String errorMessage = null;

    TraderInvestSubmitTask(final TRecruitTraderInvestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(final String... params) {
        return submitInvest();
    }

    @Override
    protected void onPreExecute() {
        fragment.showDefaultLoadingDialog(fragment.context);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        fragment.dismissLoadingDialog();
        if (result) {
            // Without a listener a successful submit ends with no notice.
            if (fragment.recruitListener != null) {
                fragment.recruitListener.onInvestSubmitted();
            }
        } else {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        }
    }

    private Boolean submitInvest() {
        try {
            int userId = AppPrefs.getUserId(fragment.context);
            // recruitId, minCapital, experienceYears and experiences are read off the fragment
            // here, as they are when the task runs.
            TradeApi.submitTraderRecruitStepTwo(userId, fragment.recruitId, fragment.minCapital, fragment.experienceYears, fragment.experiences);

            return true;
        } catch (IOException e) {
            // An IOException sets code 40002 and the unknown-error text; an ApiException keeps the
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
}
