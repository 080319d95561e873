/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here: see com.qq.e.ads.banner2.UnifiedBannerView. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubserver.Networks;

/** A splash in the container: present, exposure, a tick a second, then dismissed. */
public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    /**
     * This stub drops appId, unlike the SDK, which uses the app id to identify the app.
     */
    public SplashAD(Context context, String appId, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        Networks.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Networks.fill("gdt", posId) == null) {
                    listener.onNoAD(Networks.gdtNoFill(posId));
                    return;
                }
                final View ad = Networks.gdtPlaceholder(context, posId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                for (long left = Networks.SHOW_MS; left > 0; left -= 1000) {
                    final long tick = left;
                    Networks.main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onADTick(tick);
                        }
                    }, Networks.SHOW_MS - left);
                }
                Networks.main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(ad);
                        listener.onADDismissed();
                    }
                }, Networks.SHOW_MS);
            }
        }, Networks.LOAD_MS);
    }
}
