/*
 * Maps splash ad events from the com.qq.e library onto OSETListener: presentation becomes onShow,
 * a click becomes onClick, and dismissal becomes onClose. A no-ad result is reported with an "A"
 * prefix and sent to errorListener.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashAdListener implements SplashADListener {
    public final OSETListener listener;
    public final SDKErrorListener errorListener;

    public GdtSplashAdListener(AdSourceHolder holder, OSETListener listener, SDKErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onNoAD(AdError error) {
        ErrorReporter.report("showSplashError", "code:" + "A" + error.getErrorCode() + "---" + "code:" + "message:" + error.getErrorMsg());
        errorListener.onerror();
    }

    @Override
    public void onADClicked() {
        listener.onClick();
    }

    @Override
    public void onADDismissed() {
        listener.onClose();
    }

    @Override
    public void onADPresent() {
        // Show is tied to presentation, not to exposure, which is ignored below.
        listener.onShow();
    }


    /**
     * Countdown ticks are not forwarded, so callers get no remaining-time updates.
     */
    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADExposure() {

    }


}
