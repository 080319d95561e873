/*
 * Downloads one video URL into <cache dir>/<videoName>/<videoName>.mp4 on whatever thread runs it,
 * then records the URL-to-path mapping in the shared VideoCache and saves it. run builds the
 * target path and skips the network when the file already exists, though it still records the
 * mapping. It then reports success or a wrapped error to an optional listener. download streams
 * the response through FileUtil.copyStream after openConnection has followed up to three
 * redirects.
 */
package com.callarex.ad.download;

import com.callarex.ad.loader.VideoCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloader implements Runnable {

    private final CacheConfig config;
    private final String url;
    private final String videoName;
    private DownloadListener listener;

    public VideoDownloader(CacheConfig config, String url, String videoName) {
        this.config = IoUtils.checkNotNull(config, "Config不能为空");
        this.url = IoUtils.checkNotNull(url, "Ts文件列表不能为空");
        this.videoName = IoUtils.checkNotNull(videoName, "name不能为空");

    }

    @Override
    public void run() {
        File parentDir = new File(config.getDir(), videoName);
        if (!parentDir.exists()) {
            // mkdir creates only the last level; mkdirs is the fallback for when the cache
            // directory itself does not exist yet. Neither result is checked, so a failure shows
            // up later when the target file cannot be opened.
            boolean mkDir = parentDir.mkdir();
            if (!mkDir) {
                parentDir.mkdirs();
            }
        }
        String fileName = videoName + ".mp4";
        File targetFile = new File(parentDir, fileName);
        try {
            // Any existing file counts as complete, with no size or checksum check, so only the
            // cache entry is refreshed.
            if (!targetFile.exists()) {
                download(url, targetFile);
            } else {
                VideoCache.getInstance().putPath(url, targetFile.getAbsolutePath());
                VideoCache.getInstance().save();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(videoName, new DownloadException(e));
            }
            // Returning here keeps onSuccess from firing after onError.
            return;
        }
        if (listener != null) {
            listener.onSuccess(videoName);
        }
    }

    /**
     * Any failure, including one partway through the copy, deletes the target file so a later run
     * does not take a partial file for a finished one. It then rethrows as a DownloadException
     * carrying the file path.
     */
    public void download(String url, File targetFile) throws DownloadException {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = openConnection(url);
            is = connection.getInputStream();
            FileUtil.copyStream(is, targetFile);
            VideoCache.getInstance().putPath(url, targetFile.getAbsolutePath());
            VideoCache.getInstance().save();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            targetFile.delete();
            throw new DownloadException("保存文件失败:" + targetFile.getAbsolutePath(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            IoUtils.close(is);
        }
    }

    /**
     * Loops until a response is not a redirect. A 301, 302 or 303 replaces url with the Location
     * header and counts one hop, and the fourth hop throws. For example, codes 302, 302, 301 and
     * then 200 return the fourth connection. Any other code, including an error status, is
     * returned as is, and getInputStream then throws for error codes.
     */
    private HttpURLConnection openConnection(String url) throws DownloadException, IOException {
        int redirectedCount = 0;
        do {
            URL address = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) address.openConnection();
            // Five seconds for connecting and five for each read wait.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int code = conn.getResponseCode();
            boolean isRedirected = code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_SEE_OTHER;
            if (isRedirected) {
                redirectedCount++;
                url = conn.getHeaderField("Location");
                conn.disconnect();
            }
            if (redirectedCount > 3) {
                throw new DownloadException("连接网络失败，已超过最大重试次数");
            } else if (!isRedirected) {
                return conn;
            }
        } while (true);
    }


    /**
     * The listener is read when run finishes, so it must be set before then for callbacks to
     * arrive.
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

}
