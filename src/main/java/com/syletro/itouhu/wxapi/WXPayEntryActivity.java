package com.syletro.itouhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to a payment request arrives here. The result code (0 paid, -1 error, -2
 * cancelled) goes to the pay screens' result receivers through a local broadcast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent result = new Intent("com.syletro.itouhu.action.weixinpay.result");
        result.putExtra("com.syletro.itouhu.extra.weixinpay.result", resp.errCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
