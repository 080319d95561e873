/*
 * Maps banner ad events from the com.qq.e library onto OSETListener: exposure becomes onShow, a
 * click becomes onClick, and a close becomes onClose. A no-ad result is reported with an "A="
 * prefix and sent to errorListener.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

public class GdtBannerAdListener implements UnifiedBannerADListener {
    public final SDKErrorListener errorListener;
    public final OSETListener listener;

    @Override
    public void onNoAD(AdError error) {
        // For example, error code 5 with message m is reported as "code:A=5--message:A=m".
        ErrorReporter.report("showBannerError", "code:" + "A=" + error.getErrorCode() + "--" + "message:A=" + error.getErrorMsg());
        errorListener.onerror();
    }

    @Override
    public void onADClicked() {
        listener.onClick();
    }

    @Override
    public void onADExposure() {
        listener.onShow();
    }


    @Override
    public void onADClosed() {
        listener.onClose();
    }


    public GdtBannerAdListener(AdSourceHolder holder, SDKErrorListener errorListener, OSETListener listener) {
        this.errorListener = errorListener;
        this.listener = listener;
    }

    /**
     * Receiving the ad, leaving the app and the overlay events are not passed on; only exposure
     * counts as shown.
     */
    @Override
    public void onADReceive() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}
