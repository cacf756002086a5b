/*
 * Sends the requests built by ApiService through one shared OkHttp client and reports each reply
 * through exactly one callback call. get puts the parameters in the query string, and post encodes
 * them as a form body. Both go through execute, which prefixes the base URL, enqueues the call and
 * reads the JSON reply. A reply whose error field is 1 or more, a network failure, a read failure
 * or a body that is not a JSON object all end in postFailure; anything else ends in postSuccess
 * with the parsed object.
 */
package com.valbeza.app.data.api;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.util.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    /**
     * Built once when the class loads and shared by all calls, so OkHttp's connection pool and
     * dispatcher are reused.
     */
    private static final OkHttpClient client = createClient();

    public static void get(String url, RequestParams params, final ResultCallback<JSONObject, String> callback) {
        execute(url, params, null, callback);
    }

    public static void post(String url, RequestParams params, final ResultCallback<JSONObject, String> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // Every parameter becomes a form field. params is still passed on to execute, where it is
        // only logged.
        for (String key : params.getParamMap().keySet()) {
            builder.add(key, params.getParamMap().get(key));
        }
        execute(url, params, builder.build(), callback);
    }

    public static String getBaseUrl() {
        // The api.base.url system property replaces the base URL when set. The paths all start
        // with a slash and are simply appended to it.
        return System.getProperty("api.base.url", "https://www.service.example");
    }

    // Without a body the parameters go into the query string, otherwise the request is a form POST
    private static void execute(String url, RequestParams params, RequestBody body, final ResultCallback<JSONObject, String> callback) {
        Logger.error("okHttp", "params: " + params.toQueryString());
        String fullUrl = getBaseUrl() + url;
        Request.Builder builder = new Request.Builder();
        if (body != null) {
            builder.url(fullUrl);
            builder.post(body);
        }
        else {
            // The query string is appended directly after the path, so any leading question mark
            // has to come from toQueryString.
            builder.url(fullUrl + params.toQueryString());
        }
        Request request = builder.build();

        // enqueue returns at once, and onFailure and onResponse run later on an OkHttp background
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                callback.postFailure("Connect Error. Please check your internet.");
                Logger.error("okHttp", "onFailure: excep: " + exception.toString() + " " + call.request().toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.error("okHttp", "onResponse: " + response.toString());
                try {
                    String resString = response.body().string();
                    Logger.error("okHttp", "onResponse body: " + resString);
                    JSONObject jsonObject = new JSONObject(resString);
                    // optInt gives 0 when error is missing or not a number, so a reply without it
                    // counts as success. For example, {"error":2,"message":"x"} fails with x,
                    // while {"error":0} succeeds.
                    int error = jsonObject.optInt("error");
                    if (error >= 1) {
                        callback.postFailure(jsonObject.optString("message"));
                    } else {
                        callback.postSuccess(jsonObject);
                    }
                } catch (IOException e) {
                    Logger.error("okHttp", "IOException: " + e.toString());
                    callback.postFailure("Connect Error. Please check your internet.");
                } catch (JSONException exp) {
                    Logger.error("okHttp", "JSONException: " + exp.toString());
                    callback.postFailure("Connect Error. Please check your internet.");
                }
            }
        });
    }

    public static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting, reading and writing each time out after 30 seconds; a timeout arrives as
        // onFailure.
        builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
        return builder.build();
    }

}
