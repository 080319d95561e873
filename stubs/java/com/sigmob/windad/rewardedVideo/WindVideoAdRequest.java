/* Stand-in for an ad network's SDK (Sigmob), which is not rebuilt here: see com.sigmob.windad.WindAds. */
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindVideoAdRequest {
    final String placementId;

    public WindVideoAdRequest(String placementId, String userId, boolean useMediaExtra, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
