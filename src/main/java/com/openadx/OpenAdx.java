package com.openadx;

import android.content.Context;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The SDK's entry: it keeps the app id that every ad request carries, and sends those requests.
 */
public class OpenAdx {
    public static final String AD_URL = "http://api.adserver.example/sdk_ad";
    public static final OkHttpClient client = new OkHttpClient();
    public static String appId;

    public static void init(Context context, String appId) {
        OpenAdx.appId = appId;
    }

    /** Asks the ad server for an ad of that id and type; the callback hears the answer. */
    public static void request(Context context, String adId, int type, Callback callback) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appId);
            body.put("adId", adId);
            body.put("type", type);
            body.put("package", context.getPackageName());
            body.put("screenWidth", dm.widthPixels);
            body.put("screenHeight", dm.heightPixels);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Request request = new Request.Builder().url(AD_URL)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        client.newCall(request).enqueue(callback);
    }
}
