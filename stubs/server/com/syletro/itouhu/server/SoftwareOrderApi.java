package com.syletro.itouhu.server;

import static com.syletro.itouhu.server.BackendStub.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in backend, renting: the software catalogue (software/cgi), the owners' rentable accounts,
 * cancel and complaint reasons (user_info/cgi), orders (cgi/order), the order prepay (cgi/pay)
 * and the pay notify of the billing stand-ins (cgi/pay/notify), which alone makes a pay order paid.
 *
 * Order status: 1 matching, 2 waiting prepay, 3 waiting the account password, 4 waiting the start
 * time, 5 dealing, 0 complete; 6 cancelled, 7 prepay late, 8 password late, 9 match failed. A sent
 * order is matching until an owner of the software grabs it; the times move it on as the app
 * expects (see advance).
 */
final class SoftwareOrderApi {
    private static final String S = "/software/cgi/";
    private static final String O = "/cgi/order/";
    private static final List<Integer> ONGOING = Arrays.asList(1, 2, 3, 4, 5);

    private SoftwareOrderApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put(S + "get_software_brief_list", SoftwareOrderApi::softwareBriefList);
        m.put(S + "get_software_detail", r -> pick(need("software", "s_id", r.i("s_id"), "软件"),
                "s_dsc", "s_ft", "s_upd", "s_upw", "s_upm"));
        m.put(S + "get_software_directory_list", r -> {
            int version = config.getInt("directory_version");
            JSONArray items = new JSONArray();
            for (JSONObject s : table("software")) {
                if (r.b.optInt("cver") != version) {
                    items.put(pick(s, "s_id", "s_nm"));
                }
            }
            return new JSONObject().put("sver", version).put("items", items);
        });
        m.put(S + "get_rentable_software_list", SoftwareOrderApi::rentableList);
        m.put(S + "add_rentable_software", r -> {
            r.user();
            JSONObject rs = new JSONObject().put("rs_id", nextId()).put("u_id", r.i("u_id"))
                    .put("s_id", need("software", "s_id", r.i("s_id"), "软件").getInt("s_id")).put("o_sun", r.s("o_sun"));
            table("rentables").add(rs);
            return new JSONObject().put("rs_id", rs.getInt("rs_id"));
        });
        m.put(S + "update_rentable_software", r -> {
            freeRentable(r).put("s_id", r.i("s_id")).put("o_sun", r.s("o_sun"));
            return new JSONObject();
        });
        m.put(S + "delete_rentable_software", r -> {
            table("rentables").remove(freeRentable(r));
            return new JSONObject();
        });
        m.put(S + "get_rentable_setting_status", r -> {
            if (rows("rentables", "u_id", r.user().getInt("u_id")).isEmpty()) {
                throw new Fail(20014, "您还没有设置可出租的软件账号");
            }
            return new JSONObject();
        });
        m.put("/cgi/feedback/apply_support_software", r -> {
            r.user();
            r.s("s_nm");
            table("support_applies").add(pick(r.b, "u_id", "s_nm", "s_fp", "s_upd", "s_upw", "s_upm").put("time", now()));
            return new JSONObject();
        });
        m.put("/user_info/cgi/get_cancel_reason_list", r -> reasons("cancel_reasons", "cr", r.b.optInt("cr_t")));
        m.put("/user_info/cgi/get_complaint_reason_list", r -> reasons("complaint_reasons", "cp", r.b.optInt("cp_t")));

