/*
 * Builds the JSON bodies for creating a prepay order and for querying a payment result, picks the
 * endpoint from the body type and payment channel, and sends them with HttpUtils.postJson. Only
 * body 0 with channel 1 maps to a URL; any other pair throws an ApiException before a request is
 * made. A reply counts as success only when its errno is 0. Every failure reaches the caller as an
 * ApiException with httpStatus -1 and error code 40000 or the server's errno, so callers never see
 * a null result.
 */
package com.syletro.itouhu.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

import com.syletro.itouhu.exception.ApiException;

public class PayApi {

    private static final String TAG = PayApi.class.getSimpleName();

    /**
     * Needs params to hold a positive "id" for body 0; "total_amount" falls back to 0 when absent.
     * Returns the whole parsed reply when errno is 0.
     */
    public static JSONObject createPrepayOrder(int body, int channel, int user, Bundle params) throws ApiException, IOException {
        try {
            int amount = params.getInt("total_amount", 0);

            String json;
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);

            writer.beginObject();
            writer.name("u_id").value(user);
            writer.name("total_amount").value(amount);
            // Bodies other than 0 add no extra field, and the later URL switch leaves url null, so
            // they end in the address error.
            switch (body) {
                case 0:  // guessing

                    int guessingId = params.getInt("id", 0);
                    if (guessingId <= 0) {
                        // ApiException isn't caught by the JSONException or IOException handlers
                        // below, so this message reaches the caller unchanged.
                        throw new ApiException(-1, "支付失败：参数错误！请重试", 40000);
                    }
                    writer.name("guessing_id").value(guessingId);
                    break;
            }

            // End of object
            writer.endObject();
            // Closing flushes the writer, so the buffer holds a complete object, e.g.
            // {"u_id":7,"total_amount":100,"guessing_id":3}.
            writer.close();

            json = stringWriter.toString();

            String url = null;
            switch (body) {
                case 0:  // guessing
                    if (channel == 1) {  // WeChat Pay
                        url = "http://www.app-server.example/cgi/touhu/guess_pay_2_0_0/weixinpay_create_re_order_info";
                    }
                    break;
            }
            if (TextUtils.isEmpty(url)) {
                throw new ApiException(-1, "支付失败：请求地址错误！请重试", 40000);
            }
            String response = HttpUtils.postJson(url, json);
            // postJson returns null for transport failures and for statuses other than 200 and
            // 400; a 400 throws its own ApiException, which passes straight through.
            if (TextUtils.isEmpty(response)) {
                throw new ApiException(-1, "支付失败：请求服务器失败，请重试", 40000);
            }
            JSONObject jsonObject = new JSONObject(response);
            // A reply without errno is read as 40000, so the server must send errno 0 explicitly
            // for success.
            int errno = jsonObject.optInt("errno", 40000);
            if (errno != 0) {
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after a caught JSONException or IOException, such as a reply that is not
        // valid JSON.
        throw new ApiException(-1, "支付失败：请求服务器失败，请重试", 40000);
    }

    /**
     * Returns the reply's "result" field, or -1 when the field is missing; body and channel only
     * pick the URL and are not sent.
     */
    public static int queryPayResult(int body, int user, String orderId, int channel) throws ApiException, IOException {
        try {
            String json;
            StringWriter stringWriter = new StringWriter();
            JsonWriter writer = new JsonWriter(stringWriter);

            writer.beginObject();
            writer.name("u_id").value(user);
            writer.name("order_id").value(orderId);

            // End of object
            writer.endObject();
            writer.close();

            json = stringWriter.toString();

            String url = null;
            switch (body) {
                case 0:  // guessing
                    if (channel == 1) {  // WeChat Pay
                        url = "http://www.app-server.example/cgi/touhu/guess_pay_2_0_0/weixinpay_query_re_pay_result";
                    }
                    break;
            }
            if (TextUtils.isEmpty(url)) {
                throw new ApiException(-1, "查询支付结果失败：请求地址错误！请重试", 40000);
            }
            String response = HttpUtils.postJson(url, json);
            // An empty reply means postJson failed, so the outcome of the payment is unknown and
            // the message points the user at the page instead.
            if (TextUtils.isEmpty(response)) {
                throw new ApiException(-1,
                        "网络通信错误，查询支付结果失败，请直接刷新页面查看结果，如有问题请联系客服",
                        40000);
            }
            JSONObject jsonObject = new JSONObject(response);
            int errno = jsonObject.optInt("errno", 40000);
            if (errno != 0) {
                throw new ApiException(-1, jsonObject.optString("err_msg"), errno);
            }
            return jsonObject.optInt("result", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        throw new ApiException(-1,
                "网络通信错误，查询支付结果失败，请直接刷新页面查看结果，如有问题请联系客服",
                40000);
    }
}
