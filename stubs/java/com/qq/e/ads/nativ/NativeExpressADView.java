/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here: see com.qq.e.ads.banner2.UnifiedBannerView. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubserver.Networks;

/** One feed ad: render gives render success; on screen it gives exposure; a video ad plays when rendered. */
public class NativeExpressADView extends FrameLayout {
    public static final int PATTERN_IMAGE = 1;
    public static final int PATTERN_VIDEO = 2;

    public static class AdData {
        private final int patternType;

        AdData(int patternType) {
            this.patternType = patternType;
        }

        public int getAdPatternType() {
            return patternType;
        }
    }

    private final AdData data;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, String posId, boolean video, NativeExpressAD.NativeExpressADListener l) {
        super(context);
        data = new AdData(video ? PATTERN_VIDEO : PATTERN_IMAGE);
        listener = l;
        View ad = Networks.gdtPlaceholder(context, posId, new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Networks.onShown(this, new Runnable() {
            @Override
            public void run() {
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    public AdData getBoundData() {
        return data;
    }

    public void setMediaListener(NativeExpressMediaListener l) {
        mediaListener = l;
    }

    /**
     * The video callbacks in this stub stop at onVideoStart, and onVideoComplete never comes,
     * unlike the SDK, where it follows once a video plays to its end.
     */
    public void render() {
        Networks.main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
                if (mediaListener != null) {
                    mediaListener.onVideoInit(NativeExpressADView.this);
                    mediaListener.onVideoReady(NativeExpressADView.this, Networks.SHOW_MS);
                    mediaListener.onVideoStart(NativeExpressADView.this);
                }
            }
        });
    }
}
