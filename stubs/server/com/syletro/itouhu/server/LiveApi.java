package com.syletro.itouhu.server;

import static com.syletro.itouhu.server.BackendStub.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in backend, commentators ("livers", cgi/touhu/liver_2_0_0), their live rooms
 * (cgi/touhu/stock_live_2_0_0: viewpoints, VIP questions, topics, interaction comments) and the
 * subscription pay orders (cgi/touhu/rss_pay_2_0_0; a paid one adds the subscription).
 *
 * Follow status as the app reads it: 0 none, 1 following, 2 subscribed (a subscription running
 * now). A VIP viewpoint shows its content to subscribers and to the liver only.
 */
final class LiveApi {
    private static final String L = "/cgi/touhu/liver_2_0_0/";
    private static final String S = "/cgi/touhu/stock_live_2_0_0/";
    private static final String P = "/cgi/touhu/rss_pay_2_0_0/";

    private LiveApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put(L + "get_home_page_data", LiveApi::homePage);
        m.put(L + "get_liver_collection_list", LiveApi::collection);
        m.put(L + "get_liver_info", r -> liverView(liver(r), r.viewer()));
        m.put(L + "get_follow_liver_list", r -> {
            int user = r.user().getInt("u_id");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject liver : table("livers")) {
                if (followStatus(user, liver.getInt("liver_id")) > 0) {
                    items.add(liverView(liver, user));
                }
            }
            return new JSONObject().put("items", array(items)).put("total", items.size());
        });
        m.put(L + "change_follow_status", r -> {
            int user = r.user().getInt("u_id");
            int liverId = liver(r).getInt("liver_id");
            for (JSONObject f : rows("follows", "u_id", user)) {
                if (f.getInt("liver_id") == liverId) {
                    table("follows").remove(f);
                }
            }
            if (r.i("liver_follow_status") > 0) {
                table("follows").add(new JSONObject().put("u_id", user).put("liver_id", liverId));
            }
            return new JSONObject();
        });
        m.put(L + "get_follow_status", r -> new JSONObject().put("liver_follow_status",
                followStatus(r.user().getInt("u_id"), liver(r).getInt("liver_id"))));
        m.put(L + "get_liver_rss_price", r -> pick(liver(r), "rss_price_month", "rss_price_season", "rss_price_year"));
        m.put(L + "modify_liver_rss_price", r -> {
            JSONObject liver = need("livers", "u_id", r.user().getInt("u_id"), "牛人");
            liver.put("rss_price_month", r.i("rss_price_month")).put("rss_price_season", r.i("rss_price_season"))
                    .put("rss_price_year", r.i("rss_price_year"));
            return new JSONObject();
        });
        m.put(L + "get_liver_subscriber_list", LiveApi::subscribers);
        m.put(L + "become_liver", LiveApi::becomeLiver);
        m.put(L + "query_liver_certification_status", LiveApi::certStatus);
        m.put(L + "upload_idcard_photo", r -> {
            r.user();
            return new JSONObject().put("idcard_photo_type", r.b.optInt("idcard_photo_type"))
                    .put("idcard_photo_url", image(r.s("idcard_photo")));
        });
        m.put(L + "update_liver_career_title", r -> {
            liver(r).put("liver_career_title", r.s("liver_career_title"));
            return new JSONObject();
        });
        m.put(L + "update_liver_good_at", r -> {
            liver(r).put("liver_good_at", r.s("liver_good_at"));
            return new JSONObject();
        });

        m.put(S + "get_earlier_live_content_list", r -> viewpoints(r, false));
        m.put(S + "get_later_live_content_list", r -> viewpoints(r, true));
        m.put(S + "get_history_live_content_list", r -> viewpoints(r, false));
        m.put(S + "get_live_topic_list", r -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject t : rows("live_topics", "liver_id", liver(r).getInt("liver_id"))) {
                items.add(pick(t, "topic_id", "topic", "content", "time"));
            }
            return page(items, "time", r.b.optLong("time_stamp"), r.b.optInt("req_num"), false, "items", "next_start_time");
        });
        m.put(S + "set_today_live_topic", LiveApi::setTopic);
        m.put(S + "send_live", LiveApi::sendLive);
        m.put(S + "send_question", r -> {
            int user = r.user().getInt("u_id");
            int liverId = liver(r).getInt("liver_id");
            JSONObject question = new JSONObject().put("live_content_id", nextId()).put("u_id", user)
                    .put("liver_id", liverId).put("content", r.s("s_content")).put("time", now()).put("handled", false);
            table("questions").add(question);
            return pick(question, "live_content_id", "time").put("liver_follow_status", followStatus(user, liverId));
        });
        m.put(S + "get_vip_content_detail", r -> {
            JSONObject vp = need("viewpoints", "live_content_id", r.i("live_content_id"), "直播内容");
            if (!canRead(vp, r.viewer())) {
                throw new Fail(10004, "订阅该牛人后才能查看");
            }
            JSONObject view = viewpointView(vp, r.viewer());
            return pick(view, "content", "thumbnail", "artwork");
        });
        m.put(S + "reply_vip_question", LiveApi::replyQuestion);
        m.put(S + "ignore_vip_question", r -> {
            need("questions", "live_content_id", r.i("target_live_content_id"), "问题").put("handled", true);
            return new JSONObject();
        });
        m.put(S + "query_unhandled_vip_question", r -> {
            r.user();
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject q : rows("questions", "liver_id", liver(r).getInt("liver_id"))) {
                if (!q.optBoolean("handled")) {
                    items.add(pick(author(q.getInt("u_id")), "u_id", "u_head", "u_nn").put("from_vip", 1)
                            .put("live_content_id", q.getInt("live_content_id")).put("liver_id", q.getInt("liver_id"))
                            .put("content", q.optString("content")).put("time", q.getLong("time")));
                }
            }
            return new JSONObject().put("items", array(items));
        });
        m.put(S + "get_earlier_live_comment_list", r -> comments(r, false));
        m.put(S + "get_later_live_comment_list", r -> comments(r, true));
        m.put(S + "send_live_comment", r -> {
            JSONObject c = addComment(r.user().getInt("u_id"), liver(r).getInt("liver_id"), r.s("s_content"), -1, -1);
            return new JSONObject().put("comment_id", c.getInt("comment_id")).put("time", c.getLong("comment_time"));
        });
        m.put(S + "send_comment_reply", r -> {
            JSONObject target = need("comments", "comment_id", r.i("target_comment_id"), "评论");
            int parent = target.optInt("parent_comment_id", -1) > 0 ? target.getInt("parent_comment_id") : target.getInt("comment_id");
            JSONObject c = addComment(r.user().getInt("u_id"), target.getInt("liver_id"), r.s("s_content"), parent,
                    target.getInt("comment_id"));
            return new JSONObject().put("comment_id", c.getInt("comment_id")).put("comment_time", c.getLong("comment_time"));
        });
        m.put(S + "delete_interaction_content", r -> {
            int user = r.user().getInt("u_id");
            JSONObject c = need("comments", "comment_id", r.i("id"), "评论");
            if (c.getInt("u_id") != user && row("livers", "liver_id", c.getInt("liver_id")).getInt("u_id") != user) {
                throw new Fail(10006, "只能删除自己的评论");
            }
            table("comments").remove(c);
            table("comments").removeAll(rows("comments", "parent_comment_id", c.getInt("comment_id")));
            return new JSONObject();
        });

        m.put(P + "rss_order_baidu", r -> rssOrder(r, false));
        m.put(P + "weixinpay_rss_order_info", r -> rssOrder(r, true));
        m.put(P + "query_rss_pay_result", LiveApi::rssPayResult);
        m.put(P + "weixinpay_query_result", LiveApi::rssPayResult);
        m.put(P + "get_user_rss_info", r -> {
            int user = r.user().getInt("u_id");
            JSONObject last = new JSONObject();
            for (JSONObject s : rows("subscriptions", "liver_id", liver(r).getInt("liver_id"))) {
                if (s.getInt("u_id") == user && s.optLong("end_time") > last.optLong("end_time")) {
                    last = s;
                }
            }
            return pick(last, "rss_type", "rss_num", "begin_time", "end_time", "total_amount");
        });
    }

    // ---- livers ----

    /** The liver named by liver_id, or the one of u_id when the call names no liver_id. */
    static JSONObject liver(Req r) throws Fail {
        JSONObject liver = r.has("liver_id") ? row("livers", "liver_id", r.b.optInt("liver_id"))
                : row("livers", "u_id", r.b.optInt("u_id"));
        if (liver == null) {
            throw new Fail(10004, "牛人不存在");
        }
        return liver;
    }

    static boolean subscribed(int userId, int liverId) throws JSONException {
        for (JSONObject s : rows("subscriptions", "u_id", userId)) {
            if (s.getInt("liver_id") == liverId && s.getLong("begin_time") <= now() && now() < s.getLong("end_time")) {
                return true;
            }
        }
        return false;
    }

    static int followStatus(int userId, int liverId) throws JSONException {
        if (subscribed(userId, liverId)) {
            return 2;
        }
        for (JSONObject f : rows("follows", "u_id", userId)) {
            if (f.getInt("liver_id") == liverId) {
                return 1;
            }
        }
        return 0;
    }

    /** What LiverItem reads; liver_status is 1 while the liver has spoken today. */
    static JSONObject liverView(JSONObject liver, int viewer) throws JSONException {
        int id = liver.getInt("liver_id");
        JSONObject user = row("users", "u_id", liver.getInt("u_id"));
        int followers = 0;
        int subscribers = 0;
        for (JSONObject u : table("users")) {
            int status = followStatus(u.getInt("u_id"), id);
            followers += status > 0 ? 1 : 0;
            subscribers += status == 2 ? 1 : 0;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        int live = 0;
        for (JSONObject vp : rows("viewpoints", "liver_id", id)) {
            live |= vp.getLong("time") >= today.getTimeInMillis() / 1000L ? 1 : 0;
        }
        return pick(liver, "liver_id", "liver_good_at", "liver_career_title")
                .put("liver_nickname", user.optString("u_nn")).put("liver_head", user.optString("u_head"))
                .put("brief", user.optString("brief")).put("liver_status", live)
                .put("liver_follow_status", viewer > 0 ? followStatus(viewer, id) : 0)
                .put("liver_follow_cnt", followers).put("liver_subscribe_cnt", subscribers);
    }

    static JSONObject homePage(Req r) throws Exception {
        List<JSONObject> livers = new ArrayList<>();
        for (JSONObject liver : table("livers")) {
            livers.add(liverView(liver, r.viewer()));
        }
        Collections.sort(livers, (a, b) -> b.optInt("liver_follow_cnt") - a.optInt("liver_follow_cnt"));
        JSONObject guessings = page(MomentsApi.guessingViews(r.viewer()), "time", 0, 3, false, "items", "next");
        JSONObject topics = page(MomentsApi.topicViews(r.viewer()), "time", 0, 3, false, "items", "next");
        return new JSONObject().put("liver_items", array(livers.subList(0, Math.min(6, livers.size()))))
                .put("guessing_items", guessings.get("items")).put("topic_items", topics.get("items"));
    }

    /**
     * Filters are '-'-separated: good-at and career words (a liver matches when his text holds one),
     * role positions of the filter grid (position p is liver_role p - 1). sort_mode 0 newest, 1 most
     * followed, 2 latest joined. next_start is an offset.
     */
    static JSONObject collection(Req r) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject liver : table("livers")) {
            if (matches(liver.optString("liver_good_at"), r.str("good_at_filter"))
                    && matches(liver.optString("liver_career_title"), r.str("career_title_filter"))
                    && (r.str("role_filter").isEmpty() || Arrays.asList(r.str("role_filter").split("-"))
                    .contains(String.valueOf(liver.optInt("liver_role") + 1)))) {
                items.add(liverView(liver, r.viewer()).put("time", liver.optLong("time")));
            }
        }
        final String key = new String[]{"liver_id", "liver_follow_cnt", "time"}[Math.max(0, Math.min(2, r.b.optInt("sort_mode")))];
        Collections.sort(items, (a, b) -> b.optInt(key) - a.optInt(key));
        int from = Math.min(r.b.optInt("next_start"), items.size());
        List<JSONObject> pageItems = items.subList(from, Math.min(items.size(), from + Math.max(1, r.b.optInt("req_num", 10))));
        return new JSONObject().put("items", array(pageItems)).put("total", pageItems.size());
    }

    static boolean matches(String text, String filter) {
        if (filter.isEmpty()) {
            return true;
        }
        for (String word : filter.split("-")) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject subscribers(Req r) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject s : rows("subscriptions", "liver_id", liver(r).getInt("liver_id"))) {
            if (subscribed(s.getInt("u_id"), s.getInt("liver_id"))) {
                items.add(pick(author(s.getInt("u_id")), "u_id", "u_head", "u_nn").put("begin_time", s.getLong("begin_time"))
                        .put("end_time", s.getLong("end_time")));
            }
        }
        int from = Math.min(r.b.optInt("next_start"), items.size());
        List<JSONObject> pageItems = items.subList(from, Math.min(items.size(), from + Math.max(1, r.b.optInt("req_num", 10))));
        return new JSONObject().put("items", array(pageItems)).put("total", pageItems.size())
                .put("next_start", from + pageItems.size());
    }

    /** An application waits for review (status 0); a refused one (1) may be sent again. */
    static JSONObject becomeLiver(Req r) throws Exception {
        JSONObject user = r.user();
        if (row("livers", "u_id", user.getInt("u_id")) != null) {
            throw new Fail(10004, "您已经是牛人了");
        }
        JSONObject apply = row("liver_applies", "u_id", user.getInt("u_id"));
        if (apply == null) {
            apply = new JSONObject().put("liver_apply_id", nextId()).put("u_id", user.getInt("u_id"));
            table("liver_applies").add(apply);
        }
        r.s("liver_cert_name");
        r.s("liver_cert_idnum");
        for (String k : new String[]{"liver_cert_name", "liver_cert_idnum", "liver_email", "liver_good_at",
                "liver_career_title", "liver_cert_idcard_front", "liver_cert_idcard_back", "liver_role",
                "rss_price_month", "rss_price_season", "rss_price_year", "liver_use_age"}) {
            apply.put(k, r.b.opt(k));
        }
        apply.put("liver_cert_status", 0).put("time", now());
        return new JSONObject().put("liver_apply_id", apply.getInt("liver_apply_id"));
    }

    /** Status 2 for a liver; else his application's status (0 reviewing, 1 refused); no status when neither. */
    static JSONObject certStatus(Req r) throws Exception {
        int user = r.user().getInt("u_id");
        JSONObject liver = row("livers", "u_id", user);
        if (liver != null) {
            return pick(liver, "liver_id", "rss_price_month", "rss_price_season", "rss_price_year").put("liver_cert_status", 2);
        }
        JSONObject apply = row("liver_applies", "u_id", user);
        return apply == null ? new JSONObject() : new JSONObject(apply.toString());
    }

    // ---- live rooms ----

    /** A VIP viewpoint is for subscribers, the liver and, for an answer, the one who asked. */
    static boolean canRead(JSONObject vp, int viewer) throws JSONException {
        JSONObject question = vp.optJSONObject("reply_info");
        return vp.optInt("vip_content") == 0 || subscribed(viewer, vp.getInt("liver_id"))
                || row("livers", "liver_id", vp.getInt("liver_id")).getInt("u_id") == viewer
                || (question != null && question.optInt("u_id") == viewer);
    }

    /** What LiveViewpointItem reads; a VIP viewpoint hides its content from others. */
    static JSONObject viewpointView(JSONObject vp, int viewer) throws JSONException {
        JSONObject liver = row("livers", "liver_id", vp.getInt("liver_id"));
        JSONObject author = author(liver.getInt("u_id"));
        boolean readable = canRead(vp, viewer);
        JSONArray images = vp.optJSONArray("images");
        String image = readable && images != null && images.length() > 0 ? images.getString(0) : "";
        JSONObject out = pick(vp, "live_content_id", "liver_id", "time", "vip_content", "from_vip")
                .put("u_id", liver.getInt("u_id")).put("u_head", author.optString("u_head")).put("u_nn", author.optString("u_nn"))
                .put("content", readable ? vp.optString("content") : "").put("thumbnail", image).put("artwork", image)
                .put("read_flag", readable ? 1 : 0);
        JSONObject question = vp.optJSONObject("reply_info");
        if (question != null) {
            out.put("reply_info", pick(author(question.getInt("u_id")), "u_id", "u_head", "u_nn")
                    .put("question", question.optString("question")).put("answer", readable ? vp.optString("content") : ""));
        }
        return out;
    }

    static JSONObject viewpoints(Req r, boolean later) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject vp : rows("viewpoints", "liver_id", liver(r).getInt("liver_id"))) {
            items.add(viewpointView(vp, r.viewer()));
        }
        return page(items, "time", r.b.optLong("time_stamp"), r.b.optInt("req_num"), later, "items", "next_start_time");
    }

    static JSONObject addViewpoint(JSONObject liver, String content, String image, int vip, JSONObject question)
            throws JSONException {
        JSONObject vp = new JSONObject().put("live_content_id", nextId()).put("liver_id", liver.getInt("liver_id"))
                .put("content", content).put("images", new JSONArray(image.isEmpty() ? Collections.emptyList()
                        : Collections.singletonList(image))).put("time", now()).put("vip_content", vip)
                .put("from_vip", question == null ? 0 : 1).put("reply_info", question);
        table("viewpoints").add(vp);
        return vp;
    }

    static JSONObject sendLive(Req r) throws Exception {
        JSONObject liver = liver(r);
        if (liver.getInt("u_id") != r.user().getInt("u_id")) {
            throw new Fail(10006, "只有牛人本人可以发布直播");
        }
        JSONObject vp = addViewpoint(liver, r.s("s_content"), image(r.str("image")), r.b.optInt("vip_content"), null);
        JSONObject view = viewpointView(vp, liver.getInt("u_id"));
        return pick(view, "live_content_id", "time", "thumbnail", "artwork");
    }

    static JSONObject replyQuestion(Req r) throws Exception {
        JSONObject question = need("questions", "live_content_id", r.i("target_live_content_id"), "问题");
        JSONObject liver = liver(r);
        question.put("handled", true);
        JSONObject vp = addViewpoint(liver, r.s("s_content"), "", 1,
                new JSONObject().put("u_id", question.getInt("u_id")).put("question", question.optString("content")));
        return pick(vp, "live_content_id", "time");
    }

    static JSONObject setTopic(Req r) throws Exception {
        JSONObject liver = liver(r);
        JSONObject topic = row("live_topics", "topic_id", r.b.optInt("topic_id"));
        if (topic == null) {
            topic = new JSONObject().put("topic_id", nextId()).put("liver_id", liver.getInt("liver_id")).put("time", now());
            table("live_topics").add(topic);
        }
        topic.put("topic", r.s("topic"));
        return new JSONObject().put("topic_id", topic.getInt("topic_id"));
    }

    // ---- interaction comments ----

    static JSONObject addComment(int userId, int liverId, String content, int parent, int target) throws JSONException {
        JSONObject c = new JSONObject().put("comment_id", nextId()).put("liver_id", liverId).put("u_id", userId)
                .put("content", content).put("comment_time", now()).put("parent_comment_id", parent)
                .put("target_comment_id", target).put("comment_type", parent > 0 ? 1 : 0);
        table("comments").add(c);
        return c;
    }

    static JSONObject commentView(JSONObject c) throws JSONException {
        JSONObject liver = row("livers", "liver_id", c.getInt("liver_id"));
        JSONObject out = pick(c, "comment_id", "comment_type", "comment_time", "content", "parent_comment_id",
                "target_comment_id").put("from_vip", subscribed(c.getInt("u_id"), c.getInt("liver_id")) ? 1 : 0)
                .put("author", author(c.getInt("u_id")).put("is_liver", liver.getInt("u_id") == c.getInt("u_id") ? 1 : 0));
        JSONObject target = row("comments", "comment_id", c.optInt("target_comment_id"));
        if (target != null && c.optInt("target_comment_id") != c.optInt("parent_comment_id")) {
            out.put("reply_author", author(target.getInt("u_id")));
        }
        return out;
    }

    /** Top-level comments of a room, each with its replies (LiveInteractionItem, CommentItem). */
    static JSONObject comments(Req r, boolean later) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : rows("comments", "liver_id", liver(r).getInt("liver_id"))) {
            if (c.optInt("parent_comment_id", -1) > 0) {
                continue;
            }
            List<JSONObject> replies = new ArrayList<>();
            for (JSONObject reply : rows("comments", "parent_comment_id", c.getInt("comment_id"))) {
                replies.add(commentView(reply));
            }
            JSONObject replyList = page(replies, "comment_time", 0, 100, false, "reply", "next_reply_time");
            items.add(commentView(c).put("reply_cnt", replies.size()).put("like_cnt", c.optInt("like_cnt"))
                    .put("unlike_cnt", c.optInt("unlike_cnt")).put("reply_list", replyList));
        }
        JSONObject out = page(items, "comment_time", r.b.optLong("time_stamp"), r.b.optInt("req_num"), later, "comments",
                "next_comment_time");
        return out.put("next_start_time", out.get("next_comment_time"));
    }

    // ---- subscription pay orders ----

    static JSONObject rssOrder(Req r, boolean weixin) throws Exception {
        JSONObject pay = SoftwareOrderApi.payOrder("rss", String.valueOf(liver(r).getInt("liver_id")),
                r.user().getInt("u_id"), r.i("total_amount"));
        pay.put("rss", pick(r.b, "rss_type", "rss_num", "begin_time", "end_time", "coupon_id"));
        return new JSONObject().put("rss_order_id", pay.getString("order_no"))
                .put("o_content", weixin ? SoftwareOrderApi.weixinContent(pay) : pay.getString("o_content"));
    }

    static JSONObject rssPayResult(Req r) throws Exception {
        return new JSONObject().put("result", SoftwareOrderApi.payResult(need("pay_orders", "order_no", r.s("rss_order_id"), "支付订单")));
    }
}
