/*
 * Receives the intent that DownloadUtil.openOrInstallApp produces for a banner click and starts it
 * from the click listener's context.
 */
package app.banner;

import android.content.Intent;

import com.openadx.util.DownloadListener;

public class BannerDownloadListener implements DownloadListener {

    public final BannerClickListener clickListener;

    public BannerDownloadListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void starIntent(Intent intent) {
        clickListener.context.startActivity(intent);
    }
}
