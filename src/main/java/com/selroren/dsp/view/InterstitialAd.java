/*
 * Fills one interstitial from either of two sources through a DspLoader subclass. loadGdt builds a
 * UnifiedInterstitialAD from the loader's config ids. showMh stores an image and its click handler
 * without showing anything yet. Either path ends in the listener's onAdReady; showAD then uses the
 * platform ad in gdtAd if it is held, else the stored image in a dialog. Each platform callback
 * tells the loader (ready, shown, clicked) before the listener hears of the same event. loadAd has
 * to come first: until one source is filled both fields are null, and showAD does nothing.
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.selroren.dsp.listener.InterstitialListener;

/**
 * The interstitial: loadAd makes it ready (onAdReady); showAD shows it over the activity until it
 * is closed.
 */
public class InterstitialAd {
    private final Activity activity;
    private final String sid;
    private final InterstitialListener listener;
    private final DspLoader loader;
    /**
     * Set when the platform ad is built and set back to null on onNoAD, so showAD never tries to
     * show an ad whose load failed.
     */
    private UnifiedInterstitialAD gdtAd;
    /**
     * mhImage and mhClick are set together by showMh; showAD tests only mhImage before it opens
     * the dialog that uses both.
     */
    private Bitmap mhImage;
    private View.OnClickListener mhClick;

    public InterstitialAd(Activity activity, String sid, InterstitialListener listener) {
        this.activity = activity;
        this.sid = sid;
        this.listener = listener;
        loader = new DspLoader(activity, listener) {
            @Override
            void loadGdt() {
                // Uses the loader's config ids; constructing the ad only holds it, and the request
                // starts at loadAD below.
                gdtAd = new UnifiedInterstitialAD(InterstitialAd.this.activity, config.app_id, config.adslot_id,
                        new UnifiedInterstitialADListener() {
                            @Override
                            public void onADReceive() {
                                ready();
                                InterstitialAd.this.listener.onAdReady();
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                // Cleared before the failure is reported, so a later showAD falls
                                // through to the image path, or does nothing when no image is held
                                // either.
                                gdtAd = null;
                                // The code and message are joined with one space, e.g. code 1 and
                                // message "none" give "1 none".
                                platformFailed(error.getErrorCode() + " " + error.getErrorMsg());
                            }

                            @Override
                            public void onADOpened() {
                            }

                            @Override
                            public void onADExposure() {
                                shown();
                                InterstitialAd.this.listener.onAdShow();
                            }

                            @Override
                            public void onADClicked() {
                                clicked();
                                InterstitialAd.this.listener.onAdClick();
                            }

                            @Override
                            public void onADLeftApplication() {
                            }

                            @Override
                            public void onADClosed() {
                                InterstitialAd.this.listener.onAdClose();
                            }
                        });
                gdtAd.loadAD();
            }

            @Override
            void showMh(Bitmap image, View.OnClickListener click) {
                // Unlike the reward and splash variants, nothing is displayed here; the image
                // waits until showAD is called.
                mhImage = image;
                mhClick = click;
                InterstitialAd.this.listener.onAdReady();
            }
        };
    }

    public void loadAd() {
        loader.load(sid);
    }

    /** Shows the ready ad; before it is ready, nothing. */
    public void showAD() {
        // When both sources are somehow held, the platform ad is the one shown.
        if (gdtAd != null) {
            gdtAd.show();
        } else if (mhImage != null) {
            showMhDialog();
        }
    }

    private void showMhDialog() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        // The image fills the dialog's width at a fixed height of 200 pixels; a click on it runs
        // the loader's handler first and then tells the listener.
        box.addView(loader.imageView(mhImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mhClick.onClick(v);
                listener.onAdClick();
            }
        }), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(16, 16, 16, 16);
        // The button only dismisses; onAdClose comes from the dismiss listener below, so a
        // dismissal by the back key reports the close as well.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClose();
            }
        });
        dialog.show();
        // This path has no exposure callback, so shown and onAdShow are reported straight after
        // dialog.show().
        loader.shown();
        listener.onAdShow();
    }
}
