/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here: see com.qq.e.comm.util.GdtStub. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.GdtStub;

/** A banner: receive, then exposure once it is on screen. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GdtStub.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GdtStub.fill(posId) == null) {
                    listener.onNoAD(GdtStub.noFill(posId));
                    return;
                }
                View ad = GdtStub.placeholder(getContext(), posId, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                GdtStub.onShown(ad, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                });
                listener.onADReceive();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }, GdtStub.LOAD_MS);
    }

    public void setRefresh(int seconds) {
    }
}
