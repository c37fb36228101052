package com.syletro.itouhu.server;

import static com.syletro.itouhu.server.BackendStub.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in backend, wallet (cgi/touhu/wallet_2_0_0) and bank cards (cgi/touhu/bankcard_2_0_0):
 * balance, its records, the pay password (md5 as the app sends it, five tries), withdrawals (one a
 * day) and coupons. Amounts are in fen.
 */
final class WalletApi {
    private static final String W = "/cgi/touhu/wallet_2_0_0/";
    private static final String B = "/cgi/touhu/bankcard_2_0_0/";
    private static final int PAY_PASSWORD_TRIES = 5;

    private WalletApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put(W + "get_account_balance", r -> {
            SoftwareOrderApi.orders();
            return pick(r.user(), "u_ab", "u_to_settle_income", "u_total_income");
        });
        m.put(W + "check_withdraw_condition", WalletApi::withdrawCondition);
        m.put(W + "withdraw_apply", WalletApi::withdraw);
        m.put(W + "get_account_balance_detail", WalletApi::balanceDetail);
        m.put(W + "set_pay_passwd", r -> {
            r.user().put("u_ppwd", r.s("u_ppwd")).put("ppwd_tries", 0);
            return new JSONObject();
        });
        m.put(W + "verify_pay_passwd", r -> new JSONObject().put("rest_count", checkPayPassword(r.user(), r.s("u_ppwd"))));
        m.put(W + "query_pay_passwd_status", r -> new JSONObject().put("u_ppwd_stat", r.user().has("u_ppwd") ? 1 : 0));
        m.put(W + "get_my_coupon", r -> {
            JSONArray items = new JSONArray();
            for (JSONObject c : rows("coupons", "u_id", r.user().getInt("u_id"))) {
                if (c.optInt("use_count") < c.optInt("count")) {
                    items.put(pick(c, "coupon_id", "type", "amount", "min_limit", "count", "use_count", "timeout"));
                }
            }
            return new JSONObject().put("items", items);
        });

        m.put(B + "get_bankcard_list", r -> {
            JSONArray items = new JSONArray();
            for (JSONObject card : rows("bankcards", "u_id", r.user().getInt("u_id"))) {
                items.put(pick(card, "bc_id", "bc_bnm", "bc_babnm", "bc_anm", "bc_a"));
            }
            return new JSONObject().put("total", items.length()).put("items", items);
        });
        m.put(B + "submit_adding_bankcard", r -> {
            int user = r.user().getInt("u_id");
            if (rows("bankcards", "u_id", user).size() >= 2) {
                throw new Fail(20008, "最多只能绑定两张银行卡");
            }
            JSONObject card = new JSONObject().put("bc_id", nextId()).put("u_id", user).put("bc_bnm", r.s("bc_bnm"))
                    .put("bc_babnm", r.str("bc_babnm")).put("bc_anm", r.s("bc_anm")).put("bc_a", r.s("bc_a"));
            table("bankcards").add(card);
            return new JSONObject().put("bc_id", card.getInt("bc_id"));
        });
        m.put(B + "delete_bankcard", r -> {
            JSONObject card = need("bankcards", "bc_id", r.i("bc_id"), "银行卡");
            if (card.getInt("u_id") != r.user().getInt("u_id")) {
                throw new Fail(10006, "不是您的银行卡");
            }
            table("bankcards").remove(card);
            return new JSONObject();
        });
    }

    /** Gives the tries left; a wrong password uses one (10010), none left is 10013. */
    static int checkPayPassword(JSONObject user, String password) throws Exception {
        int tries = user.optInt("ppwd_tries");
        if (!user.has("u_ppwd")) {
            throw new Fail(20001, "您还未设置支付密码");
        }
        if (tries >= PAY_PASSWORD_TRIES) {
            throw new Fail(10013, "支付密码错误次数过多，请找回支付密码");
        }
        if (!password.equals(user.getString("u_ppwd"))) {
            user.put("ppwd_tries", ++tries);
            throw new Fail(10010, "支付密码错误，还可以再试" + (PAY_PASSWORD_TRIES - tries) + "次");
        }
        user.put("ppwd_tries", 0);
        return PAY_PASSWORD_TRIES;
    }

    static JSONObject withdrawCondition(Req r) throws Exception {
        JSONObject user = r.user();
        if (!user.has("u_ppwd")) {
            throw new Fail(20001, "您还未设置支付密码");
        }
        if (user.optInt("u_pc") != 1) {
            throw new Fail(20003, "您还未通过实名认证");
        }
        if (user.optInt("u_ab") <= 0) {
            throw new Fail(20004, "余额为零，暂时无法提现");
        }
        if (withdrawnToday(user.getInt("u_id"))) {
            throw new Fail(10011, "今日提现次数已达上限");
        }
        List<JSONObject> cards = rows("bankcards", "u_id", user.getInt("u_id"));
        if (cards.isEmpty()) {
            throw new Fail(20005, "请先添加银行卡");
        }
        return pick(cards.get(0), "bc_id", "bc_bnm", "bc_babnm", "bc_anm", "bc_a").put("u_ab", user.optInt("u_ab"));
    }

    static JSONObject withdraw(Req r) throws Exception {
        JSONObject user = r.user();
        int amount = r.i("wd_b");
        int rest = checkPayPassword(user, r.s("u_ppwd"));
        if (withdrawnToday(user.getInt("u_id"))) {
            throw new Fail(10011, "今日提现次数已达上限");
        }
        if (amount <= 0) {
            throw new Fail(10001, "参数错误：提现金额");
        }
        if (amount > user.optInt("u_ab")) {
            throw new Fail(10011, "提现金额超出可提现余额");
        }
        user.put("u_ab", user.optInt("u_ab") - amount);
        table("balance_details").add(new JSONObject().put("u_id", user.getInt("u_id")).put("bd_t", 3)
                .put("bd_a", amount).put("bd_from", "").put("bd_time", now()));
        return new JSONObject().put("u_ab", user.getInt("u_ab")).put("rest_count", rest)
                .put("withdraw_remain", user.getInt("u_ab"));
    }

    /** One withdrawal (bd_t 3) a day: true when the user has one since midnight. */
    static boolean withdrawnToday(int user) throws Exception {
        long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        for (JSONObject d : rows("balance_details", "u_id", user)) {
            if (d.optInt("bd_t") == 3 && d.optLong("bd_time") >= midnight) {
                return true;
            }
        }
        return false;
    }

    /** bd_req_t: 1 all records, 2 incomes (bd_t 1, 2, 4), 3 expenses (bd_t 3). */
    static JSONObject balanceDetail(Req r) throws Exception {
        SoftwareOrderApi.orders();
        int type = r.i("bd_req_t");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject d : rows("balance_details", "u_id", r.user().getInt("u_id"))) {
            if (type == 1 || (type == 3) == (d.optInt("bd_t") == 3)) {
                items.add(pick(d, "bd_t", "bd_a", "bd_from", "bd_time"));
            }
        }
        return page(items, "bd_time", r.b.optLong("time_stamp"), r.b.optInt("req_num"), false, "items", "next_start_time");
    }
}
