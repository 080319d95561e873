/* Stand-in for an ad network's SDK (Sigmob), which is not rebuilt here. A placement id that
 * stubs/data/networks.json lists under "sigmob" fills and any other fails through the listener's
 * error callback with a WindAdError; a filled ad shows a solid placeholder with the placement id,
 * and its callbacks are posted to the main looper in the order a real ad gives them (a splash:
 * present, then closed after a few seconds; a video: load, play start, play end, closed). */
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static WindAds instance;
    private WindAdOptions options;

    public static synchronized WindAds sharedAds() {
        if (instance == null) {
            instance = new WindAds();
        }
        return instance;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }
}
