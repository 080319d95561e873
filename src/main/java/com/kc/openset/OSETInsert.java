/*
 * Fetches an ordered list of ad sources for an advert id and loads an interstitial from the first
 * usable one, reporting through an OSETListener. show resets position and posts the request; a
 * code-1 reply with a non-empty data array is handed to handler, which calls loadAds from index 0.
 * loadAds handles the "guangdiantong", "chuanshanjia", "maiyou" and "openadx" entries, starts at
 * most one load per call and leaves position one past that entry. errorListener, shared by every
 * vendor listener, resumes loadAds from position after a failure, until one load works or the list
 * ends with S70002.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.util.CommonUtil;
import com.kc.openset.ad.AdSourceHolder;
import com.kc.openset.ad.CsjAdHelper;
import com.kc.openset.ad.CsjInsertAdListener;
import com.kc.openset.ad.GdtInterstitialListener;
import com.kc.openset.ad.InterstitialHolder;
import com.kc.openset.ad.SelrorenInterstitialListener;
import com.kc.openset.ad.OpenAdListenerHolder;
import com.kc.openset.sdk.SDKErrorListener;
import com.selroren.dsp.view.InterstitialAd;
import com.openadx.dialog.OPENDialogView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告类
 */
public class OSETInsert {
    public Activity activity;
    public OSETListener listener;
    /**
     * Always one past the entry whose load was last started, so retries through errorListener
     * never repeat the failed entry.
     */
    public int position; //数组的遍历位置
    public JSONArray adList; //排序列表
    public List<Integer> loadedIndexes = new ArrayList<>();

    /**
     * Builds a new instance per call, so each caller keeps its own position and adList.
     */
    public static OSETInsert getInstance(){
        return new OSETInsert();
    }

    public OSETInsert() {
    }

    /**
     * 处理广告商排序数组，开始匹配并拉取广告
     *
     * @throws JSONException
     */
    public final void loadAds(JSONArray json, int i) throws JSONException {
        // Skips entries whose agency matches no case, whose key is empty or whose agency has no
        // appkey saved under agency plus "_appkey", then starts one load and returns. Example:
        // with [unknown, "maiyou" with key, "openadx" with key], i=0 sets position 1 and
        // continues, and i=1 sets position 2 and loads; if that fails, loadAds(adList, 2) tries
        // the "openadx" entry and sets position 3.
        JSONObject jsonObject = null;
        for (; i < json.length(); i++) {
            jsonObject = json.optJSONObject(i);
            // Updated before the checks so it already points past whichever entry starts loading.
            position = i + 1;
            String advertisingAgency = jsonObject.optString("advertisingAgency");
            String key = jsonObject.optString("key");
            String appkey = CommonUtil.getPrefString(activity,advertisingAgency + "_appkey");
            switch (advertisingAgency) {
                case "guangdiantong":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        //广点通插屏
                        AdSourceHolder gdtHolder = new AdSourceHolder();
                        // The ad is stored on the holder before loadAD, so the listener built with
                        // the same holder can reach it.
                        gdtHolder.interstitialAd = new UnifiedInterstitialAD(activity, appkey, key,
                                new GdtInterstitialListener(gdtHolder, errorListener, listener));
                        gdtHolder.interstitialAd.loadAD();
                    } else continue;
                    break;
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        CsjAdHelper csjAdHelper = new CsjAdHelper();
                        csjAdHelper.adType = "insert";
                        // The slot comes from CsjAdHelper.createAdSlot with the key, after adType
                        // has been set.
                        TTAdSdk.getAdManager().createAdNative(activity)
                                .loadInteractionExpressAd(csjAdHelper.createAdSlot(key),
                                        new CsjInsertAdListener(csjAdHelper, errorListener, activity, listener));
                    }else continue;
                    break;
                case "maiyou":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        InterstitialHolder selrorenHolder = new InterstitialHolder();
                        // As with the first case, the holder keeps the ad that its listener was
                        // built with.
                        selrorenHolder.interstitialAd = new InterstitialAd(activity, key,
                                new SelrorenInterstitialListener(selrorenHolder, errorListener, listener));
                        selrorenHolder.interstitialAd.loadAd();
                    }else continue;
                    break;
                case "openadx":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        OpenAdListenerHolder openAdHolder = new OpenAdListenerHolder();
                        // Both listeners are set on the holder before its openListener goes to
                        // showDialog.
                        openAdHolder.errorListener = errorListener;
                        openAdHolder.listener = listener;
                        OPENDialogView.getInstance().showDialog(activity, key, openAdHolder.openListener);
                    }else continue;
                    break;
                default:
                    continue;
            }
            // Reached only once a load has started; any further attempt comes back through
            // errorListener.
            return;
        }
        // Reached only when the loop ran out without a load, which also covers a start index at or
        // past the end.
        if (i >= json.length()) {
            listener.onError("S70002", "未能匹配到合适的广告");
        }
    }

    /**
     * 请求广告商排序列表并开始加载广告
     */
    public void show(Activity activity, String adv, OSETListener onListener) {
        this.listener = onListener;
        this.activity = activity;
        // Resetting position makes a repeated call start again from the first entry of the new
        // list.
        position = 0;
        loadedIndexes.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("appKey",CommonUtil.tag);
        params.put("advertId",adv);
        CommonUtil.postJson("https://adserver.example/ad/sdk/sequence", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report S70001 with a fixed message instead of the exception
                // text.
                onListener.onError("S70001","网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body stays in a local variable; it is logged before parsing.
                    String res = response.body().string();
                    ErrorReporter.log("httpresponse",res);
                    JSONObject jsonObjectResponse = new JSONObject(res);
                    int code = jsonObjectResponse.optInt("code");
                    String message = jsonObjectResponse.optString("message");
                    // Loading begins only for code 1 with a non-empty array; any other code is
                    // reported as "S" plus the code, e.g. "S0" for code 0.
                    if (code == 1) {
                        // getJSONArray throws when data is missing or not an array, so that reply
                        // ends in the catch as S70001; an empty array is reported as "S1".
                        adList = jsonObjectResponse.getJSONArray("data");
                        if (adList != null && adList.length() != 0) {
                            Message msg = new Message();
                            msg.obj = adList;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            onListener.onError("S" + code,message);
                        }
                    } else {
                        onListener.onError("S" + code,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onListener.onError("S70001", e.getMessage());
                }
            }
        });
    }

    /**
     * Bound to the Looper of the thread that builds this object, so loadAds runs there instead of
     * in the HTTP callback, starting from position 0.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            JSONArray data = (JSONArray) msg.obj;
            try {
                loadAds(data,position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Every vendor listener gets this instance; onerror continues adList from position, and a
     * JSONException there is only printed.
     */
    public SDKErrorListener errorListener = new SDKErrorListener() {
        @Override
        public void onerror() {
            try {
                loadAds(adList,position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
