package com.kc.openset.ad;

import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.selroren.dsp.listener.BannerAdListener;

/**
 * Forwards Selroren banner callbacks. The holder argument is not kept, and failures are reported
 * with a "G" prefix before errorListener runs.
 */
public class SelrorenBannerListener implements BannerAdListener {
    public final OSETListener listener;
    public final SDKErrorListener errorListener;

    public SelrorenBannerListener(InterstitialHolder holder, OSETListener listener, SDKErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onAdReady() {

    }

    @Override
    public void onAdFailed(String msg) {
        ErrorReporter.report("showBannerError", "code:G" + msg);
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
