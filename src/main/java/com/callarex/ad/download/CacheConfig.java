package com.callarex.ad.download;

import android.content.Context;

import java.io.File;

/**
 * Where the downloaded ad videos are kept: a folder in the app's cache.
 */
public class CacheConfig {
    private final File dir;

    public CacheConfig(Context context) {
        dir = new File(context.getCacheDir(), "callarex_videos");
    }

    public File getDir() {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
