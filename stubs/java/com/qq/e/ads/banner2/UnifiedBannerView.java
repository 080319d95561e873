/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here. A position id that
 * stubs/data/networks.json lists under "gdt" fills ("page", or "video" for a video ad) and any other
 * fails through the listener's onNoAD (or onError) with an AdError; a filled ad shows a solid
 * placeholder with the position id, and its callbacks are posted to the main looper in the order a
 * real ad gives them. A click on the placeholder gives the click callback. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import stubserver.Networks;

/** A banner: receive, then exposure once it is on screen. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Networks.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Networks.fill("gdt", posId) == null) {
                    listener.onNoAD(Networks.gdtNoFill(posId));
                    return;
                }
                View ad = Networks.gdtPlaceholder(getContext(), posId, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                Networks.onShown(ad, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                });
                listener.onADReceive();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }, Networks.LOAD_MS);
    }

    public void setRefresh(int seconds) {
    }
}
