package com.callarex.ad.loader;

import com.callarex.ad.VideoAdCallback;
import com.callarex.ad.download.CacheConfig;
import com.callarex.ad.download.FileUtil;
import com.callarex.ad.download.VideoDownloader;

import org.json.JSONObject;

/**
 * The server listed its ads: each ad's video is downloaded (or found in the cache) in the
 * background.
 */
class SuccessRunnable implements Runnable {
    private final RewardAdCallback callback;

    SuccessRunnable(RewardAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CacheConfig config = new CacheConfig(callback.manager.getContext());
        for (JSONObject ad : callback.manager.adList) {
            String url = ad.optString("video");
            VideoDownloader downloader = new VideoDownloader(config, url, FileUtil.md5(url));
            downloader.setListener(new VideoAdCallback(callback.listener));
            new Thread(downloader).start();
        }
    }
}