        m.put(O + "order_send", SoftwareOrderApi::sendOrder);
        m.put(O + "get_order_status", SoftwareOrderApi::orderStatus);
        m.put(O + "get_ongoing_order_list", r -> orderList(r, true));
        m.put(O + "order_get_history_list", r -> orderList(r, false));
        m.put(O + "order_grab_list", SoftwareOrderApi::grabList);
        m.put(O + "order_grab_now", SoftwareOrderApi::grabNow);
        // An order still open for grabbing may be checked by any owner before he grabs it.
        m.put(O + "check_order_status", r -> {
            orders();
            JSONObject open = need("orders", "o_id", r.s("o_id"), "订单");
            return orderView(open.getInt("o_stat") == 1 ? open : order(r), r.i("u_id"));
        });
        m.put(O + "order_grab_send_pwd", SoftwareOrderApi::sendPassword);
        m.put(O + "order_cancel", SoftwareOrderApi::cancel);
        m.put(O + "order_complaint", r -> {
            JSONObject order = order(r);
            for (JSONObject c : rows("complaints", "o_id", order.getString("o_id"))) {
                if (c.getInt("u_id") == r.i("u_id")) {
                    throw new Fail(10012, "该订单已投诉");
                }
            }
            table("complaints").add(pick(r.b, "o_id", "u_id", "cp_id", "cp_other").put("time", now()));
            return new JSONObject();
        });
        m.put(O + "order_comment", r -> {
            JSONObject order = order(r);
            if (comment(order, r.i("u_id")) != null) {
                throw new Fail(10008, "该订单已评价");
            }
            table("order_comments").add(pick(r.b, "o_id", "u_id", "o_rop", "o_rsw"));
            return new JSONObject();
        });
        m.put(O + "order_get_history_detail", r -> {
            JSONObject order = order(r);
            JSONObject out = orderView(order, r.i("u_id"));
            JSONObject comment = comment(order, r.i("u_id"));
            return comment == null ? out : out.put("o_rop", comment.optInt("o_rop")).put("o_rsw", comment.optInt("o_rsw", -1));
        });
        m.put(O + "get_username_list", r -> {
            JSONObject order = order(r);
            JSONArray items = new JSONArray();
            for (JSONObject rs : rows("rentables", "u_id", r.i("u_id"))) {
                if (rs.getInt("s_id") == order.getInt("s_id")) {
                    items.put(pick(rs, "rs_id", "o_sun"));
                }
            }
            return new JSONObject().put("items", items);
        });
        m.put(O + "get_order_amount_detail", r -> pick(order(r), "o_ta", "o_aa", "o_sc"));

