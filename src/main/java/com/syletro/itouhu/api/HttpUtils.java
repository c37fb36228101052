/*
 * Posts a JSON string to a URL and hands back the response body as text. Each call builds its own
 * Apache HttpClient, applies a 30 second limit and always shuts the client's connection manager
 * down before returning. A 200 response returns the body after NetworkUtils.stripBom, a 400
 * response becomes an ApiException built from the body's errno and error fields, and a 404 or 500
 * throws a bare ApiException. Every other status, and any I/O or JSON parse failure, ends in a
 * null return, so callers must treat null as a failed request.
 */
package com.syletro.itouhu.api;

import android.text.TextUtils;

import com.syletro.itouhu.exception.ApiException;
import com.syletro.itouhu.util.NetworkUtils;

import java.io.IOException;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求工具类，封装HTTP操作
 */
public final class HttpUtils {

    /**
     * Random UUID made once when the class loads, so it keeps one value for the whole process.
     */
    private static final String sessionId;

    static {
        sessionId = UUID.randomUUID().toString();
    }

    public static String postJson(String url, String json) throws ApiException {
        // An empty URL or body returns null before any network use, which looks the same to
        // callers as a failed request.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(json)) {
            return null;
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        // The same 30 s applies to connecting, to waiting between reads on the socket and to
        // waiting for a connection from the manager.
        int timeout = 30 * 1000;
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        ConnManagerParams.setTimeout(params, timeout);

        HttpPost postRequest = new HttpPost(url);

        try {
            postRequest.setHeader("Referer", url);
            StringEntity postEntity = new StringEntity(json, "UTF-8");
            postEntity.setContentType(new BasicHeader("Content-Type", "application/json"));

            postRequest.setEntity(postEntity);
            HttpResponse httpResponse = httpClient.execute(postRequest);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == 200) {//请求成功，获取响应内容并返回
                return NetworkUtils.stripBom(
                        EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
            } else if (statusCode == 400) {
                // A 400 body must be a JSON object; missing fields give errno 0 and an empty
                // message, while a non-JSON body throws JSONException, which is caught below and
                // leads to null.
                String errorResp = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                if (errorResp != null) {
                    JSONObject jsonObject = new JSONObject(errorResp);

                    int errno = jsonObject.optInt("errno", 0);
                    String errorMsg = jsonObject.optString("error", "");
                    throw new ApiException(statusCode, errorMsg, errno);
                }
            } else if (statusCode == 404 || statusCode == 500) {
                // The no-argument form carries error code 40001 with no message or HTTP status.
                throw new ApiException();
            }
        } catch (JSONException e) {
            // Parse and I/O failures are only printed, and control falls through to the null
            // return.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the ApiException throws above, so no connection stays
            // open after the call.
            httpClient.getConnectionManager().shutdown();
        }

        // Reached for statuses without a branch (for example 302 or 403), for a 400 whose body is
        // null, and after a caught exception.
        return null;
    }
}
