/*
 * Submits a liver's new subscription price on a background thread. onPreExecute shows a loading
 * dialog, and submitPrice calls ServerApi.modifyLiverRssPrice. onPostExecute dismisses the dialog,
 * then either shows the server error or logs a success analytics event and calls onModifySuccess.
 */
package com.syletro.itouhu.ui.fragment;

import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;

final class ModifyPriceTask extends AsyncTask<Void, Void, Boolean> {

    private int userId = -1;
    private int subscribeType = 0;
    private int discount = 0;
    private int price = 0;
    private int errorCode;
    private String errorMessage;

    final LiverModifyPriceFragment fragment;

    ModifyPriceTask(LiverModifyPriceFragment fragment, int userId, int subscribeType, int price, int discount) {
        this.fragment = fragment;
        this.userId = userId;
        this.subscribeType = subscribeType;
        this.price = price;
        this.discount = discount;
    }

    @Override
    protected final Boolean doInBackground(Void[] params) {
        return submitPrice();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        fragment.dismissLoadingDialog();
        if (!result) {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
        } else {
            // Logged only on success, counting one event per submission.
            StatService.onEvent(fragment.context, "liver modify subscribe price", "modify success", 1);
            LiverModifyPriceFragment.onModifySuccess(fragment);
        }
    }

    @Override
    protected final void onPreExecute() {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_liver_modify_price_submitting);
    }

    // 主播修改订阅价格提交表单
    private Boolean submitPrice() {
        boolean ret = false;
        try {
            // The return value is not read; success means only that neither IOException nor
            // ApiException was thrown.
            ServerApi.modifyLiverRssPrice(userId, subscribeType,
                    price, discount);
            ret = true;
        } catch (IOException e) {
        	// I/O failures map to code 40002 with the generic unknown-error text. An ApiException
        	// carries its own code and message on to showServerError.
        	errorCode = 40002;
			errorMessage = fragment.context.getString(R.string.toast_unknown_error);
        	e.printStackTrace();
        } catch (ApiException e) {
        	errorCode = e.errorCode;
			errorMessage = e.errorMessage;
        }
        return ret;
    }
}
