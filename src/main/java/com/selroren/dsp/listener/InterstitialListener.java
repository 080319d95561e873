/*
 * Interstitial events: ready, shown, clicked, closed, plus the inherited onAdFailed.
 */
package com.selroren.dsp.listener;

public interface InterstitialListener extends ADspListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
