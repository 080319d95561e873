/* Stand-in for an ad network's SDK (Sigmob), which is not rebuilt here: see com.sigmob.windad.WindAds. */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import stubserver.Networks;

/** The shared video ad: loadAd, then show plays it full screen to its end and closes it. */
public class WindRewardedVideoAd {
    private static WindRewardedVideoAd instance;
    private WindRewardedVideoAdListener listener;

    public static synchronized WindRewardedVideoAd sharedInstance() {
        if (instance == null) {
            instance = new WindRewardedVideoAd();
        }
        return instance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener l) {
        listener = l;
    }

    public void loadAd(final WindVideoAdRequest request) {
        final WindRewardedVideoAdListener l = listener;
        Networks.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Networks.fill("sigmob", request.placementId) != null) {
                    l.onVideoAdLoadSuccess(request.placementId);
                } else {
                    l.onVideoAdLoadError(Networks.sigmobNoFill(request.placementId), request.placementId);
                }
            }
        }, Networks.LOAD_MS);
    }

    public void show(Activity activity, final WindVideoAdRequest request) {
        final WindRewardedVideoAdListener l = listener;
        // This stub checks the fill again and does not need an earlier loadAd, unlike the SDK,
        // which plays only an ad that has finished loading.
        if (Networks.fill("sigmob", request.placementId) == null) {
            l.onVideoAdPlayError(Networks.sigmobNoFill(request.placementId), request.placementId);
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = Networks.sigmobPlaceholder(activity, request.placementId);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onVideoAdClicked(request.placementId);
            }
        });
        dialog.setContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        l.onVideoAdPlayStart(request.placementId);
        Networks.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onVideoAdPlayEnd(request.placementId);
                dialog.dismiss();
                // This stub always reports a completed view, because the dialog closes only at
                // SHOW_MS, unlike the SDK, which reports an incomplete view when the video is
                // closed early.
                l.onVideoAdClosed(new WindRewardInfo(true), request.placementId);
            }
        }, Networks.SHOW_MS);
    }
}
