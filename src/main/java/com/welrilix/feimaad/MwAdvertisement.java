/*
 * Exposes a reward-video ad to JavaScript and relays the ad SDK's listener events back as JSON
 * replies. jsmethod_initialize must run first: it creates mRewardVideoAd and records the context
 * to which load results (onAdSuccess, onAdFailed) are sent. jsmethod_start records a second
 * context, and every playback, click, landing-page and reward callback replies on it. Each reply
 * is an object with "status", "event" and "message" fields.
 */
package com.welrilix.feimaad;

import android.util.Log;

import com.callarex.ad.RewardVideoAd;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * feimaad激励视频模块
 */
public class MwAdvertisement extends UZModule implements IRewardVideoAdListener {

    private static final String TAG = "MwAdvertisement";

    /**
     * Created in jsmethod_initialize. preAd and start dereference it, so they need initialize to
     * have run.
     */
    private RewardVideoAd mRewardVideoAd;
    /**
     * Target for load results only. Each new initialize call replaces it.
     */
    UZModuleContext initModuleContext;
    /**
     * Target for every playback-phase callback. It is null until jsmethod_start has been called.
     */
    UZModuleContext startModuleContext;
    /**
     * Saved at initialize because showAd needs the same ad id later.
     */
    String adId;


    public MwAdvertisement(UZWebView webView) {
        super(webView);
    }

    /**
     * 初始化 feima视频广告
     */
    public void jsmethod_initialize(UZModuleContext moduleContext) {
        initModuleContext = moduleContext;
        String mediaId = moduleContext.optString("appId");
        adId = moduleContext.optString("");
        String token = moduleContext.optString("secretKey");
        // The module itself is passed as the listener, so SDK events arrive at the on* methods
        // below.
        mRewardVideoAd = new RewardVideoAd(activity(), mediaId, adId, token, this);
    }

    /**
     * 预加载广告
     */
    public void jsmethod_preAd(UZModuleContext moduleContext) {
        Log.d(TAG, "jsmethod_preAd: ");
        // Loads an ad ahead of time. The load outcome arrives later via onAdSuccess or onAdFailed
        // on the initialize context.
        mRewardVideoAd.preAd();
    }

    /**
     * 展示视频广告
     */
    public void jsmethod_start(UZModuleContext moduleContext) {
        startModuleContext = moduleContext;
        // When an ad is ready it is shown, and progress arrives via the callbacks. Otherwise the
        // caller gets a single "start" event instead.
        if (mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd(adId);
        } else {
            try {
                JSONObject result = new JSONObject();
                result.put("status", true);
                result.put("event", "start");
                result.put("message", "");
                startModuleContext.success(result, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 广告加载成功
    @Override
    public void onAdSuccess() {
        Log.d(TAG, "onAdSuccess: ");
        try {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("event", "AdSuccess");
            result.put("message", "视频获取成功");
            // Sent to the initialize context, not the start context, since loading belongs to the
            // initialize and preAd phase.
            initModuleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 广告加载失败
    @Override
    public void onAdFailed(String error) {
        try {
            JSONObject result = new JSONObject();
            // The load error text is passed through as "message". The "event" value tells this
            // reply apart from onAdSuccess.
            result.put("status", true);
            result.put("event", "onAdFailed");
            result.put("message", error);
            initModuleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 视频广告播放被点击
    @Override
    public void onAdClick(long position) {
        try {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("event", "clickAd");
            result.put("message", "");
            startModuleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 视频广告播放开始
    @Override
    public void onVideoPlayStart() {
        Log.d(TAG, "onVideoPlayStart: ");
        try {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("event", "playStart");
            result.put("message", "视频开始播放");
            startModuleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 视频广告播放结束
    @Override
    public void onVideoPlayComplete() {
        try {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("event", "playComplete");
            result.put("message", "视频播放完成");
            startModuleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 视频广告播放出现错误
    @Override
    public void onVideoPlayError(String error) {
        try {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("event", "playError");
            result.put("message", error);
            startModuleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 视频广告播放关闭
    @Override
    public void onVideoPlayClose(long position) {
        try {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("event", "playClose");
            result.put("message", "");
            // Adds the playback position the SDK reports at close as an extra "currentPosition"
            // field.
            result.put("currentPosition", position);
            startModuleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 视频广告落地页打开
    @Override
    public void onLandingPageOpen() {
        try {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("event", "pageOpen");
            result.put("message", "视频广告页打开");
            startModuleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 视频广告落地页关闭
    @Override
    public void onLandingPageClose() {
        try {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("event", "pageClose");
            result.put("message", "");
            startModuleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 奖励回调
    @Override
    public void onReward(HashMap<String, String> params) {
        try {
            JSONObject result = new JSONObject();
            result.put("status", true);
            result.put("event", "onReward");
            // The reward parameters are sent as HashMap.toString() text, for example
            // "{key=value}", not as a nested JSON object.
            result.put("message", params.toString());
            startModuleContext.success(result, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
