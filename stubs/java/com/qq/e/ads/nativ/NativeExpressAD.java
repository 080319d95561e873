/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here: see com.qq.e.ads.banner2.UnifiedBannerView. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import stubserver.Networks;

/** Feed ads: loadAD(count) gives that many views of the position. */
public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    /**
     * The size argument is dropped here, while the SDK lays its ads out at that size.
     */
    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Video options are ignored here, whereas the SDK applies their autoplay policy and mute
     * setting to video ads.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(final int count) {
        Networks.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                String kind = Networks.fill("gdt", posId);
                if (kind == null) {
                    listener.onNoAD(Networks.gdtNoFill(posId));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(context, posId, "video".equals(kind), listener));
                }
                listener.onADLoaded(views);
            }
        }, Networks.LOAD_MS);
    }
}
