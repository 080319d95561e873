/* Stand-in for an ad network's SDK (Pangle), which is not rebuilt here: see TTAdNative. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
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
        play(activity, new Playing() {
            @Override
            public void shown() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void ended() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void closed() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    /**
     * The scene and extra arguments are ignored here, whereas the SDK reports the show under the
     * given scene.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String extra) {
        showFullScreenVideoAd(activity);
    }
}
