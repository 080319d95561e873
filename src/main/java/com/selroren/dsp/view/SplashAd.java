/*
 * Shows a splash in a container that the caller supplies, through a DspLoader subclass with two
 * sources. loadGdt lets a SplashAD fetch and display itself in the container and passes on its
 * present, exposure, click and dismissal. showMh adds an image view filling the container and
 * removes it after SHOW_MS. loadInitial stores the container before it starts the load, and both
 * sources read that field, so loadInitial is the call that begins everything.
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.selroren.dsp.listener.SplashAdListener;

/**
 * The splash: shown in the container, dismissed when its time is up.
 */
public class SplashAd {
    public static final long SHOW_MS = 3000;
    private final Activity activity;
    private final String sid;
    private final SplashAdListener listener;
    /**
     * Not final because it only becomes known in loadInitial; both ad paths read it.
     */
    private ViewGroup container;

    private final DspLoader loader;

    public SplashAd(Activity activity, String sid, SplashAdListener listener) {
        this.activity = activity;
        this.sid = sid;
        this.listener = listener;
        loader = new DspLoader(activity, listener) {
            @Override
            void loadGdt() {
                // The SplashAD is not kept in a field, because fetchAndShowIn both loads and
                // displays it, and the platform then reports its own dismissal.
                new SplashAD(SplashAd.this.activity, config.app_id, config.adslot_id, new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        SplashAd.this.listener.onAdsDismissed();
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        platformFailed(error.getErrorCode() + " " + error.getErrorMsg());
                    }

                    @Override
                    public void onADPresent() {
                        // Ready is reported when the ad is presented, since a splash is already on
                        // screen once it has loaded.
                        ready();
                        SplashAd.this.listener.onAdReady();
                    }

                    @Override
                    public void onADClicked() {
                        clicked();
                        SplashAd.this.listener.onAdClick();
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onADExposure() {
                        shown();
                        SplashAd.this.listener.onAdShow();
                    }
                }).fetchAndShowIn(container);
            }

            @Override
            void showMh(Bitmap image, final View.OnClickListener click) {
                SplashAd.this.listener.onAdReady();
                final View view = imageView(image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click.onClick(v);
                        SplashAd.this.listener.onAdClick();
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                shown();
                SplashAd.this.listener.onAdShow();
                // After 3000 ms the image view is removed and the dismissal is reported, the same
                // listener event that the platform path sends from onADDismissed.
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                        SplashAd.this.listener.onAdsDismissed();
                    }
                }, SHOW_MS);
            }
        };
    }

    public void loadInitial(ViewGroup container) {
        this.container = container;
        loader.load(sid);
    }
}
