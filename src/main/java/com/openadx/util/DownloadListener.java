package com.openadx.util;

import android.content.Intent;

/**
 * Gets the intent that opens or installs an advertised app.
 */
public interface DownloadListener {
    void starIntent(Intent intent);
}
