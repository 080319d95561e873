package com.callarex.ad.loader;

import org.json.JSONException;

/**
 * The server's answer did not parse: that fails the ad.
 */
class ParseErrorRunnable implements Runnable {
    private final RewardAdCallback callback;
    private final JSONException error;

    ParseErrorRunnable(RewardAdCallback callback, JSONException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.listener.onAdFailed("广告数据解析失败: " + error.getMessage());
    }
}
