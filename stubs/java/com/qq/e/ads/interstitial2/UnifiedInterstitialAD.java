/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here: see com.qq.e.ads.banner2.UnifiedBannerView. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import stubserver.Networks;

/** An interstitial: receive after loadAD; show() opens it over the activity with a close control. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean received;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Networks.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                received = Networks.fill("gdt", posId) != null;
                if (received) {
                    listener.onADReceive();
                } else {
                    listener.onNoAD(Networks.gdtNoFill(posId));
                }
            }
        }, Networks.LOAD_MS);
    }

    public void show() {
        if (!received) {
            return;
        }
        Networks.interstitial(activity, Networks.gdtPlaceholder(activity, posId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        }), new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
    }
}
