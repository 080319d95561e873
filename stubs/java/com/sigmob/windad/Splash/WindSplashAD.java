/* Stand-in for an ad network's SDK (Sigmob), which is not rebuilt here: see com.sigmob.windad.WindAds. */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import stubserver.Networks;

/** Loads and presents the splash in the container as soon as it is made; it closes after a few
 * seconds, or at once after a click unless the request disables that. */
public class WindSplashAD {

    public WindSplashAD(final Activity activity, final ViewGroup container, final WindSplashAdRequest request,
                        final WindSplashADListener listener) {
        Networks.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Networks.fill("sigmob", request.placementId) == null) {
                    listener.onSplashAdFailToPresent(Networks.sigmobNoFill(request.placementId), request.placementId);
                    return;
                }
                final View ad = Networks.sigmobPlaceholder(activity, request.placementId);
                final Runnable close = new Runnable() {
                    @Override
                    public void run() {
                        if (ad.getParent() != null) {
                            container.removeView(ad);
                            listener.onSplashClosed();
                        }
                    }
                };
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSplashAdClicked();
                        if (!request.disableAutoHideAd) {
                            close.run();
                        }
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onSplashAdSuccessPresentScreen();
                Networks.main.postDelayed(close, Networks.SHOW_MS);
            }
        }, Networks.LOAD_MS);
    }
}
