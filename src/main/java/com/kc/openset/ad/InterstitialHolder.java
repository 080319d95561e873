package com.kc.openset.ad;

import com.selroren.dsp.view.InterstitialAd;

/**
 * Holds the Selroren interstitial so SelrorenInterstitialListener can show it once it is ready.
 */
public class InterstitialHolder {
    public InterstitialAd interstitialAd;
}
