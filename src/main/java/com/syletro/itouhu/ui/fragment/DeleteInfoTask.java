/*
 * Deletes a rentable software entry on the server, in the background, for LessorEditRSFragment. A
 * loading dialog covers the call. Afterwards the dialog is dismissed and a fail or success toast
 * is shown, and on success the fragment's listener hears onInfoDeleted. The five constructor
 * values go unchanged to the server call.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class DeleteInfoTask extends AsyncTask<String, Void, Boolean> {
    final LessorEditRSFragment fragment;

    private int errorCode;
    private String errorMessage = null;

    private int rsId;
    private int rsType;
    private int manageId;
    private String name;
    private String account;

    DeleteInfoTask(LessorEditRSFragment fragment, int rsId, int rsType, int manageId,
                   String name, String account) {
        this.fragment = fragment;

        this.rsId = rsId;
        this.rsType = rsType;
        this.manageId = manageId;
        this.name = name;
        this.account = account;
    }

    /**
     * Only a status of exactly 0 counts as success. Any other status, or an IOException, sets code
     * 40000, and an ApiException keeps its own code and message.
     */
    private Boolean delete() {
        try {
            int statusCode = ServerApi.deleteRentableSoftware(rsId, rsType, manageId, name, account);

            if (statusCode == 0) {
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
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_submit_delete);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return delete();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.dismissLoadingDialog();

        // Every failure shows this same toast, whatever error code was recorded.
        if (!result) {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_delete_info_fail));
        } else {
            ToastHelper.showMessage(fragment.context, fragment.context.getString(R.string.toast_delete_info_success));

            if (fragment.listener != null) {
                fragment.listener.onInfoDeleted();
            }
        }
    }
}
