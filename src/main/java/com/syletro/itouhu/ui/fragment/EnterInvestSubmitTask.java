/*
 * Submits the second team-enter step under the fragment's enterDetailId: the minimum capital,
 * return range and invest type, plus all case images as Base64. A loading dialog covers the call.
 * Success hands enterDetail to the listener through onApplySuccess, and failure shows the server
 * error.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class EnterInvestSubmitTask extends AsyncTask<String, Void, Boolean> {


    final TApplyEnterInvestFragment fragment;

    private int errorCode;
    private String errorMessage = null;

    EnterInvestSubmitTask(TApplyEnterInvestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.showDefaultLoadingDialog(fragment.context);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return submitInvestInfo();
    }

    private Boolean submitInvestInfo() {
        try {
            // Base64 images of the remote photos first, then of the locally picked ones
            List<String> base64List = new ArrayList<>();

            // Null or empty lists are skipped, so the request can go out with an empty image list.
            if (fragment.remoteImageKeys != null && fragment.remoteImageKeys.size() > 0) {
                base64List.addAll(fragment.remoteImageKeys);
            }

            if (fragment.photoNames != null && fragment.photoNames.size() > 0) {
                base64List.addAll(fragment.photoNames);
            }

            // The response is ignored, so only the absence of an exception marks success.
            TradeApi.submitTeamEnterStepTwo(AppPrefs.getUserId(fragment.context), fragment.enterDetailId, fragment.minCapital, base64List, fragment.returnBegin, fragment.returnEnd, fragment.investType);
            return true;
        } catch (IOException e) {
            // An IOException yields code 40002 with the generic unknown-error text.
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
        // Closed before branching, so the dialog goes away on either outcome.
        fragment.dismissLoadingDialog();
        if (result) {
            if (fragment.listener != null) {
                // enterDetail is passed unchanged; this task neither reloads nor edits it.
                fragment.listener.onApplySuccess(fragment.enterDetail);
            }
        } else {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        }

    }
}
