/*
 * Builds its layout in code: a back control stacked above a WebView that fills the rest of the
 * screen, then loads the url extra. The static accessors give other classes the private WebView
 * and ad type of a given instance.
 */
package com.openadx.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.banner.WebViewBackListener;

/**
 * An advert's landing page (the "url" extra) in a WebView, with a back control. The "type" extra
 * is the ad type that opened it.
 */
public class WebViewActivity extends Activity {
    private WebView webView;
    private int adType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a type extra, the page counts as opened by a top banner (type 1).
        adType = getIntent().getIntExtra("type", OPENBannerView.TYPE_BANNER_TOP);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView back = new TextView(this);
        back.setText("Back");
        back.setTextColor(Color.WHITE);
        back.setBackgroundColor(Color.DKGRAY);
        back.setPadding(24, 12, 24, 12);
        back.setOnClickListener(new WebViewBackListener(this));
        root.addView(back);
        webView = new WebView(this);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public static WebView getWebView(WebViewActivity activity) {
        return activity.webView;
    }

    public static int getAdType(WebViewActivity activity) {
        return activity.adType;
    }
}
