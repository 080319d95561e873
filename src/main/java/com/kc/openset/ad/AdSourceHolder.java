/*
 * Holds the interstitial and reward video ad objects that the matching listeners show once loading
 * finishes, and attaches a media listener to native express ad views. Only the video error event
 * of that media listener does anything: it forwards the error to the app listener and reports it,
 * and every other video event is ignored.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETInformationListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;
import com.kc.openset.log.ErrorReporter;

public class AdSourceHolder {
    public UnifiedInterstitialAD interstitialAd ; //插屏对象
    public RewardVideoAD rewardVideoAd; //激励视频

    /**
     * Called from GdtInformationListener.onADLoaded before render(), so that playback errors of
     * that view reach the same app listener that received the loaded views.
     */
    public final void bindMediaListener(NativeExpressADView ad, final OSETInformationListener listener) {
        ad.setMediaListener(new NativeExpressMediaListener() {

            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                // The error code gets an "A" prefix, so code 5 arrives at the app as "A5", and the
                // same prefixed code goes into the report.
                listener.onVideoPlayError(nativeExpressADView, "A" + adError.getErrorCode(), adError.getErrorMsg());
                ErrorReporter.report("InformationError", "code:A" + adError.getErrorCode() + "---message:" + adError.getErrorMsg());
            }

            @Override
            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            }
        });

    }
}
