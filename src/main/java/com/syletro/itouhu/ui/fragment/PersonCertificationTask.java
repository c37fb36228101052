/*
 * Resolves the user's personal certification status, real name and id number in the background
 * while the wallet fragment shows a loading dialog. Values come from the local user database
 * first. The server is asked only when the stored status is not positive, and its values are then
 * written back. onPostExecute hides the dialog, then passes the three values to onWalletEvent or,
 * on failure, shows the server error and calls onReset.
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

import java.io.IOException;

import org.json.JSONObject;

/**
 * Get person certification status, name & id of user.
 */
final class PersonCertificationTask extends AsyncTask<Object, Integer, Boolean> {
    private int errorCode;
    private String errorMessage;
    final BaseWalletFragment fragment;
    private int certStatus;
    private String realName;
    private String idNumber;
    private int userId;
    private Context context;

    PersonCertificationTask(BaseWalletFragment fragment, Context context, int userId) {
        this.errorCode = 0;
        this.userId = -1;
        this.fragment = fragment;
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected Boolean doInBackground(Object... objects) {
        return checkCertification();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(context, errorCode, errorMessage);
            fragment.onReset();
        } else {
            fragment.onWalletEvent(certStatus, realName, idNumber);
        }
    }

    private Boolean checkCertification() {
        try {
            // Check cert status, real name & id from database.
            UserDao userDao = new UserDao(context);
            userDao.queryUser(userId, true);
            // A stored status of 1 is returned as it is, while 0 or any negative value leads to
            // the server query below.
            certStatus = UserInfo.getCertificationStatus();
            realName = UserInfo.getCertificationName();
            idNumber = UserInfo.getCertificationId();
            // Only ask the server when the stored status is not positive.
            if (certStatus <= 0) {
                // Send request to server to find out the current certification status.
                JSONObject jsonObject = ServerApi.queryPersonCertificationStatus(AppPrefs.getUserId(context));
                // A missing u_pc key yields -1, and missing name or id keys yield empty strings,
                // which are then stored as they are.
                certStatus = jsonObject.optInt("u_pc", -1);
                realName = jsonObject.optString("u_idnm");
                idNumber = jsonObject.optString("u_idn");
                // Update database
                UserInfo newUserInfo = new UserInfo();
                UserInfo.setUserId(userId);
                UserInfo.setCertificationStatus(certStatus);
                UserInfo.setCertificationName(realName);
                UserInfo.setCertificationId(idNumber);
                userDao.updateUser(newUserInfo);
            }
            return true;
        } catch (IOException e) {
            // IOException maps to code 40002 with the generic message; the database is updated
            // only after the request succeeds.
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
        fragment.showLoadingDialog(context, R.string.progress_message_get_person_certification);
    }
}
