/*
 * Requests the old-user coupon grant for the stored user on a worker thread. Back on the UI thread
 * it records the attempt, reports the outcome, closes the coupon dialog and opens the coupon list.
 * fetchCoupon fills errorCode and errorMessage on failure, and onPostExecute reads them only when
 * the result is false.
 */
package com.syletro.itouhu.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.TradeApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.fragment.DialogCouponGetFragment;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

final class CouponGetTask extends AsyncTask<Void, Void, Boolean> {

    private int errorCode;

    private String errorMessage;

    private DialogCouponGetFragment couponDialog;

    final HomeActivity activity;

    CouponGetTask(HomeActivity homeActivity,
                                 DialogCouponGetFragment dialogCouponGetFragment) {
        activity = homeActivity;
        couponDialog = dialogCouponGetFragment;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return fetchCoupon();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The status is set to 1 before the result is checked, so a failed request is recorded the
        // same as a successful one.
        AppPrefs.setCouponGetStatus(activity.context, 1);
        new StringBuilder("========Coupon Get Status========")
                .append(AppPrefs.getCouponGetStatus(activity.context));

        if (!result) {
            NetworkUtils.showServerError(activity.context, errorCode, errorMessage);
        } else {
            ToastHelper.showMessage(activity.context, "优惠券领取成功！");
        }

        // Dismiss only a dialog that is still showing.
        if (couponDialog.isVisible()) {
            couponDialog.dismiss();
        }

        // CouponActivity opens on both success and failure.
        Intent intent = new Intent(activity.context, CouponActivity.class);
        activity.startActivity(intent);
    }

    private Boolean fetchCoupon() {
        try {
            TradeApi.grantOldUserCoupon(
                    AppPrefs.getUserId(activity.context));
            return true;
        } catch (IOException e) {
            // Network failures get the fixed code 40002 with the generic error string, while API
            // failures keep the server's own code and message.
            errorCode = 40002;
            errorMessage = activity.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }

        return false;
    }
}
