/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here: see com.qq.e.ads.banner2.UnifiedBannerView. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubserver.Networks;

/** A reward video: load and cached; showAD plays it full screen: show, expose, complete, reward, close. */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    /**
     * This stub drops appId and keeps only the context, posId and listener, unlike the SDK, which
     * uses the app id to identify the app.
     */
    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Networks.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = Networks.fill("gdt", posId) != null;
                if (loaded) {
                    listener.onADLoad();
                    listener.onVideoCached();
                } else {
                    listener.onError(Networks.gdtNoFill(posId));
                }
            }
        }, Networks.LOAD_MS);
    }

    public void showAD() {
        if (!loaded || !(context instanceof Activity)) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(Networks.gdtPlaceholder(context, posId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        listener.onADShow();
        listener.onADExpose();
        Networks.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onReward();
                dialog.dismiss();
                listener.onADClose();
            }
        }, Networks.SHOW_MS);
    }
}
