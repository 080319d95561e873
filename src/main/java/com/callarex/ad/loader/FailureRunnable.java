package com.callarex.ad.loader;

/**
 * The server refused: its error message fails the ad.
 */
class FailureRunnable implements Runnable {
    private final RewardAdCallback callback;
    private final String errorMsg;

    FailureRunnable(RewardAdCallback callback, String errorMsg) {
        this.callback = callback;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        callback.listener.onAdFailed(errorMsg);
    }
}
