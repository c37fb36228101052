/*
 * Wraps each server endpoint the app uses in one static method that builds a JSON request body
 * with Android's JsonWriter, posts it through HttpUtils.postJson and interprets the text that
 * comes back. Each reply is parsed into a JSONObject whose errno field decides the outcome: 0
 * returns the object or a value taken from it, and any other code raises an ApiException built
 * from the reply's err_msg and errno. A null or empty reply, or one that cannot be parsed, ends in
 * an ApiException with a fixed message and code 40000, except in the methods that return a
 * sentinel such as -1, 40000 or false instead. Whether an IOException from the transport reaches
 * the caller or is folded into that generic failure depends on each method's catch clause. The
 * methods keep no state between calls. fetchJsonFromUrl alone issues its own GET through a
 * per-call Apache connection manager, and it uses sneakyThrow to rethrow failures without
 * declaring them.
 */
package com.syletro.itouhu.api;

import android.text.TextUtils;
import android.util.JsonWriter;

import com.syletro.itouhu.data.ItemInfo;
import com.syletro.itouhu.data.UserInfo;
import com.syletro.itouhu.exception.ApiException;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
    private static final String TAG = ServerApi.class.getSimpleName();

    /**
     * Logs in with phone and password and returns the whole reply when errno is 0. A null clientId
     * is not omitted: Android's JsonWriter writes a null String as JSON null. Only JSONException
     * is caught, so an IOException raised while writing or posting leaves this method unchanged
     * instead of becoming the generic 40000 failure.
     */
    public static JSONObject loginByPhone(String phone, String passwd, String clientId)
            throws ApiException, IOException {
        // Stays null on every path that falls through to the final throw; it is read only after a
        // successful parse.
        JSONObject result = null;

        // The guard throws NullPointerException before any request is built, so bad input never
        // reaches the network and is not reported as an ApiException.
        if (phone == null || passwd == null) {
            throw new NullPointerException("invalid params");
        }

        try {
            StringWriter stringWriter = new StringWriter();
            // The writer appends straight into stringWriter, so the body text exists only in that
            // buffer until toString is called after close.
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_pn").value(phone);
            writer.name("u_pwd").value(passwd);
            writer.name("u_getui_id").value(clientId);
            writer.endObject();
            // close must follow endObject: closing a JsonWriter whose object is still open throws
            // IOException ("Incomplete document"), which here would escape as an IOException.
            writer.close();

            // The body's key order follows the writer calls, e.g.
            // {"u_pn":"...","u_pwd":"...",...}, and postJson receives that exact text.
            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/user_login_phone",
                    stringWriter.toString()
            );

            // A null or zero-length reply skips parsing entirely and drops to the generic failure
            // at the end of the method.
            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                // optInt returns the 40000 default when errno is absent or not numeric, so a reply
                // lacking the field is treated as a failure with code 40000 rather than as
                // success.
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    // The exception gets -1 as its first argument, the reply's err_msg (an empty
                    // string when the key is missing) and the same errno read again with the same
                    // 40000 default.
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object only has its stack trace printed here; control
            // then continues to the generic exception below.
            e.printStackTrace();
        }

        // Reached for an empty reply and for an unparsable one; both become the same fixed
        // network-error message with code 40000, so callers cannot tell them apart.
        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Logs in with an external account identified by unionId, sending its profile fields
     * alongside. There is no null guard here, unlike the phone login: every String argument may be
     * null and is then written as JSON null. gender goes out as a number under "sex". Only
     * JSONException is caught, so transport IOExceptions propagate.
     */
    public static JSONObject loginByWeixin(String unionId, String nickName, String headImgUrl, int gender,
                                           String city, String province, String country, String clientId)
            throws ApiException, IOException {
        JSONObject result = null;
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("unionid").value(unionId);
            writer.name("nickname").value(nickName);
            writer.name("headimgurl").value(headImgUrl);
            // value(int) is resolved to JsonWriter.value(long), so the gender is written as a
            // plain JSON number, e.g. "sex":1.
            writer.name("sex").value(gender);
            writer.name("city").value(city);
            writer.name("province").value(province);
            writer.name("country").value(country);
            writer.name("u_getui_id").value(clientId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/user_login_weixin",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                // From here the flow matches the phone login: errno 0 returns the whole parsed
                // reply to the caller.
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }


    /**
     * Fetches one user's profile and copies a fixed subset into a new UserInfo: the requested id
     * plus age, industry, career, signature and grade. Other reply fields, nickname and gender
     * among them, are not read. Only JSONException is caught, so an IOException from the post
     * reaches the caller.
     */
    public static UserInfo getUserProfile(int userId)
            throws ApiException, IOException {
        // The UserInfo is created before the request but returned only on errno 0; on every
        // failure it is discarded.
        UserInfo info = new UserInfo();
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id")
                    .value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/get_user_info",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    // userId comes from the argument, not from the reply, so the returned object
                    // always carries the id that was asked for.
                    info.setUserId(userId);
                    // optInt yields 0 and optString yields "" for missing keys, so a sparse reply
                    // still produces a fully populated object, e.g. a reply without u_sig gives
                    // signature "".
                    info.setAge(result.optInt("u_age"));
                    info.setIndustry(result.optInt("u_ind"));
                    info.setCareer(result.optString("u_car"));
                    info.setSignature(result.optString("u_sig"));
                    info.setGrade(result.optInt("u_gr"));

                    return info;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Registers a phone account, sending the password, a type code, the SMS code and its message
     * id together with the client id. Both JSONException and IOException are caught, so a
     * transport failure surfaces as the generic 40000 ApiException rather than as the declared
     * IOException.
     */
    public static JSONObject registerByPhone(String phone, String passwd, int type, String smsCode,
                                             int msgId, String getuiId)
            throws ApiException, IOException {
        JSONObject result = null;

        // Only phone and password are checked; a null smsCode or getuiId is sent as JSON null.
        if (phone == null || passwd == null) {
            throw new NullPointerException("invalid params");
        }

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_pn").value(phone);
            writer.name("u_pwd").value(passwd);
            // type and msgId are ints and are written as JSON numbers, while smsCode stays a JSON
            // string even when it consists of digits.
            writer.name("u_t").value(type);
            writer.name("u_getui_id").value(getuiId);
            writer.name("msg_id").value(msgId);
            writer.name("sms_code").value(smsCode);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/user_register_phone",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000); // 未知错误

    }


    /**
     * Resets the password of a phone account using an SMS code and its message id. On success the
     * returned UserInfo is built from the arguments, phone and new password, not from anything in
     * the reply. Only JSONException is caught, so an IOException reaches the caller.
     */
    public static UserInfo resetPasswordByPhone(String phone, String passwd, String smsCode, int msgId)
            throws ApiException, IOException {
        // Filled and returned only after errno 0; earlier failures leave it unused.
        UserInfo info = new UserInfo();
        JSONObject result;
        if (phone == null || passwd == null) {
            throw new NullPointerException("invalid params");
        }

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_pn").value(phone);
            writer.name("u_pwd").value(passwd);
            writer.name("msg_id").value(msgId);
            writer.name("sms_code").value(smsCode);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/user_reset_passwd_phone",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    // The returned object carries the plaintext password that was just sent, so
                    // whoever keeps it holds the new credential.
                    info.setPhoneNum(phone);
                    info.setPassWd(passwd);

                    return info;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000); // 未知错误
    }


    /**
     * Changes a phone account's password given the old and new values; all three strings must be
     * non-null. The old password is sent under u_pwd_old and the new one under u_pwd, and the
     * returned UserInfo carries the new one. IOExceptions propagate because only JSONException is
     * caught.
     */
    public static UserInfo modifyPasswordByPhone(String phone, String oldPasswd, String newPasswd)
            throws ApiException, IOException {
        UserInfo info = new UserInfo();
        JSONObject result;
        // Any one null argument of the three stops the call before a request is built.
        if (phone == null || oldPasswd == null || newPasswd == null) {
            throw new NullPointerException("invalid params");
        }

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_pn").value(phone);
            writer.name("u_pwd_old").value(oldPasswd);
            writer.name("u_pwd").value(newPasswd);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/user_modify_passwd_phone",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    info.setPhoneNum(phone);
                    info.setPassWd(newPasswd);

                    return info;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Requests the software brief list for the client's version number, sent as c_sver, and
     * returns the whole reply. IO and JSON failures both end in the generic 40000 ApiException.
     */
    public static JSONObject getSoftwareBriefList(int softwareVersion) throws ApiException, IOException {
        JSONObject result = null;
        // Assigned from the reply and tested once; its initial 0 is never used as a result.
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("c_sver").value(softwareVersion);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/software/cgi/get_software_brief_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches the details of one software entry and maps them into a new ItemInfo: description,
     * feature text and the three update counts keyed s_upd, s_upw and s_upm. The id comes from the
     * argument. The timestamp is set locally rather than read from the reply, marking when the
     * data was fetched.
     */
    public static ItemInfo getSoftwareDetail(int softwareId) throws ApiException, IOException {
        ItemInfo info;
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("s_id").value(softwareId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/software/cgi/get_software_detail",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    // The ItemInfo is created only after errno 0, so no partial object is built
                    // for a failed reply.
                    info = new ItemInfo();
                    info.setId(softwareId);
                    info.setDescription(result.optString("s_dsc"));
                    info.setFeatureText(result.optString("s_ft"));
                    // Missing update counts read as 0 through optInt, indistinguishable from a
                    // genuine zero.
                    info.setUpdateDay(result.optInt("s_upd"));
                    info.setUpdateWeek(result.optInt("s_upw"));
                    info.setUpdateMonth(result.optInt("s_upm"));
                    // Seconds since the epoch by integer division, e.g. 1700000000999 ms gives
                    // 1700000000; the milliseconds are dropped, not rounded.
                    info.setTimestamp(System.currentTimeMillis() / 1000L);
                    return info;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Creates an order for a software id and user over a time window and returns the whole reply.
     * Both times are longs written as JSON numbers under o_st and o_et. No check that the end
     * follows the start is made here.
     */
    public static JSONObject sendOrder(int softwareId, int userId, long orderStartTime,
                                       long orderEndTime) throws ApiException, IOException {
        JSONObject result = null;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("s_id").value(softwareId);
            writer.name("u_id").value(userId);
            writer.name("o_st").value(orderStartTime);
            writer.name("o_et").value(orderEndTime);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/order_send",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Asks for the current status of the caller's orders. Each map supplies o_id and a numeric
     * o_stat, and orders in the skipped statuses are left out of the request. The reply is
     * returned whole.
     */
    public static JSONObject getOrderStatus(int userId, List<Map<String, String>> orders) throws ApiException, IOException {
        JSONObject result = null;
        int errno = 0;

        try {
            // Collects one small object per remaining order; its JSON text is embedded in the
            // request body below.
            JSONArray jsonArray = new JSONArray();

            // A null orders list throws NullPointerException at this loop, which no catch here
            // handles.
            for (Map<String, String> order : orders) {
                JSONObject item = new JSONObject();
                // Integer.valueOf throws NumberFormatException for a missing (null) or non-numeric
                // o_stat; that exception is neither a JSONException nor an IOException, so it
                // leaves the method uncaught.
                int orderStatus = Integer.valueOf(order.get("o_stat"));
                if (orderStatus == 6 || orderStatus == 8 || orderStatus == 7 || orderStatus == 0 || orderStatus == 9) {
                    continue; // orders in these statuses are not sent
                }
                // JSONObject.put with a null value removes the key, so an order whose map lacks
                // o_id is sent with only its o_stat.
                item.put("o_id", order.get("o_id"));
                // The status is written back as a number even though the map holds it as a string,
                // e.g. "3" becomes 3.
                item.put("o_stat", orderStatus);
                jsonArray.put(item);
            }

            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            // items holds the array's JSON text as a string, not a nested array. For orders {o_id
            // "a", o_stat "3"} and {o_id "b", o_stat "6"} the body is
            // {"u_id":...,"items":"[{\"o_id\":\"a\",\"o_stat\":3}]"}. An empty or fully filtered
            // list still sends "[]".
            writer.name("items").value(jsonArray.toString());
            writer.endObject();
            writer.close();

            // Kept in a local only to pass to postJson; the text is identical to what the other
            // methods pass inline.
            String jsonContent = stringWriter.toString();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/get_order_status",
                    jsonContent
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Grabs an order by presenting its password, naming the rentable software id under rs_id. It
     * returns errno, which is 0 on the only successful path. Only JSONException is caught, so
     * IOExceptions propagate.
     */
    public static int grabOrderWithPassword(String orderId, int userId, int rentableSoftwareId,
                                            String orderPassword) throws ApiException, IOException {
        JSONObject result;
        // The -1 is overwritten before any return; the method returns this variable only after it
        // has been set to 0.
        int errno = -1;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("o_id").value(orderId);
            writer.name("u_id").value(userId);
            writer.name("rs_id").value(rentableSoftwareId);
            writer.name("o_spwd").value(orderPassword);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/order_grab_send_pwd",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Cancels an order with a numeric reason and optional free text, returning 0 on success. Only
     * JSONException is caught, so an IOException from the post reaches the caller.
     */
    public static int cancelOrder(String orderId, int userId, int orderCanceledReason,
                                  String orderCanceledOther) throws ApiException, IOException {
        JSONObject result;
        int errno = -1;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("o_id").value(orderId);
            writer.name("u_id").value(userId);
            writer.name("o_cr").value(orderCanceledReason);
            // When orderCanceledOther is null the o_cro key is left out entirely instead of being
            // sent as JSON null, e.g. {"o_id":"...","u_id":5,"o_cr":2}.
            if (orderCanceledOther != null) {
                writer.name("o_cro").value(orderCanceledOther);
            }
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/order_cancel",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Files a complaint against an order with a reason id and optional text. It returns true on
     * errno 0 and false, instead of throwing, when the reply is empty or when parsing or the
     * transport fails. A nonzero errno still raises an ApiException.
     */
    public static boolean complainOrder(String orderId, int userId, int orderComplaintReasonId,
                                  String orderComplainOther) throws ApiException, IOException {
        JSONObject result;
        int errno = -1;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("o_id").value(orderId);
            writer.name("u_id").value(userId);
            writer.name("cp_id").value(orderComplaintReasonId);
            // A null orderComplainOther omits cp_other rather than sending null.
            if (orderComplainOther != null) {
                writer.name("cp_other").value(orderComplainOther);
            }
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/order_complaint",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return true;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        // false covers the empty reply and the caught JSON or IO failures alike, so callers cannot
        // tell which one occurred.
        return false;
    }

    /**
     * Rates an order with a rating option and an optional score, returning 0 on success. Only
     * JSONException is caught, so IOExceptions propagate.
     */
    public static int commentOrder(String orderId, int userId, int ratingOption,
                                    int ratingScore) throws ApiException, IOException {
        JSONObject result;
        int errno = -1;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("o_id").value(orderId);
            writer.name("u_id").value(userId);
            writer.name("o_rop").value(ratingOption);
            // Only positive scores are sent: ratingScore 0 or -1 leaves o_rsw out, giving a body
            // with just o_id, u_id and o_rop.
            if (ratingScore > 0) {
                writer.name("o_rsw").value(ratingScore);
            }
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/order_comment",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches a page of grabbable orders starting from timeStamp, which acts as the paging cursor,
     * and returns the reply whole.
     */
    public static JSONObject getGrabOrderList(int userId, long timeStamp) throws ApiException, IOException {
        JSONObject result = null;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("time_stamp").value(timeStamp);
            // The page size is fixed at 12 here; callers cannot ask for more per request.
            writer.name("req_num").value(12);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/order_grab_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Asks for the status of one order for this user and returns the reply whole; IO and JSON
     * failures both become the generic ApiException.
     */
    public static JSONObject checkOrderStatus(int userId, String orderId) throws ApiException, IOException {
        JSONObject result = null;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("o_id").value(orderId);
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/check_order_status",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Grabs an order immediately, with no password, for this user and returns the reply whole.
     */
    public static JSONObject grabOrderNow(String orderId, int userId) throws ApiException, IOException {
        JSONObject result = null;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("o_id").value(orderId);
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/order_grab_now",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Returns the list of cancel or complaint reasons for typeId, posting to one of two endpoints.
     */
    public static JSONObject getCancelOrComplaintReasons(int typeId, int whichOne) // whichOne: 0 cancel, otherwise complaint
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            // The key name and the endpoint are picked by the same test, so cr_t always goes to
            // the cancel list and cp_t to the complaint list; any nonzero whichOne, such as 1 or
            // -1, takes the complaint branch.
            if (whichOne == 0) {
                writer.name("cr_t").value(typeId);
            } else {
                writer.name("cp_t").value(typeId);
            }
            writer.endObject();
            writer.close();

            String rsp;
            if (whichOne == 0) {
                rsp = HttpUtils.postJson(
                        "http://www.server.example/user_info/cgi/get_cancel_reason_list",
                        stringWriter.toString()
                );
            } else {
                rsp = HttpUtils.postJson(
                        "http://www.server.example/user_info/cgi/get_complaint_reason_list",
                        stringWriter.toString()
                );
            }

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Updates a single profile field, chosen by updateType, and returns a UserInfo holding only
     * userId and that field. Types 1, 2 and 3 carry a number inside the string data; the others
     * send data as text. The head image update (6) takes the stored image location from the reply.
     */
    public static UserInfo updateUserProfileField(int userId, int updateType, String data)
            throws ApiException, IOException {
        JSONObject result;
        // Every case that reaches the post assigns a URL; the default branch throws before the
        // post, so the empty string is never sent.
        String requestUrl = "";

        try {
            UserInfo info = new UserInfo();
            info.setUserId(userId);
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            // Accepted types are 0, 1, 2, 3, 6, 8 and 10, listed out of numeric order; any other
            // value, e.g. 4, 5, 7 or 9, reaches default.
            switch (updateType) {
                case 0: // nick name
                    writer.name("u_id").value(userId);
                    writer.name("u_nn").value(data);
                    requestUrl = "http://www.server.example/cgi/touhu/user_2_0_0/update_user_nickname";
                    info.setNickName(data);
                    break;
                case 1: // gender
                    writer.name("u_id").value(userId);
                    // Integer.valueOf(data) throws NumberFormatException for null or text such as
                    // "abc"; no catch here handles it, so it leaves the method before any request.
                    writer.name("u_sex").value(Integer.valueOf(data));
                    requestUrl = "http://www.server.example/cgi/touhu/user_2_0_0/update_user_gender";
                    info.setGender(Integer.valueOf(data));
                    break;
                case 6: // headImg
                    writer.name("u_id").value(userId);
                    // The image travels as a JSON string under photo, in whatever encoding the
                    // caller chose.
                    writer.name("photo").value(data);
                    requestUrl = "http://www.server.example/cgi/touhu/user_2_0_0/update_user_head";
                    // The head field briefly holds the endpoint's own address; on success it is
                    // replaced by u_head below, so the caller never receives this interim value.
                    info.setHead("http://www.server.example/cgi/touhu/user_2_0_0/update_user_head");
                    break;
                case 8: // signature
                    writer.name("u_id").value(userId);
                    writer.name("u_sig").value(data);
                    requestUrl = "http://www.server.example/cgi/touhu/user_2_0_0/update_user_signature";
                    info.setSignature(data);
                    break;
                case 2: // age
                    writer.name("u_id").value(userId);
                    writer.name("u_age").value(Integer.valueOf(data));
                    requestUrl = "http://www.server.example/cgi/touhu/user_2_0_0/update_user_age";
                    info.setAge(Integer.valueOf(data));
                    break;
                case 3: // industry
                    writer.name("u_id").value(userId);
                    writer.name("u_ind").value(Integer.valueOf(data));
                    requestUrl = "http://www.server.example/cgi/touhu/user_2_0_0/update_user_industry";
                    info.setIndustry(Integer.valueOf(data));
                    break;
                case 10: // career
                    writer.name("u_id").value(userId);
                    writer.name("u_car").value(data);
                    requestUrl = "http://www.server.example/cgi/touhu/user_2_0_0/update_user_career";
                    info.setCareer(data);
                    break;
                default:
                    // Closing the object first keeps close from throwing "Incomplete document", so
                    // the ApiException below is raised instead of an IOException from close.
                    writer.endObject();
                    writer.close();
                    throw new ApiException(-1, "网络通信错误，请重试", 40000);
            }
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    requestUrl,
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    // For the image update, u_head from the reply replaces the interim value; a
                    // reply without u_head leaves the head as "".
                    if (updateType == 6) { //headImg
                        info.setHead(result.optString("u_head"));
                    }
                    // Fields other than userId and the updated one keep UserInfo's defaults, so
                    // the object is a partial view to merge, not a full profile.
                    return info;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Changes the account's phone number after SMS verification by code and message id. On success
     * it returns a new UserInfo holding only the id and the new phone.
     */
    public static UserInfo updateUserPhone(int userId, String phone, String smsCode,
                                                  int msgId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("u_pn").value(phone);
            writer.name("msg_id").value(msgId);
            writer.name("sms_code").value(smsCode);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/update_user_phone",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(userId);
                    userInfo.setPhoneNum(phone);
                    return userInfo;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches order history from the timeStamp cursor with a fixed page size of 20 and returns the
     * reply whole.
     */
    public static JSONObject getOrderHistoryList(int userId, long timeStamp) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("time_stamp").value(timeStamp);
            // 20 here against 12 for the grab list; each list keeps its own fixed page size.
            writer.name("req_num").value(20);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/order_get_history_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);

    }

    /**
     * Fetches one past order's detail for this user and returns the reply whole.
     */
    public static JSONObject getOrderHistoryDetail(int userId, String orderId) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("o_id").value(orderId);
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/order_get_history_detail",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Lists the user's ongoing orders in a single request with no paging parameters.
     */
    public static JSONObject getOngoingOrderList(int userId) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/get_ongoing_order_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);

    }

    /**
     * Requests the software directory list. The version goes under cver here, while the brief list
     * sends it as c_sver; each endpoint keeps its own key.
     */
    public static JSONObject getSoftwareDirectoryList(int cver) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("cver").value(cver);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/software/cgi/get_software_directory_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Returns the reply holding the user's account balance; both IO and JSON failures become the
     * generic ApiException.
     */
    public static JSONObject getAccountBalance(int userId) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/wallet_2_0_0/get_account_balance",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Applies to withdraw withdrawBalance, an int amount whose unit is set by the server, verified
     * by the pay password. Both the bank card id and the card's full details are sent in one body.
     * Null strings among the card details go out as JSON null.
     */
    public static JSONObject withdrawApply(int userId,
                                           int withdrawBalance,
                                           int bankcardId,
                                           String userPayPassword,
            //bankcard related
                                           String bankName,
                                           String bankBranchName,
                                           String accountName,
                                           String bankAccount) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            // The amount is an int, so a fractional value has to be expressed in whatever smaller
            // unit the server counts.
            writer.name("wd_b").value(withdrawBalance);
            writer.name("u_ppwd").value(userPayPassword);
            writer.name("bc_id").value(bankcardId);
            writer.name("bc_bnm").value(bankName);
            writer.name("bc_babnm").value(bankBranchName);
            writer.name("bc_anm").value(accountName);
            writer.name("bc_a").value(bankAccount);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/wallet_2_0_0/withdraw_apply",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches balance history of a given request type from the timeStamp cursor, nine entries per
     * page.
     */
    public static JSONObject getAccountBalanceDetail(int userId, int requestType, long timeStamp)
            throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("bd_req_t").value(requestType);
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(9);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/wallet_2_0_0/get_account_balance_detail",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                // A returned object may therefore carry a nonzero errno, and callers must read
                // errno from it to tell a full success from these two codes.
                if (errno == 0 || errno == 10010 || errno == 10011) { // 10010 and 10011 are handed to the caller too
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Sets a new pay password and returns true on success. The check just before the return makes
     * the returned value true in every case that returns; failures throw instead. Only
     * JSONException is caught, so IOExceptions propagate.
     */
    public static boolean setPayPassword(int userId, String newPayPassword) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("u_ppwd").value(newPayPassword);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/wallet_2_0_0/set_pay_passwd",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno == 0;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Checks the current pay password on the server and returns the reply whole; the outcome of
     * the check has to be read from that object.
     */
    public static JSONObject verifyPayPassword(int userId, String oldPayPassword) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("u_ppwd").value(oldPayPassword);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/wallet_2_0_0/verify_pay_passwd",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Returns u_ppwd_stat from the reply, the pay password status, defaulting to 0 when the field
     * is absent, so a missing field and a status of 0 look the same. IOExceptions propagate
     * because only JSONException is caught.
     */
    public static int queryPayPasswordStatus(int userId)
            throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/wallet_2_0_0/query_pay_passwd_status",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result.optInt("u_ppwd_stat", 0);
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Submits an identity number for verification and returns 0 on success. An empty reply or a
     * caught JSON or IO failure returns 40000 rather than throwing; a nonzero server errno still
     * throws.
     */
    public static int verifyPersonCertification(int userId, String identifyId)
            throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("u_idn").value(identifyId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/verify_person_certification",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        // 40000 matches the code the other methods put into their generic exception, delivered
        // here as a return value instead.
        return 40000;
    }

    /**
     * Returns the reply describing the user's identity certification status.
     */
    public static JSONObject queryPersonCertificationStatus(int userId) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/query_person_certification_status",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                        result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Submits a real name and identity number for certification. It returns 0 on success and 40000
     * when the reply is empty or a JSON or IO failure is caught, and throws on a nonzero errno.
     */
    public static int submitPersonCertification(int userId, String userName, String identifyId)
            throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("u_idnm").value(userName);
            writer.name("u_idn").value(identifyId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                "http://www.server.example/cgi/touhu/user_2_0_0/submit_person_certification",
                stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return 40000;
    }

    /**
     * Adds a bank card and returns the new card id from bc_id. -1 comes back both when bc_id is
     * missing from a successful reply and when the reply is empty or a failure is caught, so -1
     * does not tell the two apart.
     */
    public static int submitAddingBankcard(int userId, String bankCardName, String bankBranchName,
                                           String userName, String bankCardNumber)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("bc_bnm").value(bankCardName);
            writer.name("bc_babnm").value(bankBranchName);
            writer.name("bc_anm").value(userName);
            writer.name("bc_a").value(bankCardNumber);
            writer.endObject();
            writer.close();

            // The card number is sent as given, with no formatting or validation here.
            String rsp = HttpUtils.postJson("http://www.server.example/cgi/touhu/bankcard_2_0_0/submit_adding_bankcard",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result.optInt("bc_id", -1);
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                        result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Deletes a bank card by id, returning 0 on success and -1 on an empty reply or a caught
     * failure.
     */
    public static int deleteBankcard(int userId, int bankCardId)
            throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("bc_id").value(bankCardId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/bankcard_2_0_0/delete_bankcard",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns the reply listing the user's bank cards.
     */
    public static JSONObject getBankcardList(int userId) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/bankcard_2_0_0/get_bankcard_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Returns the reply listing the user's rentable software entries.
     */
    public static JSONObject getRentableSoftwareList(int userId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id")
                    .value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/software/cgi/get_rentable_software_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Registers a rentable software entry and returns the new rs_id, or -1 when that field is
     * missing or the call fails without a server errno. ssoId is sent under s_nm and orderSun
     * under o_sun.
     */
    public static int addRentableSoftware(int userId, int softwareId, String ssoId,
                                          String orderSun)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id")
                    .value(userId);
            writer.name("s_id").value(softwareId);
            writer.name("s_nm").value(ssoId);
            writer.name("o_sun").value(orderSun);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/software/cgi/add_rentable_software",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result.optInt("rs_id", -1);
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Updates a rentable entry identified by rs_id, resending its software id and the two string
     * fields. It returns 0 on success and -1 on an empty reply or a caught failure.
     */
    public static int updateRentableSoftware(int userId, int rentableSoftwareId,
                                             int softwareId, String ssoId,
                                             String orderSun)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id")
                    .value(userId);
            writer.name("rs_id")
                    .value(rentableSoftwareId);
            writer.name("s_id")
                    .value(softwareId);
            writer.name("s_nm").value(ssoId);
            writer.name("o_sun").value(orderSun);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/software/cgi/update_rentable_software",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Deletes a rentable entry. The body has the same shape as the update, software id and string
     * fields included, and the return follows the same 0 / -1 rule.
     */
    public static int deleteRentableSoftware(int userId, int rentableSoftwareId,
                                             int softwareId, String ssoId,
                                             String orderSun)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id")
                    .value(userId);
            writer.name("rs_id")
                    .value(rentableSoftwareId);
            writer.name("s_id")
                    .value(softwareId);
            writer.name("s_nm").value(ssoId);
            writer.name("o_sun").value(orderSun);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/software/cgi/delete_rentable_software",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                              result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Queries the rentable setting status, but the value returned is errno, 0 on success, rather
     * than any field of the reply. The caller learns only whether the call succeeded; 40000 is
     * returned when the reply is empty or a failure is caught.
     */
    public static int getRentableSettingStatus(int userId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id")
                    .value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/software/cgi/get_rentable_setting_status",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return 40000;
    }

    /**
     * Returns the reply holding the user name list tied to one order.
     */
    public static JSONObject getUsernameList(int userId, String orderId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("o_id").value(orderId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/get_username_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Asks the server to prepare payment for an order, sending software id, time window and the
     * total amount as an int, and returns the reply whole for the payment step that follows.
     */
    public static JSONObject orderPrepayBaidu(int userId, String orderId, int softwareId,
                                              long orderStartTime, long orderEndTime,
                                              int totalAmount)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("o_id").value(orderId);
            writer.name("s_id").value(softwareId);
            writer.name("o_st").value(orderStartTime);
            writer.name("o_et").value(orderEndTime);
            writer.name("o_ta").value(totalAmount);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/pay/order_prepay_baidupay",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);

    }

    /**
     * Returns the result field of the payment query, or -1 when that field is absent. Only
     * JSONException is caught, so an IOException reaches the caller.
     */
    public static int queryPayResult(int userId, String orderId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("o_id").value(orderId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/pay/query_pay_result",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result.optInt("result", -1);
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Submits a request to support new software. The price and the three update counts arrive as
     * strings and are written as JSON strings, not numbers, e.g. "s_upd":"3". It returns 0 on
     * success and 40000 on an empty reply or a caught failure.
     */
    public static int applySupportSoftware(int userId, String softwareName, String singleCapitalCost,
                                              String updateDay, String updateWeek, String updateMonth)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("s_nm").value(softwareName);
            writer.name("s_fp").value(singleCapitalCost);
            writer.name("s_upd").value(updateDay);
            writer.name("s_upw").value(updateWeek);
            writer.name("s_upm").value(updateMonth);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/feedback/apply_support_software",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return 40000;
    }

    /**
     * Checks whether the user may withdraw and returns the reply whole.
     */
    public static JSONObject checkWithdrawCondition(int userId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();


            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/wallet_2_0_0/check_withdraw_condition",
                    stringWriter.toString()
            );

            // TextUtils.isEmpty is true for null and for "", the same test the other methods spell
            // out by hand.
            if (!TextUtils.isEmpty(rsp)) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Returns the amount breakdown of one order for this user.
     */
    public static JSONObject getOrderAmountDetail(int userId, String orderId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("o_id").value(orderId);
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/order/get_order_amount_detail",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches a liver's info by liver_id, adding u_id only for a positive userId so anonymous
     * viewers can ask too. Only JSONException is caught, so IOExceptions propagate.
     */
    public static JSONObject getLiverInfo(int liverId, int userId) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            // A userId of 0 or below leaves u_id out of the body, e.g. {"liver_id":7}.
            if (userId > 0) {
                writer.name("u_id").value(userId);
            }
            writer.name("liver_id").value(liverId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/get_liver_info",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Returns the reply listing the livers this user follows.
     */
    public static JSONObject getFollowLiverList(int userId) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/get_follow_liver_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches one page of livers, ten at a time from offset nextStart, sorted and filtered by the
     * given values. u_id is sent only for a positive userId, and null filters are written as JSON
     * null.
     */
    public static JSONObject getLiverCollectionList(int userId, int nextStart, int sortMode,
                                                    String goodAtFilter, String careerTitleFilter,
                                                    String rolesFilter) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            if (userId > 0) {
                writer.name("u_id").value(userId);
            }
            writer.name("next_start").value(nextStart);
            // The page size is fixed at 10, so the next call would pass nextStart + 10 if the
            // server counts by position.
            writer.name("req_num").value(10);
            writer.name("sort_mode").value(sortMode);
            writer.name("good_at_filter").value(goodAtFilter);
            writer.name("career_title_filter").value(careerTitleFilter);
            writer.name("role_filter").value(rolesFilter);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/get_liver_collection_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches ten live content entries around timeStamp. getFutherToda 0 selects the earlier
     * endpoint and any other value the later one. u_id is added only for a positive userId.
     */
    public static JSONObject getLiveContentList(int liverId, long timeStamp, int getFutherToda,
                                                int userId) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("liver_id").value(liverId);
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(10);
            if (userId > 0) {
                writer.name("u_id").value(userId);
            }
            writer.endObject();
            writer.close();

            String url;
            // Only the exact value 0 selects the earlier list; 1, 2 or -1 all ask for later
            // content.
            if (getFutherToda == 0) {
                url = "http://www.server.example/cgi/touhu/stock_live_2_0_0/get_earlier_live_content_list";
            } else {
                url = "http://www.server.example/cgi/touhu/stock_live_2_0_0/get_later_live_content_list";
            }

            String rsp = HttpUtils.postJson(
                    url,
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Sets the follow status of a liver for this user, returning 0 on success and -1 on an empty
     * reply or a caught failure.
     */
    public static int changeFollowStatus(int userId, int liverId, int followStatus) throws ApiException, IOException {
        JSONObject result;
        int errno;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("liver_id").value(liverId);
            writer.name("liver_follow_status").value(followStatus);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/change_follow_status",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns the reply stating whether this user follows the given liver.
     */
    public static JSONObject getFollowStatus(int userId, int liverId) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("liver_id").value(liverId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/get_follow_status",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Sends a question to a liver. The throws clause lists only ApiException, because the
     * IOException that JsonWriter or postJson may raise is caught inside.
     */
    public static JSONObject sendQuestion(int userId, int liverId, String content) throws ApiException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("liver_id").value(liverId);
            writer.name("s_content").value(content);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/send_question",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Posts a live entry for a liver, with an optional image address; asVip is sent as vip_content
     * 1 or 0.
     */
    public static JSONObject sendLive(boolean asVip, int userId, int liverId, String content,
                                      String imageUrl) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            // The boolean becomes a number, so asVip true gives "vip_content":1.
            writer.name("vip_content").value(asVip ? 1 : 0);
            writer.name("u_id").value(userId);
            writer.name("liver_id").value(liverId);
            writer.name("s_content").value(content);
            writer.name("image").value(imageUrl);
            writer.endObject();
            writer.close();

            String url;
            url = "http://www.server.example/cgi/touhu/stock_live_2_0_0/send_live";

            String rsp = HttpUtils.postJson(
                    url,
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Posts a moments commentary with optional images and returns the reply whole.
     */
    public static JSONObject sendMomentsCommentary(int userId, String content,
                                                   List<String> imageUrls) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("s_content").value(content);
            // A null list omits image_array entirely, while an empty list sends the string "[]".
            if (imageUrls != null) {
                JSONArray rootArray = new JSONArray();
                for(String imageUrl : imageUrls) {
                    JSONObject tmp = new JSONObject();
                    tmp.put("image", imageUrl);
                    rootArray.put(tmp);
                }

                // Like items in the order status query, the array is sent as a JSON string:
                // ["a.jpg","b.jpg"] becomes
                // "image_array":"[{\"image\":\"a.jpg\"},{\"image\":\"b.jpg\"}]".
                writer.name("image_array").value(rootArray.toString());
            }
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/send_moments_commentary",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Posts a moments guessing entry naming a stock code and a watched price as an int, with
     * optional images sent as an embedded JSON string.
     */
    public static JSONObject sendMomentsGuessing(int userId, String content, String stockId,
                                                 int oldPrice, List<String> imageUrls)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("s_content").value(content);
            writer.name("stock_code").value(stockId);
            writer.name("watch_price").value(oldPrice);
            if (imageUrls != null) {
                JSONArray rootArray = new JSONArray();
                for(String imageUrl : imageUrls) {
                    JSONObject tmp = new JSONObject();
                    tmp.put("image", imageUrl);
                    rootArray.put(tmp);
                }

                writer.name("image_array").value(rootArray.toString());
            }
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/send_moments_guessing",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Posts a new-style guessing entry with stock code and name, watch period, expected direction,
     * watched price and a red envelope amount, all ints except the strings. Images follow the same
     * embedded-string form as the other moments posts.
     */
    public static JSONObject sendMomentsNewGuessing(int userId,
                                                    String stockId,
                                                    String stockName,
                                                    int watchDay,
                                                    int upOrDown,
                                                    int oldPrice,
                                                    int redEnvelope,
                                                    String content,
                                                    List<String> imageUrls)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("s_content").value(content);
            writer.name("stock_code").value(stockId);
            writer.name("stock_name").value(stockName);
            writer.name("period").value(watchDay);
            // upOrDown goes out as expect_rise unchanged; its encoding is the caller's and the
            // server's agreement.
            writer.name("expect_rise").value(upOrDown);
            writer.name("red_envelope").value(redEnvelope);
            writer.name("watch_price").value(oldPrice);
            if (imageUrls != null) {
                JSONArray rootArray = new JSONArray();
                for(String imageUrl : imageUrls) {
                    JSONObject tmp = new JSONObject();
                    tmp.put("image", imageUrl);
                    rootArray.put(tmp);
                }

                writer.name("image_array").value(rootArray.toString());
            }
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/send_moments_new_guessing",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Returns the detail of one VIP live content entry for this user.
     */
    public static JSONObject getVipContentDetail(int userId, int liveContentId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("live_content_id").value(liveContentId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/get_vip_content_detail",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Posts a liver's reply to the VIP question identified by targetContentId.
     */
    public static JSONObject replyVipQuestion(int liverId, int targetContentId, String content) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("liver_id").value(liverId);
            writer.name("target_live_content_id").value(targetContentId);
            writer.name("s_content").value(content);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/reply_vip_question",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Marks the VIP question identified by targetContentId as ignored by this liver.
     */
    public static JSONObject ignoreVipQuestion(int liverId, int targetContentId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("liver_id").value(liverId);
            writer.name("target_live_content_id").value(targetContentId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/ignore_vip_question",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches ten live comments around timeStamp, choosing the earlier endpoint for getFutherToda
     * 0 and the later one otherwise. No user id is sent.
     */
    public static JSONObject getLiveCommentList(int liverId, long timeStamp, int getFutherToda) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("liver_id").value(liverId);
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(10);
            writer.endObject();
            writer.close();

            String url;
            if (getFutherToda == 0) {
                url = "http://www.server.example/cgi/touhu/stock_live_2_0_0/get_earlier_live_comment_list";
            } else {
                url = "http://www.server.example/cgi/touhu/stock_live_2_0_0/get_later_live_comment_list";
            }

            String rsp = HttpUtils.postJson(
                    url,
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Posts a comment on a liver's live stream for this user.
     */
    public static JSONObject sendLiveComment(int userId, int liverId, String content) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("liver_id").value(liverId);
            writer.name("s_content").value(content);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/send_live_comment",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Replies to a comment; liveContentId is sent as target_comment_id.
     */
    public static JSONObject sendCommentReply(int userId, int liveContentId, String content) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("target_comment_id").value(liveContentId);
            writer.name("s_content").value(content);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/send_comment_reply",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Creates a subscription order and returns the reply the payment step needs. payType 2 and 1
     * select two different endpoints; any other value throws before any request. coupon_id is
     * added only for a positive couponId.
     */
    public static JSONObject createRssOrder(int payType, int userId, int liverId, int rssType,
                                            int rssNum, long beginTime, long endTime,
                                            int totalAmount, int couponId)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("liver_id").value(liverId);
            writer.name("rss_type").value(rssType);
            writer.name("rss_num").value(rssNum);
            writer.name("begin_time").value(beginTime);
            writer.name("end_time").value(endTime);
            writer.name("total_amount").value(totalAmount);
            // couponId 0 or below means no coupon, and the key is omitted.
            if (couponId > 0) {
                writer.name("coupon_id").value(couponId);
            }
            writer.endObject();
            writer.close();

            String url = null;
            if (payType == 2) {
                url = "http://www.server.example/cgi/touhu/rss_pay_2_0_0/rss_order_baidu";
            } else if (payType == 1) {
                url = "http://www.server.example/cgi/touhu/rss_pay_2_0_0/weixinpay_rss_order_info";
            }

            // An unknown payType such as 0 or 3 ends here, with the same fixed message and code as
            // a network failure.
            if (url == null) {
                throw new ApiException(-1, "网络通信错误，请重试", 40000);
            }

            String rsp = HttpUtils.postJson(
                    url,
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Queries a subscription payment result and returns the reply's result field, or -1 when it is
     * missing. payType 2 picks one endpoint and every other value the second, so unlike order
     * creation an unknown type is still sent. An empty reply or a caught failure also returns -1.
     */
    public static int queryRssPayResult(int userId, String orderId, int payType) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("rss_order_id").value(orderId);
            writer.endObject();
            writer.close();

            String url;
            if (payType == 2) {
                url = "http://www.server.example/cgi/touhu/rss_pay_2_0_0/query_rss_pay_result";
            } else {
                url = "http://www.server.example/cgi/touhu/rss_pay_2_0_0/weixinpay_query_result";
            }

            String rsp = HttpUtils.postJson(
                    url,
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result.optInt("result", -1);
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns the reply with this liver's subscription prices as seen by this user.
     */
    public static JSONObject getLiverRssPrice(int userId, int liverId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("liver_id").value(liverId);
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/get_liver_rss_price",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Returns the reply with this user's subscription info for the given liver.
     */
    public static JSONObject getUserRssInfo(int userId, int liverId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("liver_id").value(liverId);
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/rss_pay_2_0_0/get_user_rss_info",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Submits or resubmits an application to become a liver, with identity data, ID card image
     * addresses, expertise, role, experience and three subscription prices. liver_apply_id is sent
     * only for a positive applyId, which leaves the key out for a first application.
     */
    public static JSONObject becomeLiver(int applyId,
                                         int userId,
                                         String realName,
                                         String identifyNumber,
                                         String email,
                                         String goodAt,
                                         String careerTitle,
                                         int role,
                                         int useAge,
                                         int monthPrice,
                                         int seasonPrice,
                                         int yearPrice,
                                         String identifyFrontUrl,
                                         String identifyBackUrl)
        throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            // applyId 0 or below leaves the key out entirely.
            if (applyId > 0) {
                writer.name("liver_apply_id").value(applyId);
            }
            writer.name("liver_cert_name").value(realName);
            writer.name("liver_cert_idnum").value(identifyNumber);
            writer.name("liver_email").value(email);
            writer.name("liver_good_at").value(goodAt);
            writer.name("liver_career_title").value(careerTitle);
            writer.name("liver_cert_idcard_front").value(identifyFrontUrl);
            writer.name("liver_cert_idcard_back").value(identifyBackUrl);
            writer.name("liver_role").value(role);
            writer.name("rss_price_month").value(monthPrice);
            writer.name("rss_price_season").value(seasonPrice);
            writer.name("rss_price_year").value(yearPrice);
            writer.name("liver_use_age").value(useAge);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/become_liver",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Returns the reply describing the user's liver certification status.
     */
    public static JSONObject queryLiverCertificationStatus(int userId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/query_liver_certification_status",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Sets the monthly, seasonal and yearly subscription prices as ints and returns the reply
     * whole.
     */
    public static JSONObject modifyLiverRssPrice(int userId, int month, int season, int year) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("rss_price_month").value(month);
            writer.name("rss_price_season").value(season);
            writer.name("rss_price_year").value(year);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/modify_liver_rss_price",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Uploads one ID card photo as a string, with photoType telling which one, and returns the
     * reply, which may carry the stored location.
     */
    public static JSONObject uploadIdcardPhoto(int userId, int photoType, String photo) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("idcard_photo").value(photo);
            writer.name("idcard_photo_type").value(photoType);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/upload_idcard_photo",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Creates a paid order for a guessing activity. Only payType 1 is handled; any other value
     * throws the generic ApiException before any request.
     */
    public static JSONObject createGuessingOrder(int payType, int userId, int guessingActivityId,
                                                 int totalAmount) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("guessing_id").value(guessingActivityId);
            writer.name("total_amount").value(totalAmount);
            writer.endObject();
            writer.close();

            String url = null;
            if (payType == 1) {
                url = "http://www.server.example/cgi/touhu/guess_pay_2_0_0/weixinpay_create_guessing_order_info";
            }

            if (url == null) {
                throw new ApiException(-1, "网络通信错误，请重试", 40000);
            }

            String rsp = HttpUtils.postJson(
                    url,
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Returns the result field of a guessing payment query, or -1 when the field is missing, the
     * reply is empty, or a failure is caught.
     */
    public static int queryGuessingResult(int userId, String orderId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("order_id").value(orderId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/guess_pay_2_0_0/weixinpay_guessing_query_result",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result.optInt("result", -1);
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Posts a reply to a moments entry identified by replyId, sent as target_id.
     */
    public static JSONObject sendMomentsReply(int userId, int replyId, String content) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("target_id").value(replyId);
            writer.name("s_content").value(content);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/send_moments_reply",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Requests the stock code of a guessing entry for this user and returns the reply.
     */
    public static JSONObject getStockCode(int userId, int guessingId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("guessing_id").value(guessingId);
            writer.endObject();
            writer.close();


            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/get_stock_code",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Likes or unlikes a moments entry by id, with likeStatus passed through as given.
     */
    public static JSONObject momentLikeUnlike(int userId, int id, int likeStatus) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("id").value(id);
            writer.name("like_status").value(likeStatus);
            writer.endObject();
            writer.close();


            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/moment_like_unlike",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Likes or unlikes a moments topic; the body matches the entry like, and only the endpoint
     * differs.
     */
    public static JSONObject momentTopicLikeUnlike(int userId, int id, int likeStatus) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("id").value(id);
            writer.name("like_status").value(likeStatus);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/moment_topic_like_unlike",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Sends the user's guess of a stock code for a guessing entry and returns the server's verdict
     * in the reply.
     */
    public static JSONObject verifyGuessingStockCode(int userId, int guessingId, String userInputCode)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("guessing_id").value(guessingId);
            writer.name("stock_code").value(userInputCode);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/guessing_verify_stock_code",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Asks whether this liver has VIP questions still waiting for handling.
     */
    public static JSONObject queryUnhandledVipQuestion(int userId, int liverId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("liver_id").value(liverId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/query_unhandled_vip_question",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches ten moments entries around timeStamp, adding u_id only for a positive userId.
     */
    public static JSONObject getMomentsContentList(int userId, long timeStamp) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            if (userId > 0) {
                writer.name("u_id").value(userId);
            }
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(10);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/get_moments_content_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches ten new-style guessing entries around timeStamp, with u_id added only for a positive
     * userId.
     */
    public static JSONObject getMomentsNewGuessingList(int userId, long timeStamp)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            if (userId > 0) {
                writer.name("u_id").value(userId);
            }
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(10);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/get_moments_new_guessing_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches one new-style guessing entry; a viewer id of 0 or below is left out.
     */
    public static JSONObject getMomentsNewGuessingDetail(int userId, int guessingId)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            if (userId > 0) {
                writer.name("u_id").value(userId);
            }
            writer.name("guessing_id").value(guessingId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/get_moments_new_guessing_detail",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches ten moments topics around timeStamp, with the optional viewer id as above.
     */
    public static JSONObject getMomentsTopicList(int userId, long timeStamp) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            if (userId > 0) {
                writer.name("u_id").value(userId);
            }
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(10);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/get_moments_topic_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches a page of a liver's subscribers; unlike most lists here, both the start offset and
     * the page size come from the caller.
     */
    public static JSONObject getLiverSubscriberList(int liverId, int startIndex, int requestNum) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("liver_id").value(liverId);
            writer.name("next_start").value(startIndex);
            writer.name("req_num").value(requestNum);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/get_liver_subscriber_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches ten of a liver's live topics around timeStamp; no user id is sent.
     */
    public static JSONObject getLiveTopicList(int liverId, long timeStamp) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("liver_id").value(liverId);
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(10);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/get_live_topic_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches a caller-sized page of a liver's past live content. u_id is always sent here, even
     * when it is 0 or below.
     */
    public static JSONObject getHistoryLiveContentList(int liverId, int userId, long timeStamp,
                                                       int requestNum) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("liver_id").value(liverId);
            writer.name("u_id").value(userId);
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(requestNum);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/get_history_live_content_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Sets today's live topic for a liver, passing both a topic id and its text. Only ApiException
     * is declared, because IO failures are caught and folded into the generic exception.
     */
    public static JSONObject setTodayLiveTopic(int userId, int liverId, int topicId, String topic)
            throws ApiException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("liver_id").value(liverId);
            writer.name("topic_id").value(topicId);
            writer.name("u_id").value(userId);
            writer.name("topic").value(topic);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/set_today_live_topic",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Replaces the user's short profile text and returns the reply whole.
     */
    public static JSONObject updateUserBrief(int userId, String briefProfile) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("brief").value(briefProfile);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/update_user_brief",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Tells the server that the push alias of this user is set, with his liver id (-1 when he is
     * no liver), so that pushes can reach him.
     */
    public static JSONObject bindPushAlias(int userId, int liverId) throws ApiException, IOException {
        // Sent with no null or range checks, so a liverId of -1 is written as is.
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("liver_id").value(liverId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/bind_push_alias",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Replaces a liver's career title with newCareerBackground and returns the reply whole.
     */
    public static JSONObject updateLiverCareerTitle(int userId, int liverId,
                                                    String newCareerBackground) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("liver_id").value(liverId);
            writer.name("liver_career_title").value(newCareerBackground);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/update_liver_career_title",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Replaces a liver's expertise text. The parameters are ordered liverId, userId, the reverse
     * of updateLiverCareerTitle, so callers must match each position.
     */
    public static JSONObject updateLiverGoodAt(int liverId, int userId, String newGoodAt) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("liver_id").value(liverId);
            writer.name("liver_good_at").value(newGoodAt);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/update_liver_good_at",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches ten of one liver's moments around timeStamp; the viewer id is added only when
     * positive.
     */
    public static JSONObject getMomentsContentListByLiverId(long timeStamp, int liverId, int requestUserId)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(10);
            writer.name("liver_id").value(liverId);
            if (requestUserId > 0) {
                writer.name("u_id").value(requestUserId);
            }
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/get_moments_content_list_by_liver_id",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches ten moments written by userId, sent as target_u_id; requestUserId is the viewer and
     * goes out as u_id only when positive.
     */
    public static JSONObject getMomentsContentListByUserId(long timeStamp, int userId, int requestUserId)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(10);
            writer.name("target_u_id").value(userId);
            if (requestUserId > 0) {
                writer.name("u_id").value(requestUserId);
            }
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/get_moments_content_list_by_user_id",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Posts an appreciation entry naming a stock by code and name with text content.
     */
    public static JSONObject sendMomentsAppreciate(int userId, String stockId,
                                                  String stockName, String content)
            throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("stock_code").value(stockId);
            writer.name("stock_name").value(stockName);
            writer.name("s_content").value(content);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/send_moments_appreciate",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Performs a plain GET on uri and parses the whole body as a JSONObject, bypassing HttpUtils
     * and the errno check, and returns null when the body is not valid JSON. Every other failure,
     * IO errors included, is rethrown through sneakyThrow without being declared.
     */
    public static JSONObject fetchJsonFromUrl(String uri) {
        try {
            JSONObject jsonObject = null;
            // result serves only as the line buffer of the read loop; its initial "" is never
            // returned.
            String result = "";

            // Both limits are 30 * 1000 = 30000 ms, one for connecting and one for waiting on
            // socket data; TCP_NODELAY turns off Nagle batching.
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);
            HttpConnectionParams.setTcpNoDelay(params, true);
            // Only http on port 80 and https on 443 are registered, so a uri with any other scheme
            // fails to execute.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            // A fresh manager is built on each call and shut down in the finally below, so no
            // connection is pooled or reused between calls.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    params, schemeRegistry);
            try {
                HttpClient httpClient = new DefaultHttpClient(manager, params);
                HttpGet request = new HttpGet(uri);
                // The status code is not examined; whatever body comes back is read and parsed, so
                // a non-JSON error page gives null.
                HttpResponse response = httpClient.execute(request);
                HttpEntity entity = response.getEntity();

                // A response without an entity makes getEntity return null, and the
                // NullPointerException that follows is rethrown by the outer catch.
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(entity.getContent()));
                StringBuilder stringBuilder = new StringBuilder();

                // all lines are read first; the whole reply is then parsed at once
                try {
                    // Line breaks are dropped as lines are joined; between JSON tokens they are
                    // only whitespace, so parsing is unaffected.
                    while ((result = bufferedReader.readLine()) != null) {
                        stringBuilder.append(result);
                    }
                } finally {
                    // The finally closes the entity stream even when readLine throws partway
                    // through.
                    bufferedReader.close();
                }
                try {
                    // A parse failure leaves jsonObject null, and that null is what the caller
                    // receives.
                    jsonObject = new JSONObject(stringBuilder.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return  jsonObject;
            } finally {
                // Runs on the return path and on every exception path, closing all connections
                // this call opened.
                manager.shutdown();
            }

        } catch (Throwable t) {
            // checked exceptions reach the caller unchanged
            throw sneakyThrow(t);
        }

    }

    /**
     * Fetches ten comments on a moments topic around timeStamp; no user id is sent.
     */
    public static JSONObject getMomentsTopicCommentList(int topicId, long timeStamp) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("topic_id").value(topicId);
            writer.name("time_stamp").value(timeStamp);
            writer.name("req_num").value(10);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/get_moments_topic_comment_list",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Posts a comment on a moments topic identified by topicId, sent as target_id.
     */
    public static JSONObject sendMomentsTopicComment(int userId, int topicId, String content) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("target_id").value(topicId);
            writer.name("s_content").value(content);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/send_moments_topic_comment",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Deletes one of this user's moments entries by id.
     */
    public static JSONObject deleteMomentContent(int userId, int contentId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("id").value(contentId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/delete_moment_content",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Deletes one live interaction entry by id; the body matches the moments delete, and only the
     * endpoint differs.
     */
    public static JSONObject deleteInteractionContent(int userId, int contentId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("id").value(contentId);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/stock_live_2_0_0/delete_interaction_content",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Requests an SMS code for a phone number and returns the reply, which the verification calls
     * in this class pair with msg_id.
     */
    public static JSONObject getSmsCode(String phone) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("phone").value(phone);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/get_sms_code",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Verifies an SMS code for a phone number and returns 0 on success. Any failure throws, so 0
     * is the only value this method returns.
     */
    public static int verifyUserPhone(String phone, String smsCode,
                                            int msgId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_pn").value(phone);
            writer.name("msg_id").value(msgId);
            writer.name("sms_code").value(smsCode);
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/user_2_0_0/verify_user_phone",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return errno;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Like getStockCode, requests a guessing entry's stock code, but from the endpoint that goes
     * with a coupon.
     */
    public static JSONObject getStockCodeWithCoupon(int userId, int guessingId) throws ApiException, IOException {
        JSONObject result;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            writer.name("u_id").value(userId);
            writer.name("guessing_id").value(guessingId);
            writer.endObject();
            writer.close();


            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/moments_2_0_0/get_stock_code_with_coupon",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                int errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Fetches home page data, sending an empty object {} when userId is 0 or below. Only
     * JSONException is caught, so an IOException reaches the caller.
     */
    public static JSONObject getHomePageData(int userId) throws ApiException, IOException {
        JSONObject result;
        int errno = 0;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);
            writer.beginObject();
            if (userId > 0) {
                writer.name("u_id").value(userId);
            }
            writer.endObject();
            writer.close();

            String rsp = HttpUtils.postJson(
                    "http://www.server.example/cgi/touhu/liver_2_0_0/get_home_page_data",
                    stringWriter.toString()
            );

            if (rsp != null && !rsp.isEmpty()) {
                result = new JSONObject(rsp);
                errno = result.optInt("errno", 40000);
                if (errno == 0) {
                    return result;
                } else {
                    throw new ApiException(-1, result.optString("err_msg"),
                            result.optInt("errno", 40000));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1, "网络通信错误，请重试", 40000);
    }

    /**
     * Rethrows any Throwable without a checked-exception declaration. At a call site written as
     * throw sneakyThrow(t), T is inferred as RuntimeException, and the cast is erased at run time,
     * so the original throwable is thrown unchanged. The RuntimeException return type exists only
     * so that call site compiles as a throw; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast does no run-time check, since T erases to Throwable, so even a checked
        // exception passes through it.
        throw (T) thrown;
    }

}
