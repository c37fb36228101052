/*
 * Deletes a bank card on a background thread while the fragment shows a loading dialog.
 * onPreExecute opens the dialog and doInBackground calls deleteBankcard. onPostExecute then closes
 * the dialog and either reports the failure through NetworkUtils.showServerError or hands the
 * fragment to BankcardListFragment.onBankcardDeleted. errorCode and errorMessage carry the failure
 * from the worker thread to onPostExecute.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

/**
 * Deletes one bank card off the UI thread, then calls BankcardListFragment.onBankcardDeleted when
 * the delete succeeds.
 */
final class DeleteBankcardTask extends AsyncTask<Void, Void, Boolean> {
    final BankcardListFragment fragment;
    /**
     * Used for error messages and the failure toast; the loading dialog uses fragment.context
     * instead.
     */
    private Context context;
    private int bankcardId;
    private int userId;

    /**
     * Filled by deleteBankcard on the worker thread and read only in onPostExecute, which
     * AsyncTask runs after doInBackground returns.
     */
    private int errorCode;
    private String errorMessage;


    DeleteBankcardTask(BankcardListFragment fragment, Context context, int bankcardId, int userId) {
        this.fragment = fragment;
        this.context = context;
        this.bankcardId = bankcardId;
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_delete_bankcard);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return deleteBankcard();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.dismissLoadingDialog();
        if (!result) {
            NetworkUtils.showServerError(context, errorCode, errorMessage);
        } else {
            BankcardListFragment.onBankcardDeleted(fragment);
        }
    }

    private Boolean deleteBankcard() {
        try {
            errorCode = ServerApi.deleteBankcard(bankcardId, userId);
            // The server returns a code, and only 0 counts as success; any other code is kept
            // while errorMessage stays null.
            return errorCode == 0;
        } catch (IOException e) {
            errorCode = 40002;
            errorMessage = context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }
}
