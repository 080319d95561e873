/* Stand-in for an ad network's SDK (Sigmob), which is not rebuilt here: see com.sigmob.windad.WindAds. */
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
