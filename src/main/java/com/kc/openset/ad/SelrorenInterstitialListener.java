/*
 * Bridges interstitial SDK events to the app listener through a shared InterstitialHolder: the
 * ready event triggers showAD on the held ad, show, click and close pass straight through, and a
 * failure message is reported and then signalled to the SDK error listener.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.selroren.dsp.listener.InterstitialListener;

/**
 * Shows the Selroren interstitial as soon as it is ready, so holder.interstitialAd must be assigned
 * before loading starts. Failures use a "G" prefix.
 */
public class SelrorenInterstitialListener implements InterstitialListener {
    public final InterstitialHolder holder;
    public final SDKErrorListener errorListener;
    public final OSETListener listener;

    public SelrorenInterstitialListener(InterstitialHolder holder,SDKErrorListener errorListener,OSETListener listener) {
        this.holder=holder;
        this.errorListener=errorListener;
        this.listener=listener;
    }
    @Override
    public void onAdReady() {
        // Throws a NullPointerException if holder.interstitialAd is still null when readiness is
        // reported.
        holder.interstitialAd.showAD();

    }

    @Override
    public void onAdFailed(String msg) {
        // Only a message is available, so there is no separate message field: a message "no fill"
        // becomes "code:Gno fill".
        ErrorReporter.report("showInsertError", "code:G"+msg);
        errorListener.onerror();

    }

    @Override
    public void onAdShow() {
        listener.onShow();

    }

    @Override
    public void onAdClick() {
        listener.onClick();
    }

    @Override
    public void onAdClose() {
        listener.onClose();


    }
}
