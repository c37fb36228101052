/*
 * Maps each team endpoint path to a handler that reads and writes in-memory tables through
 * BackendStub's helpers. All three application kinds go through apply(), which finds the caller's
 * one row in the named table by u_id. If there is none, apply() creates it with a new apply_id,
 * whichever step is called. It then copies only the listed fields present in the request, so a
 * later call overwrites earlier values and step order is never checked. t_send_trade_apply adds a
 * team_requests row and refuses a second one with the same apply_id and team_id.
 */
package com.syletro.itouhu.server;

import static com.syletro.itouhu.server.BackendStub.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in backend, self-run trading teams (cgi/touhu/ts_2_0_0): the team list and details, and the
 * three applications a user fills in steps: a team's entry (team_applies), a trader's recruitment
 * (trader_applies) and a request for a team's service (trade_applies). Arrays arrive as JSON
 * strings and are kept as arrays; images arrive as base64 and are kept as URLs.
 */
final class TeamApi {
    private static final String T = "/cgi/touhu/ts_2_0_0/";

    private TeamApi() {
    }

    static void register(Map<String, Handler> m) {
        m.put(T + "t_trade_team_list", TeamApi::teamList);
        m.put(T + "t_trade_team_detail", r -> new JSONObject(need("teams", "id", r.i("id"), "团队").toString()));
        m.put(T + "t_get_team_enter_detail", r -> detail(r, "team_applies"));
        m.put(T + "t_team_enter_apply_step_one", r -> step(r, "team_applies", "company_name", "contact_person", "phone",
                "telephone", "email", "province", "city", "address"));
        m.put(T + "t_team_enter_apply_step_two", r -> {
            JSONObject apply = apply(r, "team_applies", "min_capital", "expect_return_begin", "expect_return_end", "risk_type");
            JSONArray urls = images(r, "case_array");
            JSONArray cases = new JSONArray();
            for (int i = 0; i < urls.length(); i++) {
                cases.put(new JSONObject().put("image", urls.getString(i)));
            }
            apply.put("case_array", cases);
            return new JSONObject().put("apply_id", apply.getInt("apply_id"));
        });
        m.put(T + "t_team_enter_apply_step_three", r -> {
            JSONObject apply = apply(r, "team_applies", "company_brief");
            if (r.has("license_image")) {
                apply.put("license_image", image(r.str("license_image")));
            }
            return new JSONObject().put("apply_id", apply.getInt("apply_id"));
        });
        m.put(T + "t_get_trader_recruit_apply_detail", r -> detail(r, "trader_applies"));
        m.put(T + "t_trader_recruit_step_one", r -> step(r, "trader_applies", "name", "phone", "email", "province", "city"));
        m.put(T + "t_trader_recruit_step_two", r -> {
            JSONObject apply = apply(r, "trader_applies", "min_capital", "experience");
            if (r.has("experience_array")) {
                apply.put("experience_array", new JSONArray(r.b.getString("experience_array")));
            }
            return new JSONObject().put("apply_id", apply.getInt("apply_id"));
        });
        m.put(T + "t_get_my_trade_apply_detail", r -> detail(r, "trade_applies"));
        m.put(T + "t_trade_apply_step_one", r -> step(r, "trade_applies", "name", "phone", "email", "province", "city"));
        m.put(T + "t_trade_apply_step_two", r -> {
            JSONObject apply = apply(r, "trade_applies", "exp_status", "expect_return", "invite_code", "other_require");
            if (r.has("position_array")) {
                apply.put("position_array", new JSONArray(r.b.getString("position_array")));
            }
            return new JSONObject().put("apply_id", apply.getInt("apply_id"));
        });
        m.put(T + "t_send_trade_apply", r -> {
            int user = r.user().getInt("u_id");
            JSONObject apply = need("trade_applies", "apply_id", r.i("apply_id"), "申请");
            int team = need("teams", "id", r.i("team_id"), "团队").getInt("id");
            for (JSONObject sent : rows("team_requests", "apply_id", apply.getInt("apply_id"))) {
                if (sent.getInt("team_id") == team) {
                    throw new Fail(10004, "您已向该团队提交过申请");
                }
            }
            table("team_requests").add(new JSONObject().put("u_id", user).put("apply_id", apply.getInt("apply_id"))
                    .put("team_id", team).put("time", now()));
            return new JSONObject();
        });
    }

    /** sort_mode 0 newest, 1 lowest minimum capital, 2 highest expected return; location_filter matches the city. */
    static JSONObject teamList(Req r) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject team : table("teams")) {
            if (team.optString("city").contains(r.str("location_filter"))) {
                items.add(team);
            }
        }
        int mode = r.b.optInt("sort_mode");
        Collections.sort(items, (a, b) -> mode == 1 ? a.optInt("min_capital") - b.optInt("min_capital")
                : mode == 2 ? b.optInt("expect_return_end") - a.optInt("expect_return_end") : b.optInt("id") - a.optInt("id"));
        int from = Math.min(r.b.optInt("next_start"), items.size());
        List<JSONObject> pageItems = items.subList(from, Math.min(items.size(), from + Math.max(1, r.b.optInt("req_num", 10))));
        return new JSONObject().put("items", array(pageItems)).put("total", pageItems.size());
    }

    /** result 1 with the application's fields, or result 0 when the user has none. */
    static JSONObject detail(Req r, String table) throws Exception {
        JSONObject apply = row(table, "u_id", r.user().getInt("u_id"));
        return apply == null ? new JSONObject().put("result", 0) : new JSONObject(apply.toString()).put("result", 1);
    }

    /** The user's application (made at its first step), with the given fields of the request stored. */
    static JSONObject apply(Req r, String table, String... fields) throws Exception {
        JSONObject user = r.user();
        JSONObject apply = row(table, "u_id", user.getInt("u_id"));
        if (apply == null) {
            apply = new JSONObject().put("apply_id", nextId()).put("u_id", user.getInt("u_id"))
                    .put("u_head", user.optString("u_head"));
            table(table).add(apply);
        }
        for (String k : fields) {
            if (r.has(k)) {
                apply.put(k, r.b.get(k));
            }
        }
        return apply;
    }

    static JSONObject step(Req r, String table, String... fields) throws Exception {
        r.s(fields[0]);
        return new JSONObject().put("apply_id", apply(r, table, fields).getInt("apply_id"));
    }
}
