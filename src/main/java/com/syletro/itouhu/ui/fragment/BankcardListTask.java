/*
 * Loads the user's saved bank cards in the background while the owning wallet fragment shows a
 * loading dialog. The parsed list is kept in a field between doInBackground and onPostExecute.
 * onPostExecute hides the dialog, then either hands the list to onItemsLoaded or, on failure,
 * shows the server error and calls onWalletRefresh.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.BankItem;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * Async task for loading saved bankcard list.
 */
final class BankcardListTask extends AsyncTask<Object, Integer, Boolean> {
    private int errorCode;
    private String errorMessage;
    private List<BankItem> bankcards;
    final BaseWalletFragment fragment;
    private int userId;
    private Context context;

    BankcardListTask(BaseWalletFragment fragment, Context context, int userId) {
        this.fragment = fragment;
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected Boolean doInBackground(Object... objects) {
        return loadBankcards();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(context, errorCode, errorMessage);
            fragment.onWalletRefresh();
        } else {
            fragment.onItemsLoaded(bankcards);
        }
    }

    private Boolean loadBankcards() {
        try {
            JSONObject jsonObject = ServerApi.getBankcardList(userId);
            // bankcards is assigned only here, so on the failure path it stays null and is never
            // passed to the fragment.
            bankcards = BankItem.parseList(context, jsonObject);
            return true;
        } catch (IOException e) {
            // IOException is reported with code 40002 and the generic unknown-error string, while
            // ApiException carries its own code and message through unchanged.
            errorCode = 40002;
            errorMessage = context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(context, R.string.progress_message_get_bankcard_list);
    }
}
