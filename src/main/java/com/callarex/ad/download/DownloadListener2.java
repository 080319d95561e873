package com.callarex.ad.download;

/**
 * What a VideoDownloader reports its outcome to.
 */
public interface DownloadListener2 {
}
