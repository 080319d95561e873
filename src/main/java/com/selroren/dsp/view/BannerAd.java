/*
 * A FrameLayout that serves a banner through a DspLoader built in its constructor. loadBanner
 * fetches the ad space's config, and the loader then calls loadGdt or showMh for the chosen
 * platform. Both paths replace this view's children with the ad and send events to the
 * BannerAdListener, reporting ready, show and click to the DSP first. A GDT failure goes to
 * platformFailed, which loads the next platform or ends in onAdFailed.
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.selroren.dsp.listener.BannerAdListener;

/**
 * A banner: a view that the caller puts in its layout and then loads with the ad space's id.
 */
public class BannerAd extends FrameLayout {
    private final Activity activity;
    private final BannerAdListener listener;
    private final DspLoader loader;

    public BannerAd(Activity activity, BannerAdListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // The anonymous loader is inner to both DspLoader and BannerAd. So removeAllViews and
        // addView below act on this FrameLayout, while config and the report helpers come from the
        // loader.
        loader = new DspLoader(activity, listener) {
            @Override
            void loadGdt() {
                // The Activity comes from BannerAd's field, because the loader keeps only a
                // Context.
                UnifiedBannerView banner = new UnifiedBannerView(BannerAd.this.activity, config.app_id, config.adslot_id,
                        new UnifiedBannerADListener() {
                            @Override
                            public void onNoAD(AdError error) {
                                platformFailed(error.getErrorCode() + " " + error.getErrorMsg());
                            }

                            @Override
                            public void onADReceive() {
                                ready();
                                BannerAd.this.listener.onAdReady();
                            }

                            @Override
                            public void onADExposure() {
                                shown();
                                BannerAd.this.listener.onAdShow();
                            }

                            @Override
                            public void onADClosed() {
                                // Closing reaches the listener only; unlike show and click, no DSP
                                // event is reported.
                                BannerAd.this.listener.onAdClose();
                            }

                            @Override
                            public void onADClicked() {
                                clicked();
                                BannerAd.this.listener.onAdClick();
                            }

                            @Override
                            public void onADLeftApplication() {
                            }

                            @Override
                            public void onADOpenOverlay() {
                            }

                            @Override
                            public void onADCloseOverlay() {
                            }
                        });
                // Any earlier banner is removed before the new one is added and loaded.
                removeAllViews();
                addView(banner);
                banner.loadAD();
            }

            @Override
            void showMh(Bitmap image, final OnClickListener click) {
                // For MH, loadMh has already reported ready before calling showMh, so only the
                // listener hears it here.
                BannerAd.this.listener.onAdReady();
                removeAllViews();
                addView(imageView(image, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loader's click listener reports the click and opens the ad's link
                        // before the listener is told.
                        click.onClick(v);
                        BannerAd.this.listener.onAdClick();
                    }
                }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                shown();
                BannerAd.this.listener.onAdShow();
            }
        };
    }

    public void loadBanner(String sid) {
        loader.load(sid);
    }
}
