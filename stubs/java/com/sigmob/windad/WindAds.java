/* Stand-in for an ad network's SDK (Sigmob), which is not rebuilt here. A placement id that
 * stubs/data/networks.json lists under "sigmob" fills and any other fails through the listener's
 * error callback with a WindAdError; a filled ad shows a solid placeholder with the placement id,
 * and its callbacks are posted to the main looper in the order a real ad gives them (a splash:
 * present, then closed after a few seconds; a video: load, play start, play end, closed). */
package com.sigmob.windad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import stubserver.Networks;

public class WindAds {
    public static final long LOAD_MS = 200;
    public static final long SHOW_MS = 3000;
    public static final Handler main = new Handler(Looper.getMainLooper());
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

    /** Whether the network fills the placement. */
    public static boolean fills(String placementId) {
        return Networks.fill("sigmob", placementId) != null;
    }

    public static WindAdError noFill(String placementId) {
        return new WindAdError(200000, "no ad for placement " + placementId);
    }

    public static TextView placeholder(Context context, String placementId) {
        return Networks.placeholder(context, "sigmob", placementId, Color.rgb(0xAD, 0x14, 0x57));
    }
}
