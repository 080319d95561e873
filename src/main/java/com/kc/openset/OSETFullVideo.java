/*
 * Fetches an ordered list of ad sources for an advert id and loads a full-screen video from the
 * first usable one, reporting through an OSETVideoListener. show resets position and posts the
 * request; a code-1 reply with a non-empty data array is sent to handler, which calls loadAds from
 * index 0. loadAds handles only the "chuanshanjia" and "sigmob" entries and starts at most one
 * load per call, leaving position one past it. errorListener, given to both vendor listeners,
 * resumes loadAds from position after a failure, until a load works or the list ends with S70002.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.util.CommonUtil;
import com.kc.openset.ad.AdPlaceholder;
import com.kc.openset.ad.CsjAdHelper;
import com.kc.openset.ad.CsjFullScreenVideoListener;
import com.kc.openset.ad.SigmobFullVideoListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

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
 * 全屏视频类
 */
public class OSETFullVideo {
    public Activity activity;
    public OSETVideoListener listener;
    /**
     * Always one past the entry whose load was last started, so errorListener retries begin at the
     * next entry.
     */
    public int position; //数组的遍历位置
    public JSONArray adList; //排序列表
    public List<Integer> loadedIndexes = new ArrayList<>();

    /**
     * Each call builds a separate instance with its own position and adList.
     */
    public static OSETFullVideo getInstance(){
        return new OSETFullVideo();
    }

    /**
     * 处理广告商排序数组，开始匹配并拉取广告
     *
     * @throws JSONException
     */
    public final void loadAds(JSONArray json, int i) throws JSONException {
        // Skips entries with an unhandled agency, an empty key or no appkey saved under agency
        // plus "_appkey", then starts one load and returns. Example: for ["sigmob" without key,
        // "chuanshanjia" with key], i=0 sets position 1 and continues, and i=1 sets position 2 and
        // starts the load; a later onerror calls loadAds(adList, 2), which ends at once with
        // S70002.
        JSONObject jsonObject = null;
        for (; i < json.length(); i++) {
            jsonObject = json.optJSONObject(i);
            // Assigned before the checks so it already points past whichever entry starts loading.
            position = i + 1;
            String advertisingAgency = jsonObject.optString("advertisingAgency");
            String key = jsonObject.optString("key");
            String appkey = CommonUtil.getPrefString(activity,advertisingAgency + "_appkey");

            switch (advertisingAgency) {
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        //穿山甲全屏视频
                        CsjAdHelper csjAdHelper = new CsjAdHelper();
                        csjAdHelper.adType = "fullvideo";
                        // The slot asks for the full screen size from CommonUtil and passes
                        // orientation 1 explicitly.
                        TTAdSdk.getAdManager().createAdNative(activity)
                                .loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(key).setSupportDeepLink(true)
                                .setImageAcceptedSize(CommonUtil.screenWidth, CommonUtil.screenHeight).setOrientation(1).build(),
                                        new CsjFullScreenVideoListener(csjAdHelper, errorListener, listener, activity));
                    }else continue;
                    break;
                case "sigmob":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        //sigmob全屏视频
                        AdPlaceholder sigmobHolder = new AdPlaceholder();
                        // sharedInstance returns one shared object, so each load here replaces its
                        // listener before calling loadAd with the request built from key.
                        WindRewardedVideoAd rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
                        WindVideoAdRequest request = new WindVideoAdRequest(key, "", false, null);
                        rewardedVideoAd.setWindRewardedVideoAdListener(
                                new SigmobFullVideoListener(sigmobHolder, activity, request, listener, errorListener));
                        rewardedVideoAd.loadAd(request);
                    }else continue;
                    break;
                default:
                    continue;
            }
            // Only reached once a load has started; further attempts come through errorListener.
            return;
        }
        // Reached only when the loop finished without starting a load, including a start index at
        // or past the end.
        if (i >= json.length()) {
            listener.onError("S70002", "未能匹配到合适的广告");
        }
    }

    /**
     * 请求广告商排序列表并开始加载广告
     */
    public void show(Activity activity, String advertId, OSETVideoListener onListener) {
        this.listener = onListener;
        this.activity = activity;
        loadedIndexes.clear();
        // Resetting position makes a repeated call start again from the first entry.
        position = 0;
        Map<String, Object> params = new HashMap<>();
        params.put("appKey",CommonUtil.tag);
        params.put("advertId", advertId);
        CommonUtil.postJson("https://adserver.example/ad/sdk/sequence", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike JSON errors, network failures report a fixed message instead of the
                // exception text.
                onListener.onError("S70001", "网络请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Kept in responseBody and logged before parsing; invalid JSON is reported as
                    // S70001 in the catch.
                    responseBody = response.body().string();
                    ErrorReporter.log("httpresponse",responseBody);
                    JSONObject jsonObjectResponse = new JSONObject(responseBody);
                    int code = jsonObjectResponse.optInt("code");
                    String message = jsonObjectResponse.optString("message");
                    // Loading starts only for code 1 with a non-empty data array; otherwise the
                    // error code is "S" plus the server code, e.g. "S0" for code 0.
                    if (code == 1) {
                        adList = jsonObjectResponse.optJSONArray("data");
                        if (adList != null && adList.length() != 0) {
                            Message msg = new Message();
                            msg.obj = adList;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            onListener.onError("S" + code, message);
                        }
                    } else {
                        onListener.onError("S" + code, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onListener.onError("S70001", e.getMessage());
                }
            }
        });
    }

    /**
     * Built with the Looper of the constructing thread, so loadAds runs there instead of inside
     * the HTTP callback; it starts from position, which show reset to 0.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            JSONArray data = (JSONArray) msg.obj;
            try {
                loadAds(data, position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each onerror resumes the same adList from position; a JSONException there is only printed.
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

    public String responseBody;
}
