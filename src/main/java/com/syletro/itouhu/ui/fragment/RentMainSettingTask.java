/*
 * Decides on a background thread whether the current user may add a rentable. User types 1 and 2
 * may do so outright. For other users the server's rentable software list must report a total
 * above 0. A loading dialog covers the work; on false the task shows the server error and the
 * not-addable dialog, and on true it marks the rent state.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserDao;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import org.json.JSONObject;

import java.io.IOException;

final class RentMainSettingTask extends AsyncTask<Object, Object, Boolean> {
    final RentMainFragment fragment;
    private Context context;
    /**
     * Stays 0 unless a request throws, so a plain not-rentable result reaches showServerError with
     * code 0 and a null message.
     */
    private int errorCode = 0;

    private String errorMessage;

    RentMainSettingTask(RentMainFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(context, R.string.progress_message_get_software_setting);
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        return loadSettings();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        fragment.dismissLoadingDialog();

        if (!result) {
            // This branch also runs when no exception occurred but the user simply is not
            // rentable.
            NetworkUtils.showServerError(RentMainFragment.hostActivity, this.errorCode, this.errorMessage);
            RentMainFragment.showNotAddRentableDialog(fragment);
        } else {
            RentMainFragment.markRentStateAndNotify(fragment);
        }
    }

    private Boolean loadSettings() {
        try {
            boolean rentable = false;
            int buyerId = AppPrefs.getUserId(context);

            UserDao dao = new UserDao(context);
            // The return value is ignored; the user type is then read from the static
            // UserInfo.getUserType.
            dao.queryUser(buyerId, true);

            int userType = UserInfo.getUserType();

            if ((userType == 1) || (userType == 2)) {
                rentable = true;
            } else {
                JSONObject result = ServerApi.getRentableSoftwareList(buyerId);
                // A response without a total field counts as 0, which means not rentable.
                int total = result.optInt("total", 0);

                if (total > 0) {
                    rentable = true;
                }
            }

            return rentable;
        } catch (IOException e) {
            // 40002 marks an I/O failure, the same code CancelReasonTask uses.
            this.errorCode = 40002;
            this.errorMessage = RentMainFragment.hostActivity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            this.errorCode = e.errorCode;
            this.errorMessage = e.errorMessage;
        }
        // Reached only after a caught exception, with errorCode and errorMessage filled in.
        return false;
    }
}
