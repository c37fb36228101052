/*
 * Loads the wallet totals and the pay password status in the background, then shows the amounts in
 * WalletOverviewFragment. Two server calls run in order: getAccountBalance fills the three
 * amounts, and queryPayPasswordStatus sets the pay-password flag in AppPrefs. Any failure skips
 * the display update and shows the server error instead.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.AppPrefs;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 加载钱包总览的异步请求
 */
final class LoadWalletInfoTask extends AsyncTask<Object, Void, Boolean> {

    private Context context;
    private int errCode;
    private String errMessage;
    private int userId;

    /** 用户总收入 */
    private int totalIncome = 0;
    /** 用户待结算收入 */
    private int toSettleIncome = 0;
    /** 用户可用金额 */
    private int accountId = 0;

    /**
     * Holds the result of queryPayPasswordStatus; a value above zero is stored as pay password
     * set.
     */
    private int hasBankcard = 0;

    /** 持有对应的Fragment的引用 */
    final WalletOverviewFragment fragment;

    LoadWalletInfoTask(WalletOverviewFragment fragment, Context context, int userId) {
        this.fragment = fragment;
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(context, R.string.progress_message_get_wallet_info);
    }

    @Override
    protected Boolean doInBackground(Object[] objects) {
        try {
            JSONObject jsonObject = ServerApi.getAccountBalance(userId);
            // optInt turns missing keys into 0, so a partial response still shows and never throws
            // a JSON error here.
            accountId = jsonObject.optInt("u_ab", 0);
            this.totalIncome = jsonObject.optInt("u_total_income", 0);
            this.toSettleIncome = jsonObject.optInt("u_to_settle_income", 0);
            // 获取支付密码的设置状态
            this.hasBankcard = ServerApi.queryPayPasswordStatus(userId);
            // The preference is written on the background thread before the UI update, and only
            // when both calls succeed.
            AppPrefs.setPayPasswdSet(context, (hasBankcard > 0));
            return true;
        } catch (IOException ioe) {
            // A network failure maps to code 40002 with the generic unknown-error text.
            errCode = 40002;
            errMessage = fragment.context.getString(R.string.toast_unknown_error);
            ioe.printStackTrace();
        } catch (ApiException apiException) {
            errCode = apiException.errorCode;
            errMessage = apiException.errorMessage;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(fragment.context, errCode, errMessage);
        } else {
            // 更新钱包界面数据
            WalletOverviewFragment.showWalletAmounts(fragment, totalIncome, toSettleIncome, accountId);
        }
    }
}
