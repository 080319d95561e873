package com.kc.openset.ad;

import com.callarex.ad.RewardVideoAd;

/**
 * Holds the feima reward ad so that its listener can show it once it is loaded.
 */
public class FeimaRewardHolder {
    public RewardVideoAd rewardVideoAd;
}
