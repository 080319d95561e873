/* Stand-in for an ad network's SDK (Sigmob), which is not rebuilt here: see com.sigmob.windad.WindAds. */
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdSuccessPresentScreen();

    void onSplashAdClicked();

    void onSplashClosed();

    void onSplashAdFailToPresent(WindAdError error, String placementId);
}
