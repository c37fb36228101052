/*
 * Sends one changed profile field to the server in the background and reports the outcome to the
 * caller's handler. The message's what is the item number, and arg1 is 0 on success or 1 on
 * failure. For item 6 the head URL is attached as obj. After a success the UserInfo returned by
 * the server is also written locally through userData.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

/**
 * Task used to update user profile data asynchronously with UI thread.
 */
final class UpdateUserProfileTask extends AsyncTask<Void, Integer, Boolean> {
    private int userId;
    private Handler handler;
    private int item;
    private String value;
    private UserInfo userInfo;

    private int errorCode;
    /**
     * Stays null for IO failures and for a null result; only an ApiException sets it, so only that
     * path gives the failure toast a server message.
     */
    private String errorMessage = null;
    final UserProfileFragment fragment;

    UpdateUserProfileTask(UserProfileFragment owner, int userId, Handler handler, int item, String value) {
        super();
        fragment = owner;
        this.userId = userId;
        this.handler = handler;
        this.value = value;
        this.item = item;
    }

    @Override protected void onPreExecute() {
        this.fragment.showLoadingDialog(this.fragment.context, R.string.progress_message_submit_modify);
    }

    @Override protected Boolean doInBackground(Void... params) {
        return updateProfile();
    }

    @Override protected void onPostExecute(Boolean success) {
        this.fragment.dismissLoadingDialog();
        // obtainMessage(item) sets what to the item number, which lets the handler tell which
        // field finished.
        Message msg = handler.obtainMessage(item);
        if (!success) {
            //Show final error message.
            ToastHelper.showMessage(this.fragment.context, errorMessage);
            msg.arg1 = 1;//item update failed.
            msg.sendToTarget();
            return;
        }
        msg.arg1 = 0;//item updated successfully.
        if (item == 6) {
            //head image item: pass the new head url.
            msg.obj = UserInfo.getHead();
        }
        msg.sendToTarget();
        // Reached only on success, when updateProfile has stored a non-null userInfo.
        this.fragment.userData.updateUser(userInfo);
    }

    private Boolean updateProfile() {
        try {
            userInfo = ServerApi.updateUserProfileField(this.userId, item, value);
            if (null != userInfo){
                return true;
            } else {
                // A null result counts as a failure with code 40000. IO errors here also use
                // 40000, unlike the 40002 used by the other tasks.
                errorCode = 40000;
            }
        } catch (IOException e) {
            errorCode = 40000;
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.getMessage();
        }
        return false;
    }
}
