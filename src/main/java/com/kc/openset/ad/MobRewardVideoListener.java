/*
 * Forwards reward video callbacks to the app's video listener and shows the ad under its placement
 * id once loading succeeds, using the ad object in FeimaRewardHolder. Load and playback failures
 * are reported with an "F" prefix and signalled to the SDK error listener. The app's onShow and
 * onClose follow the landing page opening and closing.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.callarex.ad.listener.IRewardVideoAdListener;

import java.util.HashMap;

public class MobRewardVideoListener implements IRewardVideoAdListener {
    public final String posId;
    public final FeimaRewardHolder holder;
    public final OSETVideoListener videoListener;
    public final SDKErrorListener errorListener;

    public MobRewardVideoListener(FeimaRewardHolder holder, String posId, SDKErrorListener errorListener, OSETVideoListener videoListener) {
        this.holder=holder;
        this.posId=posId;
        this.errorListener=errorListener;
        this.videoListener=videoListener;
    }

    @Override
    public void onAdSuccess() {
        // Shows with the same posId the listener was built with; holder.rewardVideoAd must be set
        // before this event or it throws.
        holder.rewardVideoAd.showAd(posId);

    }

    @Override
    public void onAdFailed(String error) {
        // The SDK gives only a string, so it fills both the code and the message fields: an error
        // "timeout" is reported as "code:Ftimeout---message:timeout".
        ErrorReporter.report("showRewardError", "code:F"+error+"---message:" +error);
        errorListener.onerror();

    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onVideoPlayComplete() {
        videoListener.onVideoEnd();
    }

    @Override
    public void onVideoPlayError(String error) {
        // Playback errors are handled like load failures, so the error listener can run after the
        // ad has already started showing.
        ErrorReporter.report("showRewardError", "code:F"+error+"---message:" +error);
        errorListener.onerror();
    }

    @Override
    public void onVideoPlayClose(long position) {

    }

    @Override
    public void onReward(HashMap<String, String> hashMap) {

    }

    @Override
    public void onAdClick(long position) {
        videoListener.onClick();

    }

    /**
     * onShow and onClose follow the landing page, not video start or close; onVideoPlayStart and
     * onVideoPlayClose send nothing.
     */
    @Override
    public void onLandingPageOpen() {
        videoListener.onShow();

    }

    @Override
    public void onLandingPageClose() {
        videoListener.onClose();
    }
}
