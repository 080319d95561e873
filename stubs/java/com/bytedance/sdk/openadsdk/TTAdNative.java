/* Stand-in for an ad network's SDK (Pangle), which is not rebuilt here. A slot id that
 * stubs/data/networks.json lists under "csj" fills ("page", "download" or, for a splash, "slow")
 * and any other fails through the listener's
 * onError; a filled ad shows a solid placeholder with the slot id, and its callbacks are posted to
 * the main looper in the order a real ad gives them (load, render, show; a video: show, complete,
 * reward, close; a splash: show, then time-over). A click on the placeholder gives the click
 * callback, and on an ad listed as "download" the download callbacks follow. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import stubserver.Networks;

public class TTAdNative {
    public static final int NO_FILL = 20001;
    static final long LOAD_MS = 200;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    private interface Fill {
        void filled(String kind);
    }

    /** After the network's delay: the fill, or the listener's error for a slot it does not fill. */
    private void load(final AdSlot slot, final Fill fill, final NativeExpressAdListener expressError,
                      final SplashAdListener splashError, final FullScreenVideoAdListener fullError,
                      final RewardVideoAdListener rewardError) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String kind = Networks.fill("csj", slot == null ? null : slot.codeId);
                if (kind != null) {
                    fill.filled(kind);
                    return;
                }
                String message = "no ad fill for slot " + (slot == null ? null : slot.codeId);
                if (expressError != null) {
                    expressError.onError(NO_FILL, message);
                } else if (splashError != null) {
                    splashError.onError(NO_FILL, message);
                } else if (fullError != null) {
                    fullError.onError(NO_FILL, message);
                } else {
                    rewardError.onError(NO_FILL, message);
                }
            }
        }, LOAD_MS);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final int count) {
        load(slot, new Fill() {
            @Override
            public void filled(String kind) {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new TTNativeExpressAd(context, slot, kind));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        }, listener, null, null, null);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 1);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 1);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, slot == null ? 1 : Math.max(1, slot.adCount));
    }

    /** A slot listed as "slow" is not answered within timeoutMs: onTimeout comes then instead. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        if (slot != null && "slow".equals(Networks.fill("csj", slot.codeId))) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onTimeout();
                }
            }, timeoutMs);
            return;
        }
        load(slot, new Fill() {
            @Override
            public void filled(String kind) {
                listener.onSplashAdLoad(new TTSplashAd(context, slot, kind));
            }
        }, null, listener, null, null);
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        load(slot, new Fill() {
            @Override
            public void filled(String kind) {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(context, slot, kind));
                listener.onFullScreenVideoCached();
            }
        }, null, null, listener, null);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        load(slot, new Fill() {
            @Override
            public void filled(String kind) {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(context, slot, kind));
                listener.onRewardVideoCached();
            }
        }, null, null, null, listener);
    }
}
