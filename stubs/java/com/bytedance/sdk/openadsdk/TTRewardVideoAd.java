/* Stand-in for an ad network's SDK (Pangle), which is not rebuilt here: see TTAdNative. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTRewardVideoAd extends StubAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context, AdSlot slot, String kind) {
        super(context, slot, kind, color(true));
    }

    @Override
    void clicked() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    /** Show, then after the video complete, the reward and close. */
    public void showRewardVideoAd(Activity activity) {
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
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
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
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String extra) {
        showRewardVideoAd(activity);
    }
}
