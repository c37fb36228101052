/*
 * Stand-in for the WeChat app behind the WeChat SDK's IWXAPI. Sign-in and billing are not
 * rebuilt: it answers each request the way WeChat does when the user says no, through the app's
 * own entry screens (<package>.wxapi.WXEntryActivity for a login, WXPayEntryActivity for a
 * payment): a login is denied by the user, a payment is cancelled by the user. A share is
 * accepted.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

final class WXApiStandIn implements IWXAPI {
    private static final String EXTRA_RESP_TYPE = "wxapi_stand_in_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";
    private static final String TYPE_AUTH = "auth";
    private static final String TYPE_PAY = "pay";

    private final Context context;

    WXApiStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent answer;
        if (req instanceof SendAuth.Req) {
            answer = entryIntent(".wxapi.WXEntryActivity", TYPE_AUTH, BaseResp.ErrCode.ERR_AUTH_DENIED);
        } else if (req instanceof PayReq) {
            answer = entryIntent(".wxapi.WXPayEntryActivity", TYPE_PAY, BaseResp.ErrCode.ERR_USER_CANCEL);
        } else {
            return req instanceof SendMessageToWX.Req;
        }
        context.startActivity(answer);
        return true;
    }

    private Intent entryIntent(String entryClass, String type, int errCode) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + entryClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_RESP_TYPE, type);
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        return intent;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        String type = intent == null ? null : intent.getStringExtra(EXTRA_RESP_TYPE);
        BaseResp resp;
        if (TYPE_AUTH.equals(type)) {
            resp = new SendAuth.Resp();
        } else if (TYPE_PAY.equals(type)) {
            resp = new PayResp();
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        handler.onResp(resp);
        return true;
    }
}
