/*
 * Handles the result of a full-screen video request. An error is reported and sent to
 * errorListener. A loaded ad gets its callbacks bound through CsjAdHelper and is shown at once on
 * the stored activity.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;

public class CsjFullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {
    public final CsjAdHelper helper;//按平台获取相关实例
    public final SDKErrorListener errorListener;//对个加载错误回调方法
    public final OSETVideoListener videoListener;
    public final Activity activity;

    public CsjFullScreenVideoListener(CsjAdHelper helper, SDKErrorListener errorListener, OSETVideoListener videoListener, Activity activity) {
        this.helper=helper;
        this.errorListener=errorListener;
        this.videoListener=videoListener;
        this.activity=activity;
    }
    @Override
    public void onError(int code, String message) {
        // Reported as "code:B" plus the SDK code, then the message; for example, code 5 gives
        // "code:B5---message:...".
        ErrorReporter.report("showFullVideoError", "code:" + "B" + code + "---" + "message:" + message);
        errorListener.onerror();
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // Binding before showing makes sure the show, click and close events of this playback
        // reach videoListener.
        helper.bindFullScreenVideo(ttFullScreenVideoAd,videoListener);
        ttFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    /**
     * The ad is already shown on load, so this callback has nothing left to do.
     */
    @Override
    public void onFullScreenVideoCached() {

    }
}
