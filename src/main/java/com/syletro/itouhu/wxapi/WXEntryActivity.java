package com.syletro.itouhu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to a login request (UserLoginRegisterActivity.onDismiss) arrives here.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    /**
     * The login screen waits only for the EventBus map keyed "weixinLogin" with the user's WeChat
     * profile; a login the user denied or cancelled posts nothing and this screen closes. The
     * login screen's loading dialog then stays until the user cancels it.
     */
    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
