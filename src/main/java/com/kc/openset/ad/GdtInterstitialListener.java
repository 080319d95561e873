/*
 * Forwards interstitial callbacks to the app listener and shows the ad as soon as it is received.
 * It reads the ad from the shared AdSourceHolder, so holder.interstitialAd must be set before the
 * receive event arrives.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GdtInterstitialListener implements UnifiedInterstitialADListener {
    public final OSETListener listener;
    public final SDKErrorListener errorListener;
    public final AdSourceHolder holder;

    public GdtInterstitialListener(AdSourceHolder holder,SDKErrorListener errorListener,OSETListener listener) {
        this.holder=holder;
        this.errorListener=errorListener;
        this.listener=listener;
    }
    @Override
    public void onADReceive() {
        // Shows the ad at once on receipt; if holder.interstitialAd is still null here, this
        // throws a NullPointerException.
        holder.interstitialAd.show();

    }

    @Override
    public void onADExposure() {
        listener.onShow();

    }

    @Override
    public void onADClicked() {
        listener.onClick();
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADClosed() {
        listener.onClose();
    }

    @Override
    public void onNoAD(AdError adError) {
        // Here the error listener runs before the report is written, and the code carries the "A"
        // prefix.
        errorListener.onerror();
        ErrorReporter.report("showInsertError", "code:A"+adError.getErrorCode()+"---message:" + adError.getErrorMsg());

    }
}
