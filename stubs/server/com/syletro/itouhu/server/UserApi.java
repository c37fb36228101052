/*
 * Registers the user endpoints as handlers over in-memory tables, chiefly users, sms and coupons.
 * Phone login and both password changes compare u_pwd strings exactly as sent and as stored. The
 * first WeChat login with an unseen unionid creates its user through newUser. SMS codes are four
 * random digits stored in the sms table under a new msg_id. checkSms finds that row by msg_id and
 * requires both the phone and the code to match. Profile updates put request values into the user
 * object from r.user(), and a coupon_granted flag on that object lets the coupon grant run once.
 */
package com.syletro.itouhu.server;

import static com.syletro.itouhu.server.BackendStub.*;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in backend, user module (cgi/touhu/user_2_0_0): login, SMS codes, register, passwords,
 * profile fields, person certification and the old-user coupon. Passwords arrive md5-encoded by
 * the app and are compared as they are stored.
 */
final class UserApi {
    private static final String U = "/cgi/touhu/user_2_0_0/";
    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put(U + "user_login_phone", UserApi::loginPhone);
        m.put(U + "user_login_weixin", UserApi::loginWeixin);
        m.put(U + "get_sms_code", UserApi::smsCode);
        m.put(U + "user_register_phone", UserApi::registerPhone);
        m.put(U + "verify_user_phone", r -> {
            checkSms(r, r.s("u_pn"));
            return new JSONObject();
        });
        m.put(U + "user_reset_passwd_phone", UserApi::resetPassword);
        m.put(U + "user_modify_passwd_phone", UserApi::modifyPassword);
        m.put(U + "bind_push_alias", r -> {
            r.user();
            return new JSONObject();
        });
        m.put(U + "get_user_info", r -> pick(r.user(), "u_age", "u_ind", "u_car", "u_sig", "u_gr"));
        m.put(U + "update_user_nickname", UserApi::updateNickname);
        for (String field : new String[]{"gender:u_sex", "age:u_age", "industry:u_ind", "signature:u_sig",
                "career:u_car", "brief:brief"}) {
            final String key = field.split(":")[1];
            m.put(U + "update_user_" + field.split(":")[0], r -> {
                if (!r.has(key)) {
                    throw new Fail(10001, "参数错误：缺少 " + key);
                }
                r.user().put(key, r.b.get(key));
                return new JSONObject();
            });
        }
        m.put(U + "update_user_head", r -> {
            JSONObject user = r.user();
            user.put("u_head", image(r.s("photo")));
            return new JSONObject().put("u_head", user.getString("u_head"));
        });
        m.put(U + "update_user_phone", UserApi::updatePhone);
        m.put(U + "query_person_certification_status", r -> pick(r.user(), "u_pc", "u_idnm", "u_idn"));
        m.put(U + "submit_person_certification", r -> {
            if (r.s("u_idn").length() != 15 && r.s("u_idn").length() != 18) {
                throw new Fail(20012, "身份证号码格式错误，应为15位或18位");
            }
            r.user().put("u_pc", 1).put("u_idnm", r.s("u_idnm")).put("u_idn", r.s("u_idn"));
            return new JSONObject();
        });
        m.put(U + "verify_person_certification", r -> {
            if (!r.s("u_idn").equalsIgnoreCase(r.user().optString("u_idn"))) {
                throw new Fail(20013, "身份证号码验证失败");
            }
            return new JSONObject();
        });
        m.put(U + "old_user_grant_get_coupon", UserApi::grantCoupon);
    }

    /** What a login answers: the user's fields and, for a liver, liver_info. */
    static JSONObject loginInfo(JSONObject user) throws JSONException {
        JSONObject out = pick(user, "u_id", "u_pn", "u_t", "u_nn", "u_head", "u_sex", "u_gr", "u_pc", "u_idnm",
                "u_idn", "brief", "login_type");
        JSONObject liver = row("livers", "u_id", user.getInt("u_id"));
        if (liver != null) {
            out.put("liver_info", LiveApi.liverView(liver, 0));
        }
        return out;
    }

    static JSONObject loginPhone(Req r) throws Exception {
        JSONObject user = row("users", "u_pn", r.s("u_pn"));
        if (user == null) {
            throw new Fail(20010, "该手机号尚未注册");
        }
        if (!r.s("u_pwd").equals(user.optString("u_pwd"))) {
            throw new Fail(20011, "密码错误");
        }
        user.put("u_getui_id", r.str("u_getui_id"));
        return loginInfo(user);
    }

    /**
     * A WeChat account signs in as the user bound to its unionid, made at its first login without a
     * phone. WeChat's sex (1 male, 2 female, 0 unknown) becomes the app's gender index (-1 not chosen).
     */
    static JSONObject loginWeixin(Req r) throws Exception {
        JSONObject user = row("users", "unionid", r.s("unionid"));
        boolean created = user == null;
        if (created) {
            user = newUser("").put("unionid", r.s("unionid")).put("u_nn", r.str("nickname"))
                    .put("u_head", r.str("headimgurl")).put("u_sex", r.b.optInt("sex") - 1).put("login_type", 1);
        }
        user.put("u_getui_id", r.str("u_getui_id"));
        return loginInfo(user).put("new_user", created ? 1 : 0);
    }

    static JSONObject newUser(String phone) throws JSONException {
        int id = nextId();
        JSONObject user = new JSONObject().put("u_id", id).put("u_pn", phone).put("u_t", 0)
                .put("u_nn", "用户" + id).put("u_head", "http://www.server.example/img/head_default.png")
                .put("u_sex", 0).put("u_gr", 1).put("u_pc", -1).put("u_ab", 0).put("u_to_settle_income", 0)
                .put("u_total_income", 0).put("credit_rate", 100).put("login_type", 0);
        table("users").add(user);
        return user;
    }

    /** No SMS is sent: the code is kept with its msg_id and printed. */
    static JSONObject smsCode(Req r) throws Exception {
        String phone = r.s("phone");
        int msgId = nextId();
        String code = String.format("%04d", RANDOM.nextInt(10000));
        table("sms").add(new JSONObject().put("msg_id", msgId).put("phone", phone).put("code", code));
        System.out.println("[backend stub] SMS code for " + phone + ": " + code + " (msg_id " + msgId + ")");
        return new JSONObject().put("msg_id", msgId);
    }

    static void checkSms(Req r, String phone) throws Fail {
        JSONObject sms = row("sms", "msg_id", r.i("msg_id"));
        if (sms == null || !sms.optString("phone").equals(phone) || !sms.optString("code").equals(r.s("sms_code"))) {
            throw new Fail(20016, "短信验证码错误");
        }
    }

    static JSONObject registerPhone(Req r) throws Exception {
        String phone = r.s("u_pn");
        String password = r.s("u_pwd");
        checkSms(r, phone);
        if (row("users", "u_pn", phone) != null) {
            throw new Fail(20009, "该手机号已注册");
        }
        JSONObject user = newUser(phone).put("u_pwd", password).put("u_t", r.b.optInt("u_t"))
                .put("u_getui_id", r.str("u_getui_id"));
        return pick(user, "u_id", "u_nn", "u_head", "u_sex");
    }

    static JSONObject resetPassword(Req r) throws Exception {
        String phone = r.s("u_pn");
        checkSms(r, phone);
        JSONObject user = row("users", "u_pn", phone);
        if (user == null) {
            throw new Fail(20010, "该手机号尚未注册");
        }
        user.put("u_pwd", r.s("u_pwd"));
        return new JSONObject();
    }

    static JSONObject modifyPassword(Req r) throws Exception {
        JSONObject user = row("users", "u_pn", r.s("u_pn"));
        if (user == null) {
            throw new Fail(20010, "该手机号尚未注册");
        }
        if (!r.s("u_pwd_old").equals(user.optString("u_pwd"))) {
            throw new Fail(20011, "原密码错误");
        }
        user.put("u_pwd", r.s("u_pwd"));
        return new JSONObject();
    }

    static JSONObject updateNickname(Req r) throws Exception {
        JSONObject user = r.user();
        JSONObject other = row("users", "u_nn", r.s("u_nn"));
        if (other != null && other != user) {
            throw new Fail(10020, "该昵称已被使用");
        }
        user.put("u_nn", r.s("u_nn"));
        return new JSONObject();
    }

    static JSONObject updatePhone(Req r) throws Exception {
        JSONObject user = r.user();
        String phone = r.s("u_pn");
        checkSms(r, phone);
        JSONObject other = row("users", "u_pn", phone);
        if (other != null && other != user) {
            throw new Fail(10021, "该手机号已被绑定");
        }
        user.put("u_pn", phone);
        return new JSONObject();
    }

    /** An old user gets the coupons of data.json's "old_user_coupons" once. */
    static JSONObject grantCoupon(Req r) throws Exception {
        JSONObject user = r.user();
        if (user.optBoolean("coupon_granted")) {
            throw new Fail(10004, "您已领取过代金券");
        }
        user.put("coupon_granted", true);
        for (JSONObject grant : table("old_user_coupons")) {
            table("coupons").add(new JSONObject(grant.toString()).put("coupon_id", nextId())
                    .put("u_id", user.getInt("u_id")).put("use_count", 0)
                    .put("timeout", now() + grant.optLong("days") * 86400L));
        }
        return new JSONObject();
    }
}
