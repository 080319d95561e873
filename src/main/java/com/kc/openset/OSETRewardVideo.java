/*
 * Requests an ordered list of ad sources for a named reward video slot and tries them one at a
 * time until one starts loading. show posts the slot name with the key set by OSETSDK.init, then
 * passes the returned list through handler, and loadAd walks it from the shared index field. Each
 * source is given errorListener, whose onerror calls loadAd again at the saved index, so a failed
 * source falls through to the next entry. The caller's OSETVideoListener gets either the chosen
 * ad's own events or an error once the list runs out.
 */
package com.kc.openset;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kc.openset.ad.AdPlaceholder;
import com.kc.openset.ad.AdSourceHolder;
import com.kc.openset.ad.CsjAdHelper;
import com.kc.openset.ad.CsjRewardVideoListener;
import com.kc.openset.ad.FeimaRewardHolder;
import com.kc.openset.ad.GdtRewardVideoListener;
import com.kc.openset.ad.InterstitialHolder;
import com.kc.openset.ad.MobRewardVideoListener;
import com.kc.openset.ad.SelrorenRewardListener;
import com.kc.openset.ad.SigmobRewardVideoListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.CommonUtil;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OSETRewardVideo {
    public Activity activity;
    /**
     * Raw body of the last sequence response, kept after it is parsed.
     */
    public String responseBody;
    public OSETVideoListener listener;
    public List<Integer> adIds = new ArrayList<>();
    /**
     * Position of the next entry loadAd will try; loadAd sets it one past the entry it is trying,
     * so errorListener resumes after the failed one.
     */
    public int index;
    /**
     * Source list from the last successful sequence response; errorListener reads it from here
     * because onerror takes no arguments.
     */
    public JSONArray adList;

    /**
     * Returns a new object on every call, so each show keeps its own list, index and listener.
     */
    public static OSETRewardVideo getInstance() {
        return new OSETRewardVideo();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this object; the HTTP callback sends the list here so loadAd runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                // Starts from index, which show resets to 0 before the request.
                loadAd((JSONArray) msg.obj, index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // Called by an ad source that failed, so the next source in the list is tried
    public SDKErrorListener errorListener = new SDKErrorListener() {
        @Override
        public void onerror() {
            try {
                loadAd(adList, index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // Walks the ad source list from the given position and loads the first usable one
    public final void loadAd(JSONArray adList, int index) throws JSONException {
        int i = index;
        // A source is usable only when its entry has a non-empty "key" and a non-empty app key is
        // stored under "<advertisingAgency>_appkey" by OSETSDK.init; other entries and unknown
        // agency names are skipped. Example: with three entries where entry 0 has no stored app
        // key, entry 0 is skipped, entry 1 starts loading with index set to 2, and if it later
        // fails, onerror tries entry 2.
        while (i < adList.length()) {
            JSONObject jsonObject = adList.optJSONObject(i);
            i++;
            // Saved before the attempt so that a later onerror continues with the following entry
            // instead of retrying this one.
            this.index = i;
            String type = jsonObject.optString("advertisingAgency");
            String codeId = jsonObject.optString("key");
            String appid = CommonUtil.getPrefString(activity, type + "_appkey");
            switch (type) {
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        CsjAdHelper csjAdHelper = new CsjAdHelper();
                        csjAdHelper.adType = "reward";
                        // Requests two portrait ads sized to the screen dimensions recorded by
                        // OSETSDK.init; the listener receives errorListener so a failure moves on
                        // to the next source.
                        TTAdSdk.getAdManager().createAdNative(activity)
                                .loadRewardVideoAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                                                .setAdCount(2).setImageAcceptedSize(CommonUtil.screenWidth, CommonUtil.screenHeight)
                                                .setRewardName("金币")
                                                .setRewardAmount(3).setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                .build(),
                                        new CsjRewardVideoListener(csjAdHelper, errorListener, listener, activity));
                        // Returning stops the walk; any further progress happens only through
                        // errorListener.
                        return;
                    }
                    break;
                case "guangdiantong":
                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        AdSourceHolder holder = new AdSourceHolder();
                        // The holder is passed to the listener and then receives the ad object, so
                        // the listener can reach the ad through it.
                        holder.rewardVideoAd = new com.qq.e.ads.rewardvideo.RewardVideoAD(activity, appid, codeId, new GdtRewardVideoListener(holder, listener, errorListener));
                        holder.rewardVideoAd.loadAD();
                        return;
                    }
                    break;
                case "sigmob":
                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        AdPlaceholder adPlaceholder = new AdPlaceholder();
                        // A shared instance is reused, so the listener is replaced before each
                        // load to route this request's callbacks to it.
                        WindRewardedVideoAd windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
                        WindVideoAdRequest windVideoAdRequest = new WindVideoAdRequest(codeId, "", true, null);
                        windRewardedVideoAd.setWindRewardedVideoAdListener(new SigmobRewardVideoListener(adPlaceholder, activity, windVideoAdRequest, listener, errorListener));
                        windRewardedVideoAd.loadAd(windVideoAdRequest);
                        return;
                    }
                    break;
                case "feima":
                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        FeimaRewardHolder holder = new FeimaRewardHolder();
                        // The ad object is only constructed here, and codeId is passed both to the
                        // ad and to the listener.
                        holder.rewardVideoAd = new com.callarex.ad.RewardVideoAd(activity, appid, codeId, "YOUR_PLACEMENT_ID", new MobRewardVideoListener(holder,codeId,errorListener,listener));
                        return;
                    }

                    break;
                case "maiyou":

                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        InterstitialHolder holder = new InterstitialHolder();
                        com.selroren.dsp.view.RewardVideoAd rewardVideoAd = new com.selroren.dsp.view.RewardVideoAd(activity, new SelrorenRewardListener(holder, listener, errorListener));
                        rewardVideoAd.loadRewardVideo(codeId);
                        return;
                    }
                    break;
            }

        }
        // Reached when no entry from the saved index onward had a usable agency, key and stored
        // app key.
        listener.onError("S70002", "未能匹配到合适的广告");
    }

    public void show(final Activity activity, String name, final OSETVideoListener listener) {
        this.listener = listener;
        this.activity = activity;
        // Reset so that a repeated show on the same object starts at the first entry of the new
        // list.
        index = 0;
        adIds.clear();
        Map<String, Object> param = new HashMap<>();
        param.put("appKey", CommonUtil.tag);
        param.put("advertId", name);
        String strUrl = "https://api.adserver.example/ad/sdk/sequence";
        CommonUtil.postJson(strUrl, param, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are reported as S70001 with the exception message.
                listener.onError("S70001", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    responseBody = response.body().string();
                    ErrorReporter.debug("httpresponse", responseBody);
                    JSONObject jsonObjectResponse = new JSONObject(responseBody);
                    int code = jsonObjectResponse.optInt("code");
                    String message = jsonObjectResponse.optString("message");
                    // Only code 1 counts as success; any other code is reported as "S" followed by
                    // the code, so code 0 gives "S0" with the server message.
                    if (code == 1) {
                        // getJSONArray throws when "data" is missing or is not an array, and the
                        // catch below reports that as S70001.
                        adList = jsonObjectResponse.getJSONArray("data");
                        // An empty list is reported as "S1" with the server message instead of
                        // reaching loadAd.
                        if (adList == null || adList.length() == 0) {
                            listener.onError("S" + code, message);
                            return;
                        }
                        // Sending through handler moves the walk off this callback and onto the
                        // handler's thread.
                        Message msg = new Message();
                        msg.obj = adList;
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        listener.onError("S" + code, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError("S70001", e.getMessage());
                }
            }
        });
    }

}
