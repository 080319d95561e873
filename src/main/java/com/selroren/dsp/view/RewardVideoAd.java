/*
 * Runs a reward ad through a DspLoader subclass that either loads a RewardVideoAD from the
 * loader's config ids or, in showMh, puts a given image in a full-screen dialog. Neither path
 * needs a separate show call: the platform ad is shown from its own onADLoad, and the image dialog
 * opens inside showMh. Both paths report ready, show, click, video complete and close to the
 * listener. The image path imitates the video's end after SHOW_MS. loadRewardVideo is the only
 * entry point and takes the slot id with each call.
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.selroren.dsp.listener.RewardAdListener;

/**
 * The reward ad: shown full screen as soon as it is loaded; its end is the video's completion, then
 * it closes.
 */
public class RewardVideoAd {
    /**
     * How long the image path stays up before it reports completion and closes: 3000 ms, i.e. 3 s.
     */
    public static final long SHOW_MS = 3000;
    private final Activity activity;
    private final RewardAdListener listener;
    private final DspLoader loader;
    /**
     * Kept in a field so that onADLoad can call showAD on the same instance that loadGdt created.
     */
    private RewardVideoAD gdtAd;

    public RewardVideoAd(Activity activity, RewardAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        loader = new DspLoader(activity, listener) {
            @Override
            void loadGdt() {
                gdtAd = new RewardVideoAD(RewardVideoAd.this.activity, config.app_id, config.adslot_id,
                        new RewardVideoADListener() {
                            @Override
                            public void onADLoad() {
                                ready();
                                RewardVideoAd.this.listener.onAdReady();
                                // Showing straight from the load callback is what puts this ad on
                                // screen as soon as it has loaded.
                                gdtAd.showAD();
                            }

                            @Override
                            public void onVideoCached() {
                            }

                            @Override
                            public void onADShow() {
                            }

                            @Override
                            public void onADExpose() {
                                shown();
                                RewardVideoAd.this.listener.onAdShow();
                            }

                            @Override
                            public void onReward() {
                            }

                            @Override
                            public void onADClick() {
                                clicked();
                                RewardVideoAd.this.listener.onAdClick();
                            }

                            @Override
                            public void onVideoComplete() {
                                RewardVideoAd.this.listener.onAdVideoComplete();
                            }

                            @Override
                            public void onADClose() {
                                RewardVideoAd.this.listener.onAdClose();
                            }

                            @Override
                            public void onError(AdError error) {
                                // The code and message are joined with a space before they go to
                                // the loader's failure handling.
                                platformFailed(error.getErrorCode() + " " + error.getErrorMsg());
                            }
                        });
                gdtAd.loadAD();
            }

            @Override
            void showMh(Bitmap image, final View.OnClickListener click) {
                // Ready is reported just before the dialog opens; nothing waits between the two.
                RewardVideoAd.this.listener.onAdReady();
                // A full-screen theme without a title bar, so the image covers the whole screen.
                final Dialog dialog = new Dialog(RewardVideoAd.this.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                // The image is wrapped so a tap runs the loader's click handler first and then
                // tells the listener.
                dialog.setContentView(imageView(image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click.onClick(v);
                        RewardVideoAd.this.listener.onAdClick();
                    }
                }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                dialog.show();
                shown();
                RewardVideoAd.this.listener.onAdShow();
                // After SHOW_MS on the loader's main handler the image path imitates the video's
                // end in a fixed order: completion, then the dismissal, then the close.
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RewardVideoAd.this.listener.onAdVideoComplete();
                        dialog.dismiss();
                        RewardVideoAd.this.listener.onAdClose();
                    }
                }, SHOW_MS);
            }
        };
    }

    public void loadRewardVideo(String sid) {
        loader.load(sid);
    }
}
