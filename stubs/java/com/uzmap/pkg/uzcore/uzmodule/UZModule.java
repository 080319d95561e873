/* Stand-in for the host engine's module base class: a module lives in one page and adds its
 * views to that page's window. */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    protected Activity mContext;
    private final UZWebView mWebView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = webView.getActivity();
    }

    public Activity activity() {
        return mContext;
    }

    public Context context() {
        return mContext;
    }

    public Activity getContext() {
        return mContext;
    }

    public void insertViewToCurWindow(View child, RelativeLayout.LayoutParams params) {
        insertViewToCurWindow(child, params, null, true);
    }

    /** fixedOn names a frame of the page; the stand-in host has one window, which holds them all. */
    public void insertViewToCurWindow(View child, ViewGroup.LayoutParams params, String fixedOn, boolean fixed) {
        mWebView.getWindow().addView(child, params);
    }

    public void insertViewToCurWindow(View child, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed,
                                      boolean ignoreSafeArea) {
        insertViewToCurWindow(child, params, fixedOn, fixed);
    }

    public void removeViewFromCurWindow(View child) {
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent != null) {
            parent.removeView(child);
        }
    }

    public void runOnUiThread(Runnable action) {
        mHandler.post(action);
    }

    public void runOnUiThreadDelay(Runnable action, long delayMillis) {
        mHandler.postDelayed(action, delayMillis);
    }

    /** widget:// is the app's own files, shipped as assets; fs:// is the app's storage. */
    public String makeRealPath(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("widget://")) {
            return "file:///android_asset/widget/" + path.substring("widget://".length());
        }
        if (path.startsWith("fs://")) {
            return mContext.getFilesDir().getAbsolutePath() + "/" + path.substring("fs://".length());
        }
        return path;
    }

    public boolean inImmerseState() {
        return false;
    }

    /** Called by the host when the page closes. */
    protected void onClean() {
    }
}
