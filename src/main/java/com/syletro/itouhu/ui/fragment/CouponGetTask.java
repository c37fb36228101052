/*
 * Asks the trade API to grant the coupon for the logged-in user in the background, then finishes
 * the dialog flow on the main thread. The result is reported by a toast or a server error. The
 * host listener is told through onCouponFinished when it is set, and the dialog is dismissed
 * whatever the outcome.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

/**
 * Task that requests a coupon.
 */
final class CouponGetTask extends AsyncTask<Object, Integer, Boolean> {
    private int errorCode;
    private String errorMessage;
    final DialogCouponGetFragment fragment;

    CouponGetTask(DialogCouponGetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return submitCoupon();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // Mark the coupon as taken.
        AppPrefs.setCouponGetStatus(fragment.hostActivity, 1);
        if (!success) {
            NetworkUtils.showServerError(fragment.hostActivity, errorCode, errorMessage);
        } else {
            ToastHelper.showMessage(fragment.hostActivity, "优惠券领取成功！");
        }
        if (fragment.listener != null) {
            fragment.listener.onCouponFinished();
        }
        // Finally dismiss current dialog in any case
        fragment.dismiss();
    }

    private Boolean submitCoupon() {
        try {
            // The user id is read from preferences when the task runs, not captured when the task
            // is created.
            TradeApi.grantOldUserCoupon(AppPrefs.getUserId(fragment.hostActivity));
            return true;
        } catch (IOException e) {
            errorCode = 40002;
            errorMessage = fragment.hostActivity.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
