/*
 * Static helpers used across the SDK: screen size fields read by the splash layout code, a
 * density-based pixel conversion, a string lookup in an app-private preferences file, and an
 * asynchronous JSON POST through OkHttp.
 */
package com.kc.openset.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * description : 通用工具类
 */

public class CommonUtil {
    /**
     * Static and 0 until some code assigns them; SplashController reads screenWidth to place the
     * skip text.
     */
    public static int screenWidth, screenHeight;
    public static String tag;


    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip / density + 0.5f);

    }

    public static String getPrefString(Context context, String key) {
        // The file name includes the package name, so each app gets its own preferences file.
        final String SHARE_PREF_FILE_NAME = "adxintegration" + context.getPackageName();
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREF_FILE_NAME, Context.MODE_PRIVATE);
        // A missing key yields the empty string rather than null.
        String data = preferences.getString(key, "");
        return data;
    }

    /**
     * Builds a new client on every call, with a 2 second connect timeout, and sends the body map
     * serialized as a JSON object.
     */
    public static void postJson(String host, Map<String, Object> body, Callback callback) {
        //创建OkHttpClient对象,设置连接超时时间
        OkHttpClient client=new OkHttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS).build();
        org.json.JSONObject object = new org.json.JSONObject(body);
        //请求的数据
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json"),object.toString());
        //请求
        Request request=new Request.Builder().url(host).post(requestBody).addHeader("token", "YOUR_API_TOKEN").build();
        // enqueue returns at once; the response or a failure such as a connect timeout arrives
        // through callback on an OkHttp thread, not the caller's.
        client.newCall(request).enqueue(callback);

    }

}
