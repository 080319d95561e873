/*
 * Forwards reward video callbacks to the app's video listener and shows the video as soon as it
 * loads, using the ad object kept in the shared AdSourceHolder. Exposure, click, completion and
 * close are passed on. Caching, show and reward events are dropped. Errors are reported and then
 * signalled to the SDK error listener.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GdtRewardVideoListener implements RewardVideoADListener {
    public final OSETVideoListener videoListener;
    public final AdSourceHolder holder;
    public final SDKErrorListener errorListener;

    public GdtRewardVideoListener(AdSourceHolder holder, OSETVideoListener videoListener,SDKErrorListener errorListener) {
        this.holder=holder;
        this.videoListener=videoListener;
        this.errorListener=errorListener;
    }

    @Override
    public void onADLoad() {
        // holder.rewardVideoAd must be assigned before this load event, otherwise it throws a
        // NullPointerException.
        holder.rewardVideoAd.showAD();

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {
        videoListener.onShow();

    }

    /**
     * No app callback is made for the reward itself; the app sees completion only through
     * onVideoEnd.
     */
    @Override
    public void onReward() {

    }

    @Override
    public void onADClick() {
        videoListener.onClick();
    }

    @Override
    public void onVideoComplete() {
        videoListener.onVideoEnd();
    }

    @Override
    public void onADClose() {
        videoListener.onClose();

    }

    @Override
    public void onError(AdError adError) {
        // The code carries the "A" prefix, and the report is written before the error listener
        // runs.
        ErrorReporter.report("showRewardVodeoError", "code:A"+adError.getErrorCode()+"---message:" + adError.getErrorMsg());
        errorListener.onerror();
    }
}
