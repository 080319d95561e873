package com.callarex.ad.download;

/**
 * What a VideoDownloader reports its outcome to.
 */
public interface DownloadListener {
    void onSuccess(String videoName);

    void onError(String videoName, DownloadException e);
}
