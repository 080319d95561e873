/*
 * Back control for WebViewActivity: it steps back through the page history while it can. Once no
 * history is left, it closes the activity; if the page was opened for a splash ad, it first tells
 * the splash listener onClose and clears it.
 */
package app.banner;

import android.view.View;

import com.openadx.banner.OPENBannerView;
import com.openadx.banner.WebViewActivity;
import com.openadx.splash.OPENSplash;

public class WebViewBackListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewBackListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (WebViewActivity.getWebView(activity).canGoBack()) {
            WebViewActivity.getWebView(activity).goBack();
        } else {
            if (WebViewActivity.getAdType(activity) == OPENBannerView.TYPE_SPLASH && OPENSplash.getInstance().listener != null) {
                OPENSplash.getInstance().listener.onClose();
                // Clearing the listener means the null check stops a later close from calling
                // onClose a second time.
                OPENSplash.getInstance().listener = null;
            }
            activity.finish();
        }
    }
}