        m.put("/cgi/pay/order_prepay_baidupay", r -> {
            JSONObject order = order(r);
            if (order.getInt("lessee") != r.i("u_id") || order.getInt("o_stat") != 2) {
                throw new Fail(10004, "订单当前不能支付");
            }
            return new JSONObject().put("o_content",
                    payOrder("order", order.getString("o_id"), r.i("u_id"), order.getInt("o_ta")).getString("o_content"));
        });
        m.put("/cgi/pay/query_pay_result", r -> {
            int result = 1;
            for (JSONObject pay : rows("pay_orders", "target", order(r).getString("o_id"))) {
                result = Math.min(result, payResult(pay));
            }
            return new JSONObject().put("result", result);
        });
        m.put("/cgi/pay/notify", r -> {
            paid(r.has("prepayid") ? need("pay_orders", "prepayid", r.s("prepayid"), "支付订单")
                    : need("pay_orders", "order_no", r.s("order_no"), "支付订单"));
            return new JSONObject();
        });
    }

    // ---- software ----

    static JSONObject softwareBriefList(Req r) throws Exception {
        int version = config.getInt("software_version");
        JSONArray sitems = new JSONArray();
        JSONArray ditems = new JSONArray();
        for (JSONObject s : table("software")) {
            if (r.b.optInt("c_sver") != version) {
                sitems.put(pick(s, "s_id", "s_nm", "s_simg", "s_limg", "s_ft", "s_dsc", "s_fp", "s_tr", "s_rate",
                        "s_upd", "s_upw", "s_upm"));
            }
            int done = 0;
            for (JSONObject o : orders()) {
                done += o.getInt("s_id") == s.getInt("s_id") && o.getInt("o_stat") == 0 ? 1 : 0;
            }
            ditems.put(pick(s, "s_id", "s_rate", "s_upd", "s_upw", "s_upm").put("s_tr", s.optInt("s_tr") + done));
        }
        return new JSONObject().put("s_sver", version).put("sitems", sitems).put("ditems", ditems);
    }

    static JSONObject rentableList(Req r) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject rs : rows("rentables", "u_id", r.user().getInt("u_id"))) {
            JSONObject s = row("software", "s_id", rs.getInt("s_id"));
            items.put(pick(rs, "rs_id", "s_id", "o_sun").put("s_nm", s.optString("s_nm"))
                    .put("s_simg", s.optString("s_simg")).put("status", busy(rs) ? 1 : 0));
        }
        return new JSONObject().put("total", items.length()).put("items", items);
    }

    /** A rentable account in an order between grab and completion. */
    static boolean busy(JSONObject rs) throws JSONException {
        for (JSONObject o : orders()) {
            if (o.optInt("rs_id") == rs.getInt("rs_id") && ONGOING.contains(o.getInt("o_stat")) && o.getInt("o_stat") > 1) {
                return true;
            }
        }
        return false;
    }

    static JSONObject freeRentable(Req r) throws Exception {
        JSONObject rs = need("rentables", "rs_id", r.i("rs_id"), "出租账号");
        if (rs.getInt("u_id") != r.user().getInt("u_id")) {
            throw new Fail(10006, "不是您的出租账号");
        }
        if (busy(rs)) {
            throw new Fail(20015, "该账号正在出租中");
        }
        return rs;
    }

    static JSONObject reasons(String table, String prefix, int type) throws JSONException {
        JSONArray items = new JSONArray();
        for (JSONObject reason : rows(table, prefix + "_t", type)) {
            items.put(pick(reason, prefix + "_id", prefix + "_dsc"));
        }
        return new JSONObject().put("items", items);
    }

    // ---- orders ----

    /** All orders, each moved on by the clock first. */
    static List<JSONObject> orders() throws JSONException {
        for (JSONObject o : table("orders")) {
            advance(o);
        }
        return table("orders");
    }

    /** The deadlines the app derives from the start and create times (Order's JSON constructor). */
    static void advance(JSONObject o) throws JSONException {
        long now = now();
        long start = o.getLong("o_st");
        long span = start - o.getLong("o_ct");
        int status = o.getInt("o_stat");
        if (status == 1 && now >= start) {
            o.put("o_stat", 9);
        } else if (status == 2 && now >= start - (span >= 10800 ? 3600 : span / 4)) {
            o.put("o_stat", 7);
        } else if (status == 3 && now >= start - (span >= 10800 ? 60 : 120)) {
            o.put("o_stat", 8);
        } else if (status == 4 && now >= start) {
            o.put("o_stat", 5);
        } else if (status == 5 && now >= o.getLong("o_et")) {
            o.put("o_stat", 0);
            JSONObject lessor = row("users", "u_id", o.getInt("lessor"));
            lessor.put("u_ab", lessor.optInt("u_ab") + o.getInt("o_aa"))
                    .put("u_total_income", lessor.optInt("u_total_income") + o.getInt("o_aa"));
            table("balance_details").add(new JSONObject().put("u_id", o.getInt("lessor")).put("bd_t", 1)
                    .put("bd_a", o.getInt("o_aa")).put("bd_from", row("users", "u_id", o.getInt("lessee")).optString("u_pn"))
                    .put("bd_time", now));
        }
    }

    /** The order named by o_id, of which u_id must be a party. */
    static JSONObject order(Req r) throws Exception {
        orders();
        JSONObject order = need("orders", "o_id", r.s("o_id"), "订单");
        int user = r.i("u_id");
        if (order.getInt("lessee") != user && order.optInt("lessor") != user) {
            throw new Fail(10006, "不是您的订单");
        }
        return order;
    }

    static JSONObject comment(JSONObject order, int userId) throws JSONException {
        for (JSONObject c : rows("order_comments", "o_id", order.getString("o_id"))) {
            if (c.getInt("u_id") == userId) {
                return c;
            }
        }
        return null;
    }

    /** An order as one party sees it: o_t 0 for the renter, 1 for the owner; op_* is the other party. */
    static JSONObject orderView(JSONObject o, int viewer) throws JSONException {
        JSONObject out = pick(o, "o_id", "o_stat", "s_id", "o_ct", "o_cft", "o_pft", "o_st", "o_et", "o_ta", "o_aa",
                "o_sc", "o_sun", "o_spwd", "o_cr", "o_cro");
        out.put("o_t", o.getInt("lessee") == viewer ? 0 : 1).put("s_nm", row("software", "s_id", o.getInt("s_id")).optString("s_nm"));
        JSONObject other = row("users", "u_id", o.getInt("lessee") == viewer ? o.optInt("lessor") : o.getInt("lessee"));
        if (other != null) {
            int done = 0;
            for (JSONObject x : table("orders")) {
                done += x.getInt("o_stat") == 0 && (x.getInt("lessee") == other.getInt("u_id")
                        || x.optInt("lessor") == other.getInt("u_id")) ? 1 : 0;
            }
            out.put("op_pn", other.optString("u_pn")).put("op_head", other.optString("u_head"))
                    .put("op_nn", other.optString("u_nn")).put("op_sex", other.optInt("u_sex"))
                    .put("op_rate", other.optInt("credit_rate", 100)).put("op_rn", done);
        }
        return out;
    }

    /** The app's price rule (LesseeOrderConfigFragment): by day, week, weeks and days, or month. */
    static int amount(JSONObject s, long start, long end) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start * 1000L);
        int days = 0;
        for (; c.getTimeInMillis() < end * 1000L; c.add(Calendar.DAY_OF_MONTH, 1)) {
            days++;
        }
        int day = s.optInt("s_upd");
        int week = s.optInt("s_upw");
        return days < 7 ? day * days : days == 7 ? week : days < 30 ? days / 7 * week + days % 7 * day : s.optInt("s_upm");
    }

    static JSONObject sendOrder(Req r) throws Exception {
        JSONObject user = r.user();
        JSONObject s = need("software", "s_id", r.i("s_id"), "软件");
        long start = r.l("o_st");
        long end = r.l("o_et");
        if (end <= start) {
            throw new Fail(10001, "参数错误：结束时间早于开始时间");
        }
        int total = amount(s, start, end);
        int charge = total / 10;
        JSONObject order = new JSONObject().put("o_id", String.valueOf(nextId())).put("lessee", user.getInt("u_id"))
                .put("lessor", 0).put("s_id", s.getInt("s_id")).put("o_st", start).put("o_et", end).put("o_ct", now())
                .put("o_ta", total).put("o_sc", charge).put("o_aa", total - charge).put("o_stat", 1);
        table("orders").add(order);
        return pick(order, "o_id", "o_ct", "o_ta");
    }

    /** items arrives as a JSON string of [{o_id, o_stat}]: the current state of those of the user's orders. */
    static JSONObject orderStatus(Req r) throws Exception {
        int user = r.user().getInt("u_id");
        orders();
        JSONArray asked = new JSONArray(r.s("items"));
        JSONArray items = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject o = row("orders", "o_id", asked.getJSONObject(i).optString("o_id"));
            if (o != null && (o.getInt("lessee") == user || o.optInt("lessor") == user)) {
                items.put(orderView(o, user));
            }
        }
        return new JSONObject().put("items", items);
    }

    static JSONObject orderList(Req r, boolean ongoing) throws Exception {
        int user = r.user().getInt("u_id");
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject o : orders()) {
            if ((o.getInt("lessee") == user || o.optInt("lessor") == user) && ONGOING.contains(o.getInt("o_stat")) == ongoing) {
                views.add(orderView(o, user));
            }
        }
        if (ongoing) {
            return new JSONObject().put("items", array(views));
        }
        return page(views, "o_ct", r.b.optLong("time_stamp"), r.b.optInt("req_num"), false, "items", "next_start_time");
    }

    /** Matching orders for software that the owner has set up, other than his own. */
    static JSONObject grabList(Req r) throws Exception {
        int user = r.user().getInt("u_id");
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject o : orders()) {
            if (o.getInt("o_stat") == 1 && o.getInt("lessee") != user && freeAccount(user, o.getInt("s_id")) != null) {
                views.add(orderView(o, user));
            }
        }
        return page(views, "o_ct", r.b.optLong("time_stamp"), r.b.optInt("req_num"), false, "items", "next_start_time");
    }

    static JSONObject freeAccount(int user, int softwareId) throws JSONException {
        for (JSONObject rs : rows("rentables", "u_id", user)) {
            if (rs.getInt("s_id") == softwareId && !busy(rs)) {
                return rs;
            }
        }
        return null;
    }

    static JSONObject grabNow(Req r) throws Exception {
        int user = r.user().getInt("u_id");
        orders();
        JSONObject order = need("orders", "o_id", r.s("o_id"), "订单");
        if (order.getInt("o_stat") == 6) {
            throw new Fail(10007, "订单已取消");
        }
        if (order.getInt("o_stat") != 1 || order.getInt("lessee") == user) {
            throw new Fail(10009, "订单已被抢");
        }
        JSONObject rs = freeAccount(user, order.getInt("s_id"));
        if (rs == null) {
            throw new Fail(20014, "您没有空闲的该软件账号");
        }
        order.put("lessor", user).put("rs_id", rs.getInt("rs_id")).put("o_stat", 2).put("o_cft", now());
        return new JSONObject().put("o_ta", order.getInt("o_ta"))
                .put("op_pn", row("users", "u_id", order.getInt("lessee")).optString("u_pn"));
    }

    /** The owner sends the account's user name and password once the renter has paid. */
    static JSONObject sendPassword(Req r) throws Exception {
        JSONObject order = order(r);
        if (order.optInt("lessor") != r.i("u_id") || order.getInt("o_stat") != 3) {
            throw new Fail(10004, "订单当前不需要发送密码");
        }
        JSONObject rs = need("rentables", "rs_id", r.i("rs_id"), "出租账号");
        order.put("rs_id", rs.getInt("rs_id")).put("o_sun", rs.getString("o_sun")).put("o_spwd", r.s("o_spwd"))
                .put("o_stat", now() >= order.getLong("o_st") ? 5 : 4);
        return new JSONObject();
    }

    static JSONObject cancel(Req r) throws Exception {
        JSONObject order = order(r);
        int status = order.getInt("o_stat");
        if (status == 6) {
            throw new Fail(10007, "订单已取消");
        }
        // the renter may also cancel an order whose match failed (9), as the matching page offers
        if (!ONGOING.contains(status) && status != 9) {
            throw new Fail(10004, "订单已结束，不能取消");
        }
        order.put("o_stat", 6).put("o_cr", r.i("o_cr")).put("o_cro", r.str("o_cro"));
        return new JSONObject();
    }

    // ---- payments: orders for the billing stand-ins, paid when one of them notifies ----

    /** A pay order: o_content holds the Baidu wallet order string (with service_code). */
    static JSONObject payOrder(String kind, String target, int userId, int amount) throws JSONException {
        String no = "P" + nextId();
        JSONObject pay = new JSONObject().put("order_no", no).put("kind", kind).put("target", target)
                .put("u_id", userId).put("amount", amount).put("paid", false)
                .put("o_content", "service_code=1&sp_no=1000000001&order_no=" + no + "&total_amount=" + amount
                        + "&currency=1&goods_name=rent&return_url=http://www.server.example/cgi/pay/notify");
        table("pay_orders").add(pay);
        return pay;
    }

    /** The WeChat pay request fields that the app hands to the WeChat stand-in. */
    static JSONObject weixinContent(JSONObject pay) throws JSONException {
        pay.put("prepayid", "wx" + pay.getString("order_no"));
        return new JSONObject().put("appid", "wx0000000000000000").put("partnerid", "1000000001")
                .put("prepayid", pay.getString("prepayid")).put("noncestr", Long.toHexString(now()))
                .put("timestamp", String.valueOf(now())).put("package", "Sign=WXPay").put("sign", "STUB");
    }

    /** 0, paid, once notified; else 1, the app's "still paying" (2 would be cancelled). */
    static int payResult(JSONObject pay) {
        return pay.optBoolean("paid") ? 0 : 1;
    }

    /** What a payment buys: the order prepaid, the subscription, the guessing's code seen, or it published. */
    static void paid(JSONObject pay) throws Exception {
        if (pay.getBoolean("paid")) {
            return;
        }
        pay.put("paid", true);
        String target = pay.getString("target");
        int user = pay.getInt("u_id");
        switch (pay.getString("kind")) {
            case "order":
                JSONObject order = row("orders", "o_id", target);
                if (order.getInt("o_stat") == 2) {
                    order.put("o_stat", 3).put("o_pft", now());
                }
                break;
            case "rss":
                table("subscriptions").add(pay.getJSONObject("rss").put("u_id", user).put("liver_id", Integer.parseInt(target))
                        .put("total_amount", pay.getInt("amount")));
                break;
            case "guessing":
                JSONObject g = row("guessings", "guessing_id", target);
                mark(g != null ? g : row("moments", "id", target), "seen", user, true);
                break;
            default: // "publish": a new guessing is listed once its author has paid
                row("guessings", "guessing_id", target).remove("unpaid");
        }
    }
}
