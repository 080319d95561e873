package com.kc.openset;

/**
 * What a banner, splash or interstitial of the SDK reports.
 */
public interface OSETListener {
    void onShow();

    void onError(String code, String msg);

    void onClick();

    void onClose();
}
