/*
 * Forwards splash SDK events to the app listener. Show and click pass through, and dismissal
 * becomes onClose. A failure message is reported with a "G" prefix before the SDK error listener
 * runs. The ready event is ignored, so this listener never triggers showing the splash.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.selroren.dsp.listener.SplashAdListener;

/**
 * Forwards Selroren splash callbacks. The holder argument is not kept. Only onAdsDismissed closes;
 * onAdClose is ignored, so this listener sends one onClose.
 */
public class SelrorenSplashListener implements SplashAdListener {
    public final OSETListener listener;
    public final SDKErrorListener errorListener;

    public SelrorenSplashListener(InterstitialHolder holder, OSETListener listener, SDKErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onAdReady() {

    }

    @Override
    public void onAdFailed(String msg) {
        // Uses the same report key as the native splash source, so failures from both land under
        // one key and are told apart by the "G" or "I" prefix.
        ErrorReporter.report("showSlpashError", "code:G" + msg);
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

    }

    @Override
    public void onAdsDismissed() {
        listener.onClose();
    }
}
