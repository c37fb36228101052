/*
 * Submits a withdrawal request for a user and bank card in the background. onPreExecute shows a
 * loading dialog. submitWithdraw sends the amount, card, holder, ID number and pay password, then
 * reads the reply's errno, where 0 means success. onPostExecute dismisses the dialog and then
 * either shows a success toast and refreshes the balance with the reply's u_ab value, or shows the
 * error. Both outcomes record an analytics event.
 */
package com.syletro.itouhu.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.syletro.itouhu.R;
import com.syletro.itouhu.api.ServerApi;
import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;
import com.syletro.itouhu.util.ToastHelper;

import java.io.IOException;

import org.json.JSONObject;

final class WithdrawSubmitTask extends AsyncTask {

    private int errorCode = 0;
    private String errorMessage;
    private int bankcardId = 0;
    private int restCount = 0;
    private int bankId = 0;
    private int withdrawRemain;
    private int uAbFlag;
    private Context context;
    private int userId;
    private String amount;
    private String cardNumber;
    private String holderName;
    private String idNumber;
    private String payPasswd;
    final WalletBalanceWithdrawFragment fragment;

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return submitWithdraw();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean success = (Boolean)result;
        fragment.dismissLoadingDialog();
        if(!success.booleanValue())
        {
            NetworkUtils.showServerError(fragment.context, errorCode, errorMessage);
            // The failure event text carries the code; e.g. errno 10010 is recorded as withdraw
            // failed, error: 10010.
            StatService.onEvent(fragment.context, "withdraw", (new StringBuilder("withdraw failed, error: ")).append(errorCode).toString(), 1);
        } else
        {
            ToastHelper.showMessage(context, fragment.getString(R.string.toast_submit_withdraw_apply_success));
            StatService.onEvent(fragment.context, "withdraw", "withdraw success", 1);
            // uAbFlag is set only when errno was 0, so updateBalance gets the server's u_ab value,
            // or 0 when the reply lacks it.
            fragment.updateBalance(uAbFlag);
        }
    }

    WithdrawSubmitTask(WalletBalanceWithdrawFragment owner, Context ctx, int uid, String withdrawAmount, int cardId, int bank, String number, String holder,
            String idCardNumber, String passwd)
    {
        fragment = owner;
        context = null;
        errorCode = 0;
        bankcardId = 0;
        restCount = 0;
        bankId = 0;
        context = ctx;
        userId = uid;
        amount = withdrawAmount;
        bankcardId = cardId;
        bankId = bank;
        cardNumber = number;
        holderName = holder;
        idNumber = idCardNumber;
        payPasswd = passwd;
    }

    private Boolean submitWithdraw()
    {
        try {

        JSONObject json = ServerApi.withdrawApply(userId, bankcardId, bankId, amount, cardNumber, holderName, idNumber, payPasswd);
        // A reply without errno counts as failure code 40000; e.g. a reply with errno 0 and u_ab 1
        // succeeds and later passes 1 to updateBalance.
        errorCode = json.optInt("errno", 40000);
        if(errorCode == 0)
        {
            uAbFlag = json.optInt("u_ab", 0);
            return Boolean.valueOf(true);
        }
        // Codes 10010 and 10011 also store rest_count or withdraw_remain from the reply before
        // failing; for every nonzero errno, errorMessage is not set here.
        if(errorCode == 10010)
        {
            restCount = json.optInt("rest_count");
            return Boolean.valueOf(false);
        }
        if(errorCode == 10011)
        {
            withdrawRemain = json.optInt("withdraw_remain");
            return Boolean.valueOf(false);
        } else
        {
            return Boolean.valueOf(false);
        }
    }
        catch (IOException e) {
            errorCode = 40002;
            errorMessage = fragment.context.getString(R.string.toast_unknown_error);
            e.printStackTrace();
        } catch (ApiException e) {
            errorCode = e.errorCode;
            errorMessage = e.errorMessage;
        }
        // Reached only after a caught exception, since every errno branch above returns directly.
        return false;
    }

    @Override
    protected final void onPreExecute()
    {
        fragment.showLoadingDialog(fragment.context, R.string.progress_message_submit_apply);
    }

    /**
     * The byte argument is ignored and all others go unchanged to the main constructor.
     */
    WithdrawSubmitTask(WalletBalanceWithdrawFragment owner,
                       Context ctx, int uid, String withdrawAmount, int cardId, int bank, String number,
                       String holder, String idCardNumber, String passwd, byte unused)
    {
        this(owner, ctx, uid, withdrawAmount, cardId, bank, number, holder, idCardNumber, passwd);
    }


}
