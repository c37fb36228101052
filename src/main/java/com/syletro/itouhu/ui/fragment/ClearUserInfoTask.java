package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.data.OrderDao;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.util.AppPrefs;

/**
 * Task used to clear the locally stored user data.
 */
final class ClearUserInfoTask extends AsyncTask<Object, Integer, Boolean> {
    /**
     * The deletes run on a worker thread. onPostExecute only tells the listener that the data
     * is cleared.
     */
    final UserProfileFragment fragment;
    private int userId;

    ClearUserInfoTask(UserProfileFragment userProfileFragment, int userId) {
        this.fragment = userProfileFragment;
        this.userId = userId;
    }

    @Override protected void onPreExecute() {

    }

    @Override protected Boolean doInBackground(Object... params) {
        //clean user local info
        fragment.userData.deleteUser(this.userId);
        // Re-reading the user after the delete only builds debug text. The task returns true
        // whatever it finds.
        UserInfo info = fragment.userData.queryUser(this.userId, true);
        if (null != info) {
            //debug text, not logged.
            new StringBuilder("After removeOneOrALLUser getUserInfoById():\n-------------------------------------------------\ninfo.getPhone()       : ")
                    .append(UserInfo.getPhoneNum())
                    .append("\ninfo.getUserId()      : ").append(UserInfo.getUserId())
                    .append("\ninfo.getPassword()    : ").append(UserInfo.getPassWd())
                    .append("\ninfo.getUserType()    : ").append(UserInfo.getUserType())
                    .append("\ninfo.getCreditRate()  : ").append(UserInfo.getCreditRate())
                    .append("\ninfo.getGrade()       : ").append(UserInfo.getGrade())
                    .append("\ninfo.getNickName()    : ").append(UserInfo.getNickName())
                    .append("\ninfo.getHeadUrl()     : ").append(UserInfo.getHead())
                    .append("\ninfo.getGender()      : ").append(UserInfo.getGender())
                    .append("\ninfo.getAge()         : ").append(UserInfo.getAge())
                    .append("\ninfo.getIndustry()    : ").append(UserInfo.getIndustry())
                    .append("\ninfo.getCareer()      : ").append(UserInfo.getCareer())
                    .append("\ninfo.getSignature()   : ").append(UserInfo.getSignature())
                    .append("\ninfo.getIdentify()    : ").append(UserInfo.getIdentify())
                    .append("\ninfo.getCertificationStatus()    : ").append(UserInfo.getCertificationStatus())
                    .append("\ninfo.getCertificationName()    : ").append(UserInfo.getCertificationName())
                    .append("\ninfo.getCertificationId()    : ").append(UserInfo.getCertificationId())
                    .append("\ninfo.getPayPassword()    : ").append(UserInfo.getPayPasswd())
                    .append("\ninfo.getDayCancelCnt(): ").append(UserInfo.getCancelCnt())
                    .append("\ninfo.getTotalSend()   : ").append(UserInfo.getTotalSend())
                    .append("\ninfo.getTotalGrab()   : ").append(UserInfo.getTotalGrab())
                    .append("\ninfo.getTotalCancel() : ").append(UserInfo.getTotalCancel())
                    .append("\ninfo.getOrderNotPay() : ").append(UserInfo.getOrderNotPay())
                    .append("\n---------------------------------------------------");
        }
        OrderDao orderDBManager = new OrderDao(fragment.context);
        // The null id is cast to String to pick that deleteOrder overload.
        orderDBManager.deleteOrder((String) null);
        // Preferences are reset last: the phone becomes empty and the user id -1, which the
        // existing comment marks as not logged in.
        AppPrefs.setUserPhone(fragment.context, "");
        AppPrefs.setUserId(fragment.context, -1);//未登录
        // Always returns true; no step here reports a failure.
        return true;
    }

    @Override protected void onPostExecute(Boolean success) {
        // The callback is skipped when listener is null.
        if (null != fragment.listener) {
            fragment.listener.onUserInfoCleared();
        }
    }
}
