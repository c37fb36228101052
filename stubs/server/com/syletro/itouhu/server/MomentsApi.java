package com.syletro.itouhu.server;

import static com.syletro.itouhu.server.BackendStub.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in backend, community (cgi/touhu/moments_2_0_0): moments (form 0 commentary, 2 guessing,
 * 4 stock contest entry) with likes and replies, topics with comments, and the stock-guessing game
 * with its pay orders (guess_pay_2_0_0: to see a code, or to publish a new guessing, which is
 * listed only once paid).
 *
 * A guessing's stock code is shown to its author, to whoever guessed it or opened it with an
 * experience coupon, and to all once the guessing has ended; to the others with its last two
 * digits hidden ("6000**"), the prefix that the guess dialog shows.
 */
final class MomentsApi {
    private static final String M = "/cgi/touhu/moments_2_0_0/";
    private static final String G = "/cgi/touhu/guess_pay_2_0_0/";

    private MomentsApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put(M + "get_moments_content_list", r -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject moment : table("moments")) {
                items.add(momentView(moment, r.viewer()));
            }
            return page(items, "time", r.b.optLong("time_stamp"), r.b.optInt("req_num"), false, "moments", "next_request_time");
        });
        m.put(M + "get_moments_content_list_by_liver_id", r -> history(r, LiveApi.liver(r).getInt("u_id")));
        m.put(M + "get_moments_content_list_by_user_id", r -> history(r, r.i("target_u_id")));
        m.put(M + "send_moments_commentary", r -> sendMoment(r, new JSONObject().put("form", 0)));
        m.put(M + "send_moments_guessing", r -> sendMoment(r, new JSONObject().put("form", 2)
                .put("stock_code", r.s("stock_code")).put("watch_price", r.b.optInt("watch_price"))));
        m.put(M + "send_moments_appreciate", r -> sendMoment(r, new JSONObject().put("form", 4)
                .put("stock_code", r.s("stock_code")).put("stock_name", r.str("stock_name"))));
        m.put(M + "send_moments_reply", MomentsApi::reply);
        m.put(M + "moment_like_unlike", r -> {
            mark(need("moments", "id", r.i("id"), "动态"), "likes", r.user().getInt("u_id"), r.i("like_status") == 1);
            return new JSONObject();
        });
        m.put(M + "delete_moment_content", MomentsApi::delete);

        m.put(M + "get_moments_topic_list", r -> page(topicViews(r.viewer()), "time", r.b.optLong("time_stamp"),
                r.b.optInt("req_num"), false, "topics", "next_request_time"));
        m.put(M + "moment_topic_like_unlike", r -> {
            mark(need("topics", "id", r.i("id"), "话题"), "likes", r.user().getInt("u_id"), r.i("like_status") == 1);
            return new JSONObject();
        });
        m.put(M + "get_moments_topic_comment_list", r -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject c : rows("topic_comments", "topic_id", need("topics", "id", r.i("topic_id"), "话题").getInt("id"))) {
                items.add(topicCommentView(c));
            }
            return page(items, "time", r.b.optLong("time_stamp"), r.b.optInt("req_num"), false, "comments", "next_comment_time");
        });
        m.put(M + "send_moments_topic_comment", MomentsApi::topicComment);

        m.put(M + "send_moments_new_guessing", MomentsApi::sendGuessing);
        m.put(M + "get_moments_new_guessing_list", r -> page(guessingViews(r.viewer()), "time", r.b.optLong("time_stamp"),
                r.b.optInt("req_num"), false, "items", "next_request_time"));
        m.put(M + "get_moments_new_guessing_detail", r -> {
            JSONObject g = need("guessings", "guessing_id", r.i("guessing_id"), "竞猜");
            g.put("look_count", g.optInt("look_count") + 1);
            JSONObject out = guessingView(g, r.viewer()).put("content", g.optString("content"));
            putImages(out, g);
            return out;
        });
        m.put(M + "guessing_verify_stock_code", MomentsApi::verify);
        m.put(M + "get_stock_code", r -> {
            JSONObject g = guessing(r);
            if (!visible(g, r.viewer())) {
                throw new Fail(10004, "支付后才能查看股票代码");
            }
            return pick(g, "stock_code", "stock_name");
        });
        m.put(M + "get_stock_code_with_coupon", MomentsApi::openWithCoupon);

        m.put(G + "weixinpay_create_guessing_order_info", r -> guessingPayOrder(r, "guessing"));
        m.put(G + "weixinpay_create_re_order_info", r -> guessingPayOrder(r, "publish"));
        m.put(G + "weixinpay_guessing_query_result", MomentsApi::guessingPayResult);
        m.put(G + "weixinpay_query_re_pay_result", MomentsApi::guessingPayResult);
    }

    // ---- moments ----

    /** What Moment reads: author, images, likes, replies and the form's own block. */
    static JSONObject momentView(JSONObject moment, int viewer) throws JSONException {
        JSONObject out = pick(moment, "id", "time", "content", "form").put("author", author(moment.getInt("u_id")));
        putImages(out, moment);
        List<JSONObject> likers = new ArrayList<>();
        for (int id : ints(moment, "likes")) {
            likers.add(pick(author(id), "u_id", "u_nn"));
        }
        out.put("like_list", new JSONObject().put("like_cnt", likers.size()).put("like_users", array(likers)));
        List<JSONObject> replies = new ArrayList<>();
        for (JSONObject reply : rows("moment_replies", "moment_id", moment.getInt("id"))) {
            JSONObject view = pick(reply, "id", "time", "content", "target_id").put("author", author(reply.getInt("u_id")));
            if (reply.optInt("target_user") > 0) {
                view.put("reply_author", author(reply.getInt("target_user")));
            }
            replies.add(view);
        }
        out.put("reply_list", page(replies, "time", 0, 100, false, "reply", "next_reply_time"));
        if (moment.getInt("form") == 2) {
            out.put("guessing_info", guessingInfo(moment, viewer));
        } else if (moment.getInt("form") == 4) {
            out.put("app_info", pick(moment, "stock_code", "stock_name"));
        }
        return out;
    }

    static JSONObject guessingInfo(JSONObject g, int viewer) throws JSONException {
        boolean visible = visible(g, viewer);
        return new JSONObject().put("stock_code", visible ? g.optString("stock_code") : masked(g))
                .put("watch_price", g.optInt("watch_price")).put("is_public", visible ? 1 : 0)
                .put("has_guessed", ints(g, "guessers").contains(viewer) ? 1 : 0);
    }

    /** A user's moments as HistoryMomentsItem reads them. */
    static JSONObject history(Req r, int userId) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject moment : rows("moments", "u_id", userId)) {
            JSONObject out = pick(moment, "id", "time", "content", "form").put("author", author(userId))
                    .put("like_count", ints(moment, "likes").size())
                    .put("replay_count", rows("moment_replies", "moment_id", moment.getInt("id")).size());
            putImages(out, moment);
            if (moment.getInt("form") == 2) {
                out.put("guessing_info", guessingInfo(moment, r.viewer()));
            }
            items.add(out);
        }
        return page(items, "time", r.b.optLong("time_stamp"), r.b.optInt("req_num"), false, "moments", "next_comment_time");
    }

    static JSONObject sendMoment(Req r, JSONObject moment) throws Exception {
        moment.put("id", nextId()).put("u_id", r.user().getInt("u_id")).put("content", r.str("s_content"))
                .put("time", now()).put("images", images(r, "image_array"));
        if (moment.getString("content").isEmpty() && moment.getJSONArray("images").length() == 0) {
            r.s("s_content");
        }
        table("moments").add(moment);
        JSONObject out = new JSONObject().put("live_content_id", moment.getInt("id")).put("id", moment.getInt("id"))
                .put("time", moment.getLong("time"));
        putImages(out, moment);
        return out;
    }

    /** target_id is a moment, or a reply (then the reply goes to the same moment, naming its author). */
    static JSONObject reply(Req r) throws Exception {
        int user = r.user().getInt("u_id");
        int target = r.i("target_id");
        JSONObject to = row("moment_replies", "id", target);
        JSONObject moment = to == null ? need("moments", "id", target, "动态") : row("moments", "id", to.getInt("moment_id"));
        JSONObject reply = new JSONObject().put("id", nextId()).put("moment_id", moment.getInt("id")).put("u_id", user)
                .put("target_id", target).put("target_user", to == null ? 0 : to.getInt("u_id"))
                .put("content", r.s("s_content")).put("time", now());
        table("moment_replies").add(reply);
        return new JSONObject().put("id", reply.getInt("id")).put("comment_time", reply.getLong("time"));
    }

    /** A moment (with its replies) or a reply, by its author. */
    static JSONObject delete(Req r) throws Exception {
        int user = r.user().getInt("u_id");
        JSONObject item = row("moments", "id", r.i("id"));
        String table = item != null ? "moments" : "moment_replies";
        item = item != null ? item : need("moment_replies", "id", r.i("id"), "动态");
        if (item.getInt("u_id") != user) {
            throw new Fail(10006, "只能删除自己发布的内容");
        }
        table(table).remove(item);
        table("moment_replies").removeAll(rows("moment_replies", "moment_id", r.i("id")));
        return new JSONObject();
    }

    // ---- topics ----

    static List<JSONObject> topicViews(int viewer) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : table("topics")) {
            items.add(pick(t, "id", "time", "title", "brief", "content", "photo_show_url", "topic_url", "topic_share_url")
                    .put("reply_count", rows("topic_comments", "topic_id", t.getInt("id")).size())
                    .put("like_count", ints(t, "likes").size()).put("like_status", ints(t, "likes").contains(viewer) ? 1 : 0)
                    .put("author", author(t.getInt("u_id"))));
        }
        return items;
    }

    static JSONObject topicCommentView(JSONObject c) throws JSONException {
        return pick(c, "id", "time", "content", "parent_id", "target_id").put("author", author(c.getInt("u_id")));
    }

    /** target_id is the topic, or a comment of it (then the reply joins that comment's thread). */
    static JSONObject topicComment(Req r) throws Exception {
        int user = r.user().getInt("u_id");
        int target = r.i("target_id");
        JSONObject to = row("topic_comments", "id", target);
        int topic = to == null ? need("topics", "id", target, "话题").getInt("id") : to.getInt("topic_id");
        JSONObject c = new JSONObject().put("id", nextId()).put("topic_id", topic).put("u_id", user)
                .put("parent_id", to == null ? -1 : to.optInt("parent_id", -1) > 0 ? to.getInt("parent_id") : target)
                .put("target_id", target).put("content", r.s("s_content")).put("time", now());
        table("topic_comments").add(c);
        return topicCommentView(c);
    }

    // ---- the guessing game ----

    static String masked(JSONObject g) {
        String code = g.optString("stock_code");
        return code.length() < 2 ? "" : code.substring(0, code.length() - 2) + "**";
    }

    static boolean visible(JSONObject g, int viewer) throws JSONException {
        return g.getInt("u_id") == viewer || ints(g, "seen").contains(viewer)
                || (g.has("end_time") && g.getLong("end_time") <= now());
    }

    /** A new guessing, or an older guessing moment (form 2), by guessing_id. */
    static JSONObject guessing(Req r) throws Fail {
        JSONObject g = row("guessings", "guessing_id", r.i("guessing_id"));
        return g != null ? g : need("moments", "id", r.i("guessing_id"), "竞猜");
    }

    static JSONObject guessingView(JSONObject g, int viewer) throws JSONException {
        return pick(g, "guessing_id", "watch_price", "period", "current_rise", "expect_rise", "red_envelope", "time",
                "begin_time", "end_time", "bonus_pool", "look_count").put("author", author(g.getInt("u_id")))
                .put("stock_code", visible(g, viewer) ? g.optString("stock_code") : masked(g))
                .put("is_public", visible(g, viewer) ? 1 : 0)
                .put("has_guessed", ints(g, "guessers").contains(viewer) ? 1 : 0);
    }

    static List<JSONObject> guessingViews(int viewer) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject g : table("guessings")) {
            if (!g.optBoolean("unpaid")) {
                items.add(guessingView(g, viewer));
            }
        }
        return items;
    }

    /** period is in days, from now. */
    static JSONObject sendGuessing(Req r) throws Exception {
        JSONObject user = r.user();
        long now = now();
        JSONObject g = new JSONObject().put("guessing_id", nextId()).put("u_id", user.getInt("u_id"))
                .put("stock_code", r.s("stock_code")).put("stock_name", r.str("stock_name"))
                .put("content", r.str("s_content")).put("period", r.i("period"))
                .put("expect_rise", r.b.optInt("expect_rise")).put("red_envelope", r.b.optInt("red_envelope"))
                .put("watch_price", r.b.optInt("watch_price")).put("current_rise", 0).put("time", now)
                .put("begin_time", now).put("end_time", now + r.i("period") * 86400L).put("bonus_pool", 0)
                .put("look_count", 0).put("images", images(r, "image_array")).put("unpaid", true);
        table("guessings").add(g);
        return pick(g, "guessing_id", "time", "bonus_pool").put("total_rise", user.optInt("total_rise"));
    }

    /** result 0 when the code is right (the guesser then sees it), else 1; one guess each. */
    static JSONObject verify(Req r) throws Exception {
        int user = r.user().getInt("u_id");
        JSONObject g = guessing(r);
        if (ints(g, "guessers").contains(user)) {
            throw new Fail(20300, "您已经猜过了");
        }
        mark(g, "guessers", user, true);
        boolean right = g.optString("stock_code").equalsIgnoreCase(r.s("stock_code"));
        if (right) {
            mark(g, "seen", user, true);
        }
        return new JSONObject().put("result", right ? 0 : 1).put("stock_name", right ? g.optString("stock_name") : "");
    }

    /** Opens the code with one of the user's experience coupons (type 2). */
    static JSONObject openWithCoupon(Req r) throws Exception {
        int user = r.user().getInt("u_id");
        JSONObject g = guessing(r);
        if (!visible(g, user)) {
            JSONObject coupon = null;
            for (JSONObject c : rows("coupons", "u_id", user)) {
                if (c.optInt("type") == 2 && c.optInt("use_count") < c.optInt("count") && c.optLong("timeout") > now()) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new Fail(10004, "没有可用的体验券");
            }
            coupon.put("use_count", coupon.optInt("use_count") + 1);
            mark(g, "seen", user, true);
        }
        return pick(g, "stock_code", "stock_name");
    }

    static JSONObject guessingPayOrder(Req r, String kind) throws Exception {
        JSONObject g = guessing(r);
        JSONObject pay = SoftwareOrderApi.payOrder(kind, String.valueOf(r.i("guessing_id")), r.user().getInt("u_id"),
                r.b.optInt("total_amount", g.optInt("watch_price")));
        return new JSONObject().put("order_id", pay.getString("order_no")).put("o_content", SoftwareOrderApi.weixinContent(pay));
    }

    static JSONObject guessingPayResult(Req r) throws Exception {
        return new JSONObject().put("result", SoftwareOrderApi.payResult(need("pay_orders", "order_no", r.s("order_id"), "支付订单")));
    }
}
