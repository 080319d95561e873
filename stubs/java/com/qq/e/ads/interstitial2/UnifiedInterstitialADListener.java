/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here: see com.qq.e.ads.banner2.UnifiedBannerView. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
