/*
 * Passes the reward SDK's show, click, video completion and close events straight to the app's
 * video listener. A failure message becomes a report followed by a call to the SDK error listener.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.selroren.dsp.listener.RewardAdListener;

/**
 * Forwards Selroren reward callbacks. The holder argument is not kept, and unlike the interstitial
 * listener, onAdReady does not show anything.
 */
public class SelrorenRewardListener implements RewardAdListener {
    public final OSETVideoListener videoListener;
    public final SDKErrorListener errorListener;

    public SelrorenRewardListener(InterstitialHolder holder, OSETVideoListener videoListener, SDKErrorListener errorListener) {
        this.videoListener = videoListener;
        this.errorListener = errorListener;
    }

    /**
     * Since the ready event shows nothing here, whatever loads this ad has to display it itself.
     */
    @Override
    public void onAdReady() {

    }

    @Override
    public void onAdFailed(String msg) {
        // Uses the same report key as the "F"-prefixed reward source but with "G": a message
        // "timeout" becomes "code:Gtimeout".
        ErrorReporter.report("showRewardError", "code:G" + msg);
        errorListener.onerror();

    }

    @Override
    public void onAdShow() {
        videoListener.onShow();

    }

    @Override
    public void onAdClick() {
        videoListener.onClick();

    }

    @Override
    public void onAdVideoComplete() {
        // Completion is forwarded as onVideoEnd; no other reward signal is sent to the app.
        videoListener.onVideoEnd();

    }

    @Override
    public void onAdClose() {
        videoListener.onClose();
    }
}
