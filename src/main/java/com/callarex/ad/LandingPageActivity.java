/*
 * Builds its layout in code, a back bar above a WebView that fills the rest, and loads the address
 * passed under the url extra. Leaving the page by the back bar or by system back ends in
 * onDestroy, which tells the listener of the ad currently being shown that the landing page
 * closed.
 */
package com.callarex.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The ad's landing page in a WebView, with a back control; closing it is reported.
 */
public class LandingPageActivity extends Activity {
    /**
     * The key under which VideoPlayerActivity puts the ad's landing address.
     */
    static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView back = new TextView(this);
        back.setText("Back");
        back.setTextColor(Color.WHITE);
        back.setBackgroundColor(Color.DKGRAY);
        back.setPadding(24, 12, 24, 12);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish leads to onDestroy, where the close is reported.
                finish();
            }
        });
        root.addView(back);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read through the static showing field, so the report goes to the ad whose showAd ran
        // last.
        RewardVideoAd.showing.listener.onLandingPageClose();
    }
}
