/*
 * Handles the result of a reward video request. A failure is reported and passed to errorListener.
 * A loaded ad is bound through CsjAdHelper and then shown at once on the stored activity; later
 * playback errors also go to errorListener.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;

public class CsjRewardVideoListener implements TTAdNative.RewardVideoAdListener {
    public final CsjAdHelper helper;//按平台获取相关实例
    public final SDKErrorListener errorListener;//对个加载错误回调方法
    public final OSETVideoListener videoListener;
    public final Activity activity;

    public CsjRewardVideoListener(CsjAdHelper helper,SDKErrorListener errorListener,OSETVideoListener videoListener,Activity activity) {
        this.helper=helper;
        this.errorListener=errorListener;
        this.videoListener=videoListener;
        this.activity=activity;
    }

    @Override
    public void onError(int code, String message)
    {
        // Uses the same "B" prefix on the SDK code as the other loaders, under its own report key.
        ErrorReporter.report("showRewardVodeoError", "code:" + "B" + code + "---" + "message:" + message);
        errorListener.onerror();
    }

    @Override
    public void onRewardVideoAdLoad(final TTRewardVideoAd ad)
    {
        // Binding must happen before showing, so that the first show event already reaches
        // videoListener.
        helper.bindRewardVideo(ad, videoListener, errorListener);
        ad.showRewardVideoAd(activity);
    }

    /**
     * Nothing waits for caching, because the ad is shown as soon as it loads.
     */
    @Override
    public void onRewardVideoCached() {
    }
}
