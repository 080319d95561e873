package read.core;

import android.view.View;

import com.lordara.readsdk.read.ReadActivity;

/**
 * Back steps back in the page, or leaves the reading screen when the page has no history.
 */
public class BackClickListener implements View.OnClickListener {
    private final ReadActivity activity;

    public BackClickListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fragment.webView != null && activity.fragment.webView.canGoBack()) {
            activity.fragment.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
