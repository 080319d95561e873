package com.openadx.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.openadx.banner.OPENBannerView;
import com.openadx.banner.WebViewActivity;
import com.openadx.util.OPENListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.banner.BannerClickListener;
import app.sdk.common.LogUtil;

/**
 * The splash ad: a banner of type 2 that fills its container and closes by itself after a few
 * seconds. A click on a page advert opens its landing page, and closing that page closes the
 * splash; a download advert's click is the banner's, and the splash closes in its time.
 */
public class OPENSplash extends OPENBannerView {
    public static final long SHOW_MS = 5000;
    private static OPENSplash instance;
    private ViewGroup container;

    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            container.removeView(layout);
            if (listener != null) {
                listener.onClose();
                listener = null;
            }
        }
    };

    public static synchronized OPENSplash getInstance() {
        if (instance == null) {
            instance = new OPENSplash();
        }
        return instance;
    }

    public void showSplash(Activity activity, ViewGroup container, String key, OPENListener listener) {
        handler.removeCallbacks(close);
        this.container = container;
        attach(activity, container, listener);
        requestAd(activity, key, TYPE_SPLASH);
    }

    @Override
    public void showAd(int width, int height, final JSONObject advert) {
        super.showAd(width, height, advert);
        handler.postDelayed(close, SHOW_MS);
        View image = layout.findViewById(com.openadx.R.id.iv_one);
        if (image == null || advert.optInt("linkWay") != 0) {
            return;
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(close);
                try {
                    // The banner's click reports the click once and tells the listener; the
                    // splash itself opens the landing page, as type 2.
                    JSONObject reportOnly = new JSONObject(advert.toString()).put("linkWay", -1);
                    new BannerClickListener(null, reportOnly, listener, v.getContext()).onClick(v);
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    intent.putExtra("url", advert.getString("link"));
                    intent.putExtra("type", TYPE_SPLASH);
                    v.getContext().startActivity(intent);
                } catch (JSONException e) {
                    LogUtil.log("广告数据错误--", e.getMessage());
                }
            }
        });
    }
}
