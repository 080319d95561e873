/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here: see com.qq.e.comm.util.GdtStub. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.GdtStub;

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
        GdtStub.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                received = GdtStub.fill(posId) != null;
                if (received) {
                    listener.onADReceive();
                } else {
                    listener.onNoAD(GdtStub.noFill(posId));
                }
            }
        }, GdtStub.LOAD_MS);
    }

    public void show() {
        if (!received) {
            return;
        }
        Networks.interstitial(activity, GdtStub.placeholder(activity, posId, new View.OnClickListener() {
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
