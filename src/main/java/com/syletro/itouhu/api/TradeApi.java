/*
 * Client calls for a remote trading-team service: listing and viewing teams, a multi-step team
 * enrolment form, a multi-step trader recruitment form, a multi-step service application, sending
 * that application to a team, and coupon lookup and grant. Every static method runs the same
 * pipeline: build a flat JSON request body with android.util.JsonWriter into a StringWriter, post
 * it through HttpUtils.postJson, parse the reply as a JSONObject and return it whole when its
 * errno is 0. Any other outcome becomes an ApiException. The form steps share an apply_id that is
 * left out of the body until the caller has a positive or otherwise accepted id, so the server can
 * tell a new application from an edit of an existing one. No state is kept between calls.
 */
package com.syletro.itouhu.api;

import android.text.TextUtils;
import android.util.JsonWriter;

import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.ui.item.StockPositionItem;
import com.syletro.itouhu.ui.item.WorkExperienceItem;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *          -----------------
 *          自营团队服务接口
 *          -----------------
 */
public class TradeApi {
    private static final String TAG = TradeApi.class.getSimpleName();

    /**
     * 获得自营团队列表
     */
    public static JSONObject getTeamList(int start, int sortMode, String location) throws ApiException, IOException {
        // Request building, the network call and parsing all sit in one try, so a JSONException or
        // IOException from any of these stages ends in the generic error thrown at the bottom of
        // the method.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            // The batch size is fixed at 10 rows per call; only the offset varies between pages.
            writer.name("req_num").value(10L);
            // The caller passes the offset for the next page, presumably taken from a previous
            // reply; the value is sent as given, with no range check.
            writer.name("next_start").value(start);
            writer.name("sort_mode").value(sortMode);
            // A null or empty location leaves out location_filter altogether instead of sending an
            // empty filter.
            if (!TextUtils.isEmpty(location)) {
                writer.name("location_filter").value(location);
            }
            writer.endObject();
            // endObject must come before close, because close fails on an unfinished document.
            // Reading stringWriter only after close guarantees that the whole body text has been
            // written.
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_trade_team_list";
            // The body is sent as the raw JSON text; HttpUtils.postJson decides how failures show
            // up, returning null or throwing.
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            // A null or empty reply skips this block and reaches the generic throw at the end of
            // the method instead of failing in the JSONObject constructor.
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                // The errno falls back to 40000 when the key is missing or cannot be read as an
                // int, so a reply without errno is treated as a failure, never as success.
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    // The full envelope is returned, errno included, and callers pull the payload
                    // fields from it themselves.
                    return jsonObject;
                }
                // This carries the server's errno and err_msg. The message is empty when err_msg
                // is absent, as optString returns an empty string for missing keys.
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            // The failure is only printed, then control falls through to the generic exception
            // below, so the original cause is not attached.
            e.printStackTrace();
        }
        // Transport failure, an empty reply, unparsable JSON and a reply with no errno all surface
        // to the caller with errno 40000, so code 40000 alone can't tell them apart.
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 根据id获取团队详情
     */
    public static JSONObject getTeamDetail(int uid) throws ApiException, IOException {
        // The same request/response pipeline as getTeamList, with a single-field body.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            // This endpoint takes the key "id", while the other single-id calls here send "u_id",
            // even though the parameter is again named uid.
            writer.name("id").value(uid);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_trade_team_detail";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 获取入驻团队信息回显
     */
    public static JSONObject getTeamEnterDetail(int uid) throws ApiException, IOException {
        // The body holds only u_id. The reply is used to pre-fill the team enrolment form that the
        // three submitTeamEnterStep methods send.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_get_team_enter_detail";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 提交固定格式，第一步：基础信息
     */
    public static JSONObject submitTeamEnterStepOne(int uid, int applyId, String company, String name, String mobile,
                                                    String phone, String email, String area, String branch, String address) throws ApiException, IOException {
        // The three team enrolment steps are separate requests that are linked only by apply_id,
        // so the id returned by an earlier step must be passed to the later ones.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            // apply_id is sent only when positive. For example, applyId 12 is included, while 0 or
            // -1 leaves it out, which the server can read as a new application.
            if (applyId > 0) {
                writer.name("apply_id").value(applyId);
            }
            writer.name("company_name").value(company);
            writer.name("contact_person").value(name);
            // The mobile argument goes under "phone" and the phone argument under "telephone".
            // Each is left out when null or empty.
            if (!TextUtils.isEmpty(mobile)) {
                writer.name("phone").value(mobile);
            }
            if (!TextUtils.isEmpty(phone)) {
                writer.name("telephone").value(phone);
            }
            // Unlike mobile and phone, these values are always written. A null String becomes a
            // JSON null, because JsonWriter.value(String) writes null for it.
            writer.name("email").value(email);
            // area maps to province and branch maps to city; the names differ between the method
            // and the wire format.
            writer.name("province").value(area);
            writer.name("city").value(branch);
            writer.name("address").value(address);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_team_enter_apply_step_one";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 提交固定格式，第二步：资金配置信息
     */
    public static JSONObject submitTeamEnterStepTwo(int uid, int applyId, int min, List<String> cases, int start,
                                                    int end, String style) throws ApiException, IOException {
        // This step carries the minimum capital, case images, the expected return range and the
        // risk type.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            // This test excludes only -1 and 0, unlike the > 0 test in step one. For example,
            // applyId -2 would still be sent as apply_id.
            if (applyId != -1 && applyId != 0) {
                writer.name("apply_id").value(applyId);
            }
            writer.name("min_capital").value(min);
            // cases must not be null. A null list throws NullPointerException at size(), and the
            // catch below does not handle it. An empty list leaves out case_array.
            if (cases.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String column : cases) {
                    // Each entry becomes an object with one "image" key holding the string exactly
                    // as the caller passed it.
                    JSONObject object = new JSONObject();
                    object.put("image", column);
                    jsonArray.put(object);
                }
                // The array is written as a string value, not a nested JSON array. For example,
                // cases ["a.png"] sends "case_array":"[{\"image\":\"a.png\"}]", which the server
                // must parse again.
                writer.name("case_array").value(jsonArray.toString());
            }
            // The range ends are sent as given; nothing here checks that start is at most end.
            writer.name("expect_return_begin").value(start);
            writer.name("expect_return_end").value(end);
            writer.name("risk_type").value(style);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_team_enter_apply_step_two";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 提交固定格式，第三步：团队简介
     */
    public static JSONObject submitTeamEnterStepThree(int uid, int applyId, String brief, String certificate)
            throws ApiException, IOException {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            // The same apply_id rule as step two applies: it is left out only for -1 and 0.
            if (applyId != -1 && applyId != 0) {
                writer.name("apply_id").value(applyId);
            }
            writer.name("company_brief").value(brief);
            // The license image is optional and is left out when null or empty. company_brief is
            // always written, null included.
            if (!TextUtils.isEmpty(certificate)) {
                writer.name("license_image").value(certificate);
            }
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_team_enter_apply_step_three";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 获取交易员入驻信息回显
     */
    public static JSONObject getTraderRecruitApplyDetail(int uid) throws ApiException, IOException {
        // The body holds only u_id. The reply is used to pre-fill the trader recruitment form.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_get_trader_recruit_apply_detail";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 提交交易员入驻，第一步
     */
    public static JSONObject submitTraderRecruitStepOne(int uid, int applyId, String name, String mobile, String email,
                                                        String area, String branch) throws ApiException, IOException {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            // apply_id is sent only when positive, as in the team enrolment step one.
            if (applyId > 0) {
                writer.name("apply_id").value(applyId);
            }
            writer.name("name").value(name);
            // The mobile argument is sent under "phone" and is left out when null or empty. Email,
            // province and city are always written.
            if (!TextUtils.isEmpty(mobile)) {
                writer.name("phone").value(mobile);
            }
            writer.name("email").value(email);
            writer.name("province").value(area);
            writer.name("city").value(branch);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_trader_recruit_step_one";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 获取服务申请信息回显
     */
    public static JSONObject getMyTradeApplyDetail(int uid) throws ApiException, IOException {
        // The body holds only u_id. The reply is used to pre-fill the service application form
        // sent by submitTradeApplyStepOne and submitTradeApplyStepTwo.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_get_my_trade_apply_detail";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 服务申请，提交固定格式，第一步：个人信息
     */
    public static JSONObject submitTradeApplyStepOne(int uid, int applyId, String name, String mobile, String email,
                                                     String area, String branch) throws ApiException, IOException {
        // The body has the same shape and rules as submitTraderRecruitStepOne; only the endpoint
        // differs, so changes to one form's fields may need to be mirrored here.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            if (applyId > 0) {
                writer.name("apply_id").value(applyId);
            }
            writer.name("name").value(name);
            if (!TextUtils.isEmpty(mobile)) {
                writer.name("phone").value(mobile);
            }
            writer.name("email").value(email);
            writer.name("province").value(area);
            writer.name("city").value(branch);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_trade_apply_step_one";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 提交交易员入驻固定格式，第二步：资金信息
     */
    public static JSONObject submitTraderRecruitStepTwo(int uid, int applyId, int min, int year,
                                                        List<WorkExperienceItem> workList) throws ApiException, IOException {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            // apply_id is left out only for -1 and 0, as in the other second steps.
            if (applyId != -1 && applyId != 0) {
                writer.name("apply_id").value(applyId);
            }
            writer.name("min_capital").value(min);
            // The year count goes under the key "experience", which is separate from the
            // experience_array of work entries.
            writer.name("experience").value(year);
            // 工作经历不为空时也要保证编辑完整
            if (workList != null && workList.size() > 0 && workList.get(0).getStartTime() > 0L
                    && workList.get(0).getEndTime() > 0L && !TextUtils.isEmpty(workList.get(0).getCompany())
                    && !TextUtils.isEmpty(workList.get(0).getWorkContent())) {
                // Only the first entry is checked for completeness: both times above 0 and a
                // non-empty company and content. Later entries are sent as they are, even if
                // blank. A null or empty list, or an incomplete first entry, leaves out
                // experience_array.
                JSONArray jsonArray = new JSONArray();
                for (WorkExperienceItem item : workList) {
                    JSONObject object = new JSONObject();
                    // Start and end times are put as the long values the item returns; no unit
                    // conversion happens here.
                    object.put("start_time", item.getStartTime());
                    object.put("end_time", item.getEndTime());
                    object.put("company", item.getCompany());
                    object.put("work_content", item.getWorkContent());
                    jsonArray.put(object);
                }
                // Like case_array, this is sent as a JSON string holding the serialized array, not
                // as a nested array.
                writer.name("experience_array").value(jsonArray.toString());
            }
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_trader_recruit_step_two";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 服务申请，提交固定格式，第二步
     */
    public static JSONObject submitTradeApplyStepTwo(int uid, int applyId, int status, int back, String code,
                                                     String remark, List<StockPositionItem> positionItems) throws ApiException, IOException {
        // This step sends the experience status, the expected return, an optional invite code and
        // remark, and stock positions.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            // apply_id is left out only for -1 and 0, so it is included for any other value,
            // negatives among them.
            if (applyId != -1 && applyId != 0) {
                writer.name("apply_id").value(applyId);
            }
            writer.name("exp_status").value(status);
            writer.name("expect_return").value(back);
            // The invite code and remark are each left out when null or empty, while exp_status
            // and expect_return are always sent.
            if (!TextUtils.isEmpty(code)) {
                writer.name("invite_code").value(code);
            }
            if (!TextUtils.isEmpty(remark)) {
                writer.name("other_require").value(remark);
            }
            // 股票仓位不为空时也要保证编辑完整
            if (positionItems != null && positionItems.size() > 0 && !TextUtils.isEmpty(positionItems.get(0).getStockCode())
                    && positionItems.get(0).getCount() > 0) {
                // The positions go into position_array only when the first item has a non-empty
                // stock code and a count above 0. Later items are not checked. For example,
                // [{"600000",100},{"",0}] sends both entries.
                JSONArray jsonArray = new JSONArray();
                for (StockPositionItem item : positionItems) {
                    JSONObject object = new JSONObject();
                    object.put("stock_code", item.getStockCode());
                    object.put("count", item.getCount());
                    jsonArray.put(object);
                }
                // The array is sent string-encoded, like the other *_array fields in this class.
                writer.name("position_array").value(jsonArray.toString());
            }
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_trade_apply_step_two";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 服务申请
     */
    public static JSONObject sendTradeApply(int uid, int applyId, int teamId) throws ApiException, IOException {
        // This binds an application to a team by sending both ids together.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            // Unlike the form steps, apply_id is always written here, even when it is 0 or -1, so
            // the caller must pass a real id.
            writer.name("apply_id").value(applyId);
            writer.name("team_id").value(teamId);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/ts_2_0_0/t_send_trade_apply";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 获取我的代金券
     */
    public static JSONObject getMyCoupon(int uid) throws ApiException, IOException {
        // The body holds only u_id, posted under a wallet service path instead of the team-service
        // path the methods above use.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/wallet_2_0_0/get_my_coupon";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }

    /**
     * 老用户领取代金券
     */
    public static JSONObject grantOldUserCoupon(int uid) throws ApiException, IOException {
        // The body holds only u_id, posted under a user service path. Error handling matches every
        // other method, so a refused grant arrives as an ApiException carrying the server's errno.
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(uid);
            writer.endObject();
            writer.close();

            String urlStr = "http://www.server.example/cgi/touhu/user_2_0_0/old_user_grant_get_coupon";
            String result = HttpUtils.postJson(urlStr, stringWriter.toString());
            if (result != null && !result.isEmpty()) {
                JSONObject jsonObject = new JSONObject(result);
                int errno = jsonObject.optInt("errno", 40000);
                if (errno == 0) {
                    return jsonObject;
                }
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "\u7f51\u7edc\u901a\u4fe1\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", 40000);
    }
}
