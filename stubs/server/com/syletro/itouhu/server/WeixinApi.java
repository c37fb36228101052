package com.syletro.itouhu.server;

import static com.syletro.itouhu.server.BackendStub.*;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for WeChat's server as a WeChat login uses it (open.weixin.qq.com and api.weixin.qq.com,
 * mapped in stubs/server/hosts; the query's fields as the request). The phone's WeChat account is
 * data.json's first "weixin_profiles" entry: the WeChat app (the SDK stand-in) gets a code for it,
 * the app exchanges that code once for an access token and reads the profile with the token.
 */
final class WeixinApi {

    private WeixinApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put("/connect/oauth2/authorize", r -> {
            JSONObject grant = new JSONObject().put("code", "wxcode" + nextId())
                    .put("openid", table("weixin_profiles").get(0).getString("openid"));
            table("weixin_grants").add(grant);
            return new JSONObject().put("code", grant.getString("code")).put("state", r.str("state"));
        });
        m.put("/sns/oauth2/access_token", r -> {
            JSONObject grant = row("weixin_grants", "code", r.s("code"));
            if (grant == null || grant.has("access_token")) {
                throw new Fail(40029, "invalid code");
            }
            grant.put("access_token", "wxtoken" + nextId());
            JSONObject profile = row("weixin_profiles", "openid", grant.getString("openid"));
            return pick(grant, "access_token", "openid").put("expires_in", 7200)
                    .put("scope", "snsapi_userinfo").put("unionid", profile.getString("unionid"));
        });
        m.put("/sns/userinfo", r -> {
            JSONObject grant = row("weixin_grants", "access_token", r.s("access_token"));
            if (grant == null || !grant.getString("openid").equals(r.s("openid"))) {
                throw new Fail(40001, "invalid credential, access_token is invalid");
            }
            return pick(row("weixin_profiles", "openid", grant.getString("openid")), "openid", "nickname", "sex",
                    "province", "city", "country", "headimgurl", "unionid");
        });
    }
}
