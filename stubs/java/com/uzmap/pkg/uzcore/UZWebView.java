/* Stand-in for the host engine's page view: the engine itself is not available here. */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

/** One page of the host: the activity it runs in and the window that modules add views to. */
public class UZWebView {
    private final Activity activity;
    private final RelativeLayout window;

    public UZWebView(Activity activity, RelativeLayout window) {
        this.activity = activity;
        this.window = window;
    }

    public Activity getActivity() {
        return activity;
    }

    public RelativeLayout getWindow() {
        return window;
    }
}
