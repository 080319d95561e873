/*
 * Splash events; onAdsDismissed sits beside onAdClose, plus the inherited onAdFailed.
 */
package com.selroren.dsp.listener;

public interface SplashAdListener extends ADspListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdsDismissed();
}
