/*
 * Banner events on top of ADspListener's failure: ready, shown, clicked, closed.
 */
package com.selroren.dsp.listener;

public interface BannerAdListener extends ADspListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
