/*
 * Adds a rentable software entry on the server, off the main thread, for LessorAddRSFragment.
 * onPreExecute shows a loading dialog and doInBackground runs submit(). onPostExecute then
 * dismisses the dialog and either toasts the error code, or toasts success and notifies the
 * fragment's listener. The error code is the only state carried from the background step to the
 * result step.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class AddInfoTask extends AsyncTask<String, Void, Boolean> {
    final LessorAddRSFragment fragment;
    private int errorCode;
    private String errorMessage = null;

    private int rsId;
    private int rsType;
    private String name;
    private String account;

    AddInfoTask(LessorAddRSFragment fragment, int rsId, int rsType, String name, String account) {
        this.fragment = fragment;
        this.rsId = rsId;
        this.rsType = rsType;
        this.name = name;
        this.account = account;
    }

    /**
     * Any ID of zero or more counts as success. A negative ID maps to code 40000, as does an
     * IOException, while an ApiException keeps its own code.
     */
    private Boolean submit() {
        try {
            int swId = ServerApi.addRentableSoftware(rsId, rsType, name, account);

            if (swId >= 0) {
                return true;
            }

            errorCode = 40000;
        } catch (IOException e) {
            errorCode = 40000;
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.getMessage();
        }

        return false;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_submit_modify);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return submit();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.dismissLoadingDialog();

        if (!result) {
            ToastHelper.showErrorCode(fragment.context, errorCode);
        } else {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_add_info_success));

            // The listener is optional; without one only the toast appears.
            if (fragment.listener != null) {
                fragment.listener.onSuccess();
            }
        }
    }
}
