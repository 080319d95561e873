package com.callarex.ad;

import com.callarex.ad.download.DownloadException;
import com.callarex.ad.download.DownloadListener;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.loader.VideoCache;

/**
 * Hears a VideoDownloader on its thread and reports on the main looper: a downloaded video makes
 * the ad ready, a failed one fails the ad.
 */
public class VideoAdCallback implements DownloadListener {
    private final IRewardVideoAdListener listener;

    public VideoAdCallback(IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String videoName) {
        VideoCache.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdSuccess();
            }
        });
    }

    @Override
    public void onError(String videoName, final DownloadException e) {
        VideoCache.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(e.getMessage());
            }
        });
    }
}
