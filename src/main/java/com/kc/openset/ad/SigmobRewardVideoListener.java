/*
 * Forwards rewarded video events to the app's video listener and shows the video through the SDK's
 * shared instance as soon as it loads, reusing the stored activity and request. Load and play
 * errors are both reported with an "E" prefix and signalled to the SDK error listener. Play start
 * maps to onShow and play end to onVideoEnd, click and close pass through, and reward info and
 * preload events are dropped.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

public class SigmobRewardVideoListener implements WindRewardedVideoAdListener {
    public final OSETVideoListener videoListener;//通知接口回调
    /**
     * The request is passed back to show when loading succeeds, so it must describe the placement
     * that was loaded.
     */
    public final WindVideoAdRequest request;

    public final SDKErrorListener errorListener;

    /**
     * Activity that hosts the video when it is shown after loading.
     */
    public final Activity activity;

    public SigmobRewardVideoListener(AdPlaceholder holder, Activity activity, WindVideoAdRequest request, OSETVideoListener
            videoListener, SDKErrorListener errorListener) {
        this.activity = activity;
        this.request = request;
        this.videoListener = videoListener;
        this.errorListener = errorListener;
    }

    //激励视频广告发生错误回调
    @Override
    public void onVideoAdLoadError(WindAdError error, String placementId) {
        // The message comes from getMessage(): code 7 with message "x" becomes
        // "code:E7---message:x".
        ErrorReporter.report("showRewardVodeoError", "code:E" + error.getErrorCode() + "---" + "message:" + error.getMessage());
        errorListener.onerror();
    }

    //激励视频广告被点击回调
    @Override
    public void onVideoAdClicked(String placementId) {
        videoListener.onClick();
    }

    //激励视频广告被关闭回调
    @Override
    public void onVideoAdClosed(WindRewardInfo rewardInfo, String placementId) {
        // rewardInfo is not passed on, and onClose carries no data, so completion reaches the app
        // only through onVideoEnd.
        videoListener.onClose();
    }

    //激励视频广告开始播放回调
    @Override
    public void onVideoAdPlayStart(String placementId) {
        // onShow is tied to the start of playback, not to a separate exposure event.
        videoListener.onShow();
    }

    //激励视频广告播放错误回调
    @Override
    public void onVideoAdPlayError(WindAdError error, String placementId) {
        // Play errors use the same key and format as load errors, so a report does not show which
        // stage failed.
        ErrorReporter.report("showRewardVodeoError", "code:E" + error.getErrorCode() + "---" + "message:" + error.getMessage());
        errorListener.onerror();
    }

    //激励视频广暗播放结束回调
    @Override
    public void onVideoAdPlayEnd(String placementId) {
        videoListener.onVideoEnd();
    }

    //激励视频广告加载成功回调
    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        //广告加载成功回调
        WindRewardedVideoAd.sharedInstance().show(activity, request);
    }

    //激励视频广告预加载成功回调
    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {
        //广告预加载成功回调
    }

    //激励视频广告预加载失败回调
    @Override
    public void onVideoAdPreLoadFail(String placementId) {
        //广告预加载失败回调
    }


}
