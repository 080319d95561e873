package com.kc.openset;

/**
 * What a reward or full-screen video of the SDK reports.
 */
public interface OSETVideoListener {
    void onShow();

    void onError(String code, String msg);

    void onClick();

    void onClose();

    void onVideoEnd();
}
