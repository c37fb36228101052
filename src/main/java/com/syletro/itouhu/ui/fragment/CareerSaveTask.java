/*
 * Saves the career title on a background thread through ServerApi.updateLiverCareerTitle, then on
 * the main thread dismisses the fragment's loading dialog and shows a server error on failure.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class CareerSaveTask extends AsyncTask<Void, Void, Boolean> {
    private final UserEditCareerFragment fragment;
    /**
     * errorCode and errorMessage are set in doInBackground and read in onPostExecute; AsyncTask
     * orders those two calls, so the main thread sees the values.
     */
    private int errorCode;
    private String errorMessage = null;
    private int careerTypeId;
    private int careerLevelId;
    private String careerDescription;

    /**
     * The three values go unchanged, in this order, as the three arguments of
     * updateLiverCareerTitle.
     */
    CareerSaveTask(final UserEditCareerFragment fragment, final int careerTypeId, final int careerLevelId, final String careerDescription) {
        this.fragment = fragment;
        this.careerTypeId = careerTypeId;
        this.careerLevelId = careerLevelId;
        this.careerDescription = careerDescription;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        return saveCareer();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        fragment.dismissLoadingDialog();
        if (!result) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        }
    }

    private Boolean saveCareer() {
        try {
            ServerApi.updateLiverCareerTitle(careerTypeId, careerLevelId, careerDescription);
            return true;
        } catch (IOException e) {
            // An IOException maps to code 40002 with the generic unknown-error text; an
            // ApiException keeps the server's own code and message.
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
