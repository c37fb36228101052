/*
 * Performs a third-party login in the background and signs the user in locally on success.
 * doInBackground sends the credentials to ServerApi.loginByWeixin and copies the reply fields into
 * UserInfo. It then saves them to AppPrefs and UserDao and logs a register or login event. On
 * success, onPostExecute broadcasts the login, starts ItouhuRentService to query ongoing orders,
 * sets RESULT_OK, shows a toast and finishes; on failure it shows the stored error.
 */
package com.syletro.itouhu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.data.UserDao;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.service.ItouhuRentService;
import com.syletro.itouhu.ui.item.LiverItem;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录.
 */
final class WeixinLoginTask extends AsyncTask<String, Void, Boolean> {
    private String openId;
    private String account;
    private String password;
    private int loginType;
    private String nickName;
    private String headUrl;
    private String city;
    private String extraInfo;
    /**
     * Stay at null and 0 unless one of the catch blocks in doLogin runs.
     */
    private String errorMessage = null;
    private int errorCode;

    final UserLoginRegisterActivity activity;

    WeixinLoginTask(final UserLoginRegisterActivity activity, final String account, final String password, final String openId, int loginType, final String nickName, final String headUrl, final String city, final String extraInfo) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.openId = openId;
        this.loginType = loginType;
        this.nickName = nickName;
        this.headUrl = headUrl;
        this.city = city;
        this.extraInfo = extraInfo;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingWithMessage(activity.context, R.string.progress_message_user_login);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return doLogin();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Loading is dismissed before either branch, so it is gone whether the login succeeded or
        // failed.
        activity.dismissLoading();
        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        } else {
            // 本地广播
            Intent intent = new Intent("com.syletro.itouhu.action.update.user.login");
            LocalBroadcastManager.getInstance(activity.context).sendBroadcast(intent);
            // load the ongoing orders of the user who has just logged in
            Intent queryIntent = new Intent(activity.context, ItouhuRentService.class);
            queryIntent.setAction("com.syletro.itouhu.action.query.ongoing.orders");
            // The order query starts only on success, after the user data has been saved in
            // doLogin.
            activity.startService(queryIntent);
            activity.setResult(Activity.RESULT_OK);
            ToastHelper.showMessage(activity.context, activity.getString(R.string.toast_login_success));
            activity.finish();
        }
    }

    private Boolean doLogin() {
        try {
            JSONObject jsonData = ServerApi.loginByWeixin(account, password, openId, loginType, nickName, headUrl, city, extraInfo);
            final UserInfo info = new UserInfo();
            // Most user fields are set through static UserInfo setters. The extra type and info
            // are set on the info instance, which is then passed to AppPrefs and UserDao.
            UserInfo.setUserId(jsonData.optInt("u_id"));//用户ID
            UserInfo.setPhoneNum(jsonData.optString("u_pn"));//电话
            UserInfo.setUserType(jsonData.optInt("u_t"));//用户类型
            UserInfo.setNickName(jsonData.optString("u_nn"));//昵称
            UserInfo.setHead(jsonData.optString("u_head"));//头像
            // Missing keys fall back to defaults: 0 for u_id, u_t and login_type; an empty string
            // for u_pn, u_nn, u_head, u_idn, u_idnm and brief; and -1 for gender, grade and
            // certification status.
            UserInfo.setGender(jsonData.optInt("u_sex", -1));//用户性别
            UserInfo.setGrade(jsonData.optInt("u_gr", -1));//用户等级
            UserInfo.setCertificationStatus(jsonData.optInt("u_pc", -1));//用户个人信息认证状态
            UserInfo.setCertificationId(jsonData.optString("u_idn", ""));//证件号
            UserInfo.setCertificationName(jsonData.optString("u_idnm", ""));//持证人
            info.setExtraType(jsonData.optInt("login_type"));//第三方绑定登录方式
            info.setExtraInfo(jsonData.optString("brief", ""));
            //保存用户信息,写入shared_pref
            AppPrefs.saveUserInfo(activity.context, info);
            // parseLiverInfo may return null, and the liver record is saved only when it is not.
            LiverItem liverItem = info.parseLiverInfo(jsonData);
            if (liverItem != null) {
                AppPrefs.saveLiverInfo(activity.context, liverItem);
            }
            //Storage the user!
            UserDao dao = new UserDao(activity.context);
            dao.updateUser(info);
            // Example: new_user 1 logs a weixin register event, while 0 or a missing key logs a
            // weixin login.
            if (jsonData.optInt("new_user") > 0) {
                StatService.onEvent(activity.context, "weixin register", String.valueOf(UserInfo.getUserId()), 1);
            } else {
                StatService.onEvent(activity.context, "weixin login", String.valueOf(UserInfo.getUserId()), 1);
            }
            // true is returned only after every save and the statistics event completed without
            // throwing.
            return true;
        } catch (IOException e) {
            // Three failure kinds map to codes. IOException gives 40002 with the unknown-error
            // text, and JSONException gives 40000 with the network-failed text. ApiException keeps
            // the server's own code and message.
            errorCode = 40002;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        } catch (JSONException e) {
            errorCode = 40000;
            errorMessage = activity.context.getString(R.string.toast_error_network_failed);
            e.printStackTrace();
        }
        return false;
    }

}
