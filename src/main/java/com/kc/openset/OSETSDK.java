/*
 * Starts the ad network SDKs for an app key and records each network's app key for later ad
 * requests. init saves the screen size and the key into CommonUtil, then fetches the app's network
 * list over HTTP. Each entry's key is written to preferences as "<advertisingAgency>_appkey", the
 * same name the loadAd methods of OSETSplash and OSETRewardVideo look up to decide whether a
 * network is usable. Entries with a non-empty key are also passed to messageHandler, which starts
 * the matching SDK. init should complete before any show call, because those requests use
 * CommonUtil.tag and the stored keys.
 */
package com.kc.openset;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.inmobi.sdk.InMobiSdk;
import com.kc.openset.ad.CsjAdHelper;
import com.kc.openset.ad.OpenAdListenerHolder;
import com.kc.openset.ad.SplashController;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.util.CommonUtil;
import com.openadx.OpenAdx;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSETSDK {
    public static OSETSDK instance;
    public Context context;

    /**
     * Lazily creates one shared object; every later call returns that same object.
     */
    public static OSETSDK getInstance() {
        if (instance == null) {
            instance = new OSETSDK();
        }

        return instance;
    }

    /**
     * Bound to the Looper of the thread that constructs the singleton; the HTTP callback sends
     * each entry here, so the SDK init calls run on that thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject = (JSONObject) msg.obj;
            String type = jsonObject.optString("advertisingAgency");
            String codeId = jsonObject.optString("key");
            // The "key" field serves as the network app id in every case below; "token" is used
            // only by the "sigmob" case.
            String appid = jsonObject.optString("token");
            // Types with no case here, such as "guangdiantong", get no init call, although their
            // keys are still stored in preferences.
            switch (type) {
                case "chuanshanjia":
                    CsjAdHelper csjAdHelper = new CsjAdHelper();
                    csjAdHelper.adType = "init";
                    TTAdSdk.init(context,
                            new TTAdConfig.Builder()
                                    .appId(codeId)
                                    .useTextureView(false)
                                    .appName("测试")
                                    .titleBarTheme(1)
                                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                                    .debug(false)
                                    .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                                    .supportMultiProcess(false)//是否支持多进程，true支持
                                    .build());
                    break;

                case "inmobi":
                    SplashController.newInstance();
                    InMobiSdk.init(context, codeId);
                    break;
                case "sigmob":
                    WindAds ads = WindAds.sharedAds();
                    ads.startWithOptions(context, new WindAdOptions(codeId, appid));
                    break;
                case "openadx":
                    OpenAdListenerHolder openAdListenerHolder = new OpenAdListenerHolder();
                    OpenAdx.init(context, codeId);
                    break;

            }
        }
    };

    public void init(Context context, String sdkKey) {

        // Screen size in pixels from the application context; reward video ad slots use it as the
        // accepted image size.
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        CommonUtil.screenWidth = dm.widthPixels;
        CommonUtil.screenHeight = dm.heightPixels;
        /**
         * 标示开发者
         * 展示广告时需要的关键数据
         * 请勿随意篡改
         */
        CommonUtil.tag = sdkKey;

        // Kept for messageHandler, which runs only after the asynchronous response arrives.
        this.context = context;

        String strUrl = "https://api.adserver.example/app/init/" + sdkKey;

        // A network failure leaves preferences unchanged and starts no SDK.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    ErrorReporter.debug("httpresponse", body);
                    JSONObject json = new JSONObject(body);
                    int code = json.optInt("code");
                    String message = json.optString("message");
                    // A code other than 1, or a missing data array, is thrown as IOException; the
                    // catch below handles only JSONException, so the exception leaves this method
                    // and the loop never runs.
                    if(code!=1)
                        throw new IOException(message);
                    JSONArray adList = json.optJSONArray("data");
                    if(adList==null)
                        throw new IOException(message);
                    for (int i = 0; i < adList.length(); i++) {
                        // Example: {"advertisingAgency":"sigmob","key":"k1","token":"t1"} stores
                        // "sigmob_appkey" = "k1" and, because k1 is non-empty, starts that SDK
                        // with app id k1 and token t1.
                        String key = ((JSONObject) adList.get(i)).optString("advertisingAgency") + "_appkey";
                        String value = ((JSONObject) adList.get(i)).optString("key");
                        SharedPreferences.Editor editor = context.getSharedPreferences("adxintegration"
                                + context.getPackageName(), Context.MODE_PRIVATE).edit();
                        editor.putString(key, value);
                        // commit writes synchronously, so the key is saved before this entry's
                        // init message is sent; an empty value still overwrites any earlier key,
                        // and loadAd then skips that network.
                        editor.commit();
                        if (!TextUtils.isEmpty(value)) {
                            Message msg = new Message();
                            msg.obj = adList.get(i);
                            messageHandler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // A connection attempt gives up after two seconds and goes to onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(strUrl)
                .addHeader("token", "YOUR_API_TOKEN")
                .get()
                .build();
        Call call = client.newCall(request);
        // enqueue runs the request on OkHttp's dispatcher threads and returns at once, so init
        // does not block its caller.
        call.enqueue(callback);

    }

    public void setIsDebug(boolean isDebug) {
        // Sets a static flag in ErrorReporter, so the setting applies to every ad object in the
        // process.
        ErrorReporter.isDebug = isDebug;
    }
}
