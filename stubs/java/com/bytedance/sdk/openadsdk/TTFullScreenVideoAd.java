/* Stand-in for an ad network's SDK (Pangle), which is not rebuilt here: see TTAdNative. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class TTFullScreenVideoAd extends StubAd {
    static final long VIDEO_MS = 3000;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Context context, AdSlot slot, String kind) {
        super(context, slot, kind, color(true));
    }

    @Override
    void clicked() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final Dialog dialog = fullScreen(activity);
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        }, VIDEO_MS);
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String extra) {
        showFullScreenVideoAd(activity);
    }
}
