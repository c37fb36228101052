/*
 * Submits a contest entry (id, name, phone, description) on a background thread through
 * ServerApi.sendMomentsAppreciate. On success it shows a toast, posts a map on the default
 * EventBus, then calls the fragment listener's onJoin. On failure the saved errorCode and
 * errorMessage go to NetworkUtils.showServerError. Messages use the static
 * StockContestJoinFragment.context.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.android.pc.ioc.event.EventBus;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;
import java.util.HashMap;

final class JoinContestTask extends AsyncTask<Void, Void, Boolean> {
    final StockContestJoinFragment fragment;
    private int joinId;
    private String joinName, joinPhone, joinDesc;

    private int errorCode;
    private String errorMessage;

    /**
     * @param fragment the owner fragment
     */
    JoinContestTask(StockContestJoinFragment fragment, int joinId, String joinName, String joinPhone,
                            String joinDesc) {
        this.fragment = fragment;
        this.joinId = joinId;
        this.joinName = joinName;
        this.joinPhone = joinPhone;
        this.joinDesc = joinDesc;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return joinContest();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is dismissed on either outcome before any message appears.
        fragment.dismissLoadingDialog();
        if (!result) {
            NetworkUtils.showServerError(StockContestJoinFragment.context, errorCode, errorMessage);
        } else {
            ToastHelper.showMessage(StockContestJoinFragment.context,
                    StockContestJoinFragment.context.getResources().getString(R.string.toast_publish_success));
            // The posted event is a map holding only the key reloadWeb with an empty string value.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("reloadWeb", "");
            EventBus.getDefault().post(map);
            if (fragment.listener != null) {
                fragment.listener.onJoin();
            }
        }
    }

    private Boolean joinContest() {
        try {
            ServerApi.sendMomentsAppreciate(joinId, joinName, joinPhone, joinDesc);
            // Success means only that sendMomentsAppreciate threw no exception.
            return true;
        } catch (IOException e) {
            // An IOException maps to code 40002 with the generic unknown-error text; an
            // ApiException keeps the server's own code and message.
            errorCode = 40002;
            errorMessage = StockContestJoinFragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }
}
