/*
 * Asks the server whether the user may withdraw. On success it passes the balance and bank card
 * details to WalletOverviewFragment in a Bundle. On failure the error code picks a follow-up
 * prompt, such as setting a pay password or adding a bank card. resultBundle carries the data from
 * doInBackground to onPostExecute.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载提现条件的异步请求
 */
final class LoadWithdrawConditionTask extends AsyncTask<Object, Void, Boolean> {

    private Context context;
    private int errCode;
    private String errMessage;
    private int userId;

    /** 查询提现条件的数据 */
    private Bundle resultBundle = null;

    /** 持有对应的Fragment的引用 */
    final WalletOverviewFragment fragment;

    LoadWithdrawConditionTask(WalletOverviewFragment fragment, Context context, int userId) {
        this.fragment = fragment;
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        fragment.showLoadingDialog(context, R.string.progress_message_check_withdraw_condition);
    }

    @Override
    protected Boolean doInBackground(Object[] objects) {
        try {
            JSONObject jsonObject = ServerApi.checkWithdrawCondition(userId);
            resultBundle = new Bundle();
            // The balance from u_ab goes under the literal key written here, while the other
            // fields keep their JSON names; code reading the bundle must use the same key.
            resultBundle.putInt("http://www.syletro.com/cgi/touhu/user_2_0_0/user_register_phone", jsonObject.getInt("u_ab"));
            // getInt and getString throw JSONException when a field is missing, so one absent
            // field fails the whole check and ends in the generic error.
            resultBundle.putInt("bc_id", jsonObject.getInt("bc_id"));
            resultBundle.putString("bc_anm", jsonObject.getString("bc_anm"));
            resultBundle.putString("bc_a", jsonObject.getString("bc_a"));
            resultBundle.putString("bc_bnm", jsonObject.getString("bc_bnm"));
            resultBundle.putString("bc_babnm", jsonObject.getString("bc_babnm"));
            return true;
        } catch (IOException ioe) {
            errCode = 40002;
            errMessage = fragment.context.getString(R.string.toast_unknown_error);
            ioe.printStackTrace();
        } catch (ApiException apiException) {
            errCode = apiException.errorCode;
            errMessage = apiException.errorMessage;
        } catch (JSONException je) {
            errCode = 40002;
            errMessage = fragment.context.getString(R.string.toast_unknown_error);
            je.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        fragment.dismissLoadingDialog();
        if (!success) {
            NetworkUtils.showServerError(fragment.context, errCode, errMessage);
            // The generic error message has already been shown; the switch adds a specific dialog.
            // For example, 20002 and 20003 both reach showCertificationDialog, which gets the code
            // to tell them apart. Unlisted codes show only the generic message.
            switch (errCode) {
                case 10011:
                    // 提示今日提现次数已达上限
                    WalletOverviewFragment.showWithdrawMaxDialog(fragment);
                    break;
                case 20001:
                    // 提示未设置支付密码
                    WalletOverviewFragment.showSetPayPasswdDialog(fragment);
                    break;
                case 20002:
                case 20003:
                    WalletOverviewFragment.showCertificationDialog(fragment, errCode);
                    break;
                case 20004:
                    // 提示余额为零
                    WalletOverviewFragment.showBalanceZeroToast(fragment);
                    break;
                case 20005:
                    // 提示进行银行卡数据设置
                    WalletOverviewFragment.showAddBankcardDialog(fragment);
                    break;
                default:
                    break;
            }
        } else {
            // On this path resultBundle is always non-null and holds all six entries.
            WalletOverviewFragment.onWithdrawConditionOk(fragment, resultBundle);
        }
    }
}
