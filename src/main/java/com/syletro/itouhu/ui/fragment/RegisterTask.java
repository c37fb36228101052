/*
 * Registers a new user by phone in the background and stores the result locally. registerUser
 * calls the server and passes the response values to the static UserInfo setters. It then replaces
 * the local user row, saves preferences and requests a JPush alias equal to the user id.
 * onPostExecute either shows the server error or, when a listener is set, logs a "register" stat
 * event and reports the register type. Error details pass from the worker thread to onPostExecute
 * through fields.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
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
 * Task used to register a new user.
 */
final class RegisterTask extends AsyncTask<Void, Integer, Boolean> {
    final UserRegisterFragment fragment;
    private int registerType;
    private String phone = null;
    private String password = null;
    private String nickname = null;
    private String inviteCode = null;
    /**
     * Passed unchanged to registerByPhone; defaults to 0.
     */
    private int agentFlag = 0;

    /**
     * Set from the response's u_id on the worker thread and used later as the label of the stat
     * event.
     */
    private int userId;
    private int errorCode;
    private String errorMessage;

    RegisterTask(UserRegisterFragment fragment, String phone
            , String password, int registerType, String inviteCode, int agentFlag, String nickname) {
        super();
        this.fragment = fragment;
        this.phone = phone;
        this.password = password;
        this.registerType = registerType;
        this.nickname = nickname;
        this.inviteCode = inviteCode;
        this.agentFlag = agentFlag;
    }

    @Override protected void onPreExecute() {
        fragment.showLoadingDialog(this.fragment.appContext, R.string.progress_message_register_submitting);
    }

    @Override protected Boolean doInBackground(Void... params) {
        return registerUser();
    }

    @Override protected void onPostExecute(Boolean success) {
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(fragment.appContext, errorCode, errorMessage);
            return;
        }
        // Both the stat event and the callback are skipped when no listener is attached, even
        // though the user is already stored locally by then.
        if (null != fragment.listener) {
            StatService.onEvent(this.fragment.appContext, "register", String.valueOf(this.userId), 1);
            fragment.listener.onRegisterSuccess(this.registerType);
        }
    }

    //executed in working thread.
    private Boolean registerUser() {
        UserInfo userInfo = new UserInfo();
        try {
            //1.register through the server api.
            JSONObject response = ServerApi.registerByPhone(this.phone, this.password, this.registerType, this.inviteCode, this.agentFlag, this.nickname);

            userId = response.optInt("u_id");//0 if missing.
            // These are static setters, and the alias below reads the same static value back
            // through getUserId.
            UserInfo.setUserId(this.userId);
            UserInfo.setNickName(response.optString("u_nn"));
            UserInfo.setPhoneNum(this.phone);
            UserInfo.setPassWd(this.password);
            UserInfo.setGender(response.optInt("u_sex"));
            UserInfo.setHead(response.optString("u_head"));

            //2.clean useless user info and insert user info to local database.
            UserDao userDao = new UserDao(this.fragment.appContext);
            // Removes any row stored under id -1 before inserting the new user. The value -1 is
            // also what ClearUserInfoTask writes as the preference user id.
            userDao.deleteUser(-1);
            userDao.insertUser(userInfo);

            //3.update user info to app preference file.
            AppPrefs.saveUserInfo(this.fragment.appContext, userInfo);

            //4.Set user id as alias to JPush user tag.
            JPushInterface.setAlias(this.fragment.appContext, String.valueOf(UserInfo.getUserId()), new JPushAliasCallback(this));
            // Success does not wait on the alias; that result goes to JPushAliasCallback, which
            // saves it only for code 0.
            return true;
        } catch (IOException ex) {
            // IO failures map to code 40002 with a generic text, while API failures keep the
            // server's code and message.
            errorCode = 40002;
            errorMessage = fragment.appContext.getString(R.string.toast_unknown_error);
            ex.printStackTrace();
        } catch (ApiException ex) {
            errorCode = ex.errorCode;
            errorMessage = ex.errorMessage;
        }
        return false;
    }
}
