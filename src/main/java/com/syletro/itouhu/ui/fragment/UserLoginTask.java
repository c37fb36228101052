/*
 * Logs the user in by phone and password on a background thread, with a loading dialog shown and
 * the inputs disabled meanwhile. The server's JSON reply is unpacked into UserInfo, stored in
 * AppPrefs and the user database, and the push alias is set to the user id; that result arrives in
 * LoginAliasCallback. Back on the UI thread the inputs are re-enabled, and either an error is
 * shown or the listener's onLoginSuccess is called.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import cn.jpush.android.api.JPushInterface;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserDao;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an asynchronous login task used to authenticate
 * the user.
 */
final class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

    private String phone;
    private String password;
    private String extra;

    private String errorMessage = null;
    private int errorCode;
    final UserLoginFragment fragment;

    UserLoginTask(final UserLoginFragment f, final String phone, final String password, final String extra) {
        fragment = f;
        this.phone = phone;
        this.password = password;
        this.extra = extra;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return this.login();

    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_user_login);
        // This call is paired with the one in onPostExecute that re-enables the inputs.
        UserLoginFragment.setInputsEnabled(fragment, false);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        fragment.dismissLoadingDialog();
        UserLoginFragment.setInputsEnabled(fragment, true);
        if (!success) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);

        } else {
            if (fragment.listener != null) {
                fragment.listener.onLoginSuccess();
            }
        }
    }

    private Boolean login() {
        try {
            JSONObject jo = ServerApi.loginByPhone(phone, password, extra);
            UserInfo user = new UserInfo();
            // These setters are called on the UserInfo type, not on user; only setExtraType and
            // setExtraInfo below are called on the instance. Missing keys give 0 for id, type and
            // login_type, -1 for gender, grade and certification status, and an empty string for
            // the text fields.
            UserInfo.setUserId(jo.optInt("u_id"));
            UserInfo.setPhoneNum(jo.optString("u_pn"));
            UserInfo.setUserType(jo.optInt("u_t"));
            UserInfo.setNickName(jo.optString("u_nn"));
            UserInfo.setHead(jo.optString("u_head"));
            UserInfo.setGender(jo.optInt("u_sex", -1));
            UserInfo.setGrade(jo.optInt("u_gr", -1));
            UserInfo.setCertificationStatus(jo.optInt("u_pc", -1));
            UserInfo.setCertificationId(jo.optString("u_idn", ""));
            UserInfo.setCertificationName(jo.optString("u_idnm", ""));
            final int loginType = jo.optInt("login_type");
            user.setExtraType(loginType);
            user.setExtraInfo(jo.optString("brief", ""));
            AppPrefs.saveUserInfo(fragment.context, user);
            LiverItem mLiver = user.parseLiverInfo(jo);
            AppPrefs.saveLiverInfo(fragment.context, mLiver);
            fragment.userData = new UserDao(fragment.context);
            fragment.userData.updateUser(user);
            // The alias is the user id as text. True is returned once this call is made, and the
            // alias outcome is handled later in LoginAliasCallback.
            JPushInterface.setAlias(fragment.context, String.valueOf(UserInfo.getUserId()),
                    new LoginAliasCallback(this));
            return true;
        } catch (IOException e) {
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException ae) {
            errorCode = ae.errorCode;
            errorMessage = ae.errorMessage;
        } catch (JSONException e) {
            e.printStackTrace();
            errorCode = 40000;
            errorMessage = fragment.context.getString(R.string.toast_error_network_failed);
        }
        return false;
    }
}
