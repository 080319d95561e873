/*
 * Rewarded ad events: video completion added to ready, show, click and close.
 */
package com.selroren.dsp.listener;

public interface RewardAdListener extends ADspListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdVideoComplete();

    void onAdClose();
}
