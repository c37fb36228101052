package com.syletro.itouhu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.pc.ioc.event.EventBus;
import com.syletro.itouhu.api.ServerApi;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * WeChat's answer to a login request (UserLoginRegisterActivity.onWeixinLoginClick) arrives here.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WEIXIN_API = "http://api.weixin.qq.com/sns/";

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
     * profile. An agreed login's code is exchanged off the main thread for an access token, which
     * reads the profile that is posted; a login the user denied or cancelled, or an exchange that
     * fails, posts nothing, and the login screen's loading dialog then stays until the user
     * cancels it. This screen closes either way.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            final String code = ((SendAuth.Resp) resp).code;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject token = ServerApi.fetchJsonFromUrl(WEIXIN_API + "oauth2/access_token?appid=YOUR_WEIXIN_APP_ID"
                            + "&secret=YOUR_WEIXIN_APP_SECRET&code=" + code + "&grant_type=authorization_code");
                    JSONObject user = token == null || !token.has("access_token") ? null : ServerApi.fetchJsonFromUrl(
                            WEIXIN_API + "userinfo?access_token=" + token.optString("access_token") + "&openid=" + token.optString("openid"));
                    if (user != null && user.has("unionid")) {
                        Bundle data = new Bundle();
                        for (String key : new String[]{"unionid", "nickname", "headimgurl", "city", "province", "country"}) {
                            data.putString(key, user.optString(key));
                        }
                        data.putInt("sex", user.optInt("sex"));
                        Map<String, Object> values = new HashMap<String, Object>();
                        values.put("weixinLogin", data);
                        EventBus.getDefault().post(values);
                    }
                }
            }).start();
        }
        finish();
    }
}
