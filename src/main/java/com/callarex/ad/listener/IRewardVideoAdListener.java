package com.callarex.ad.listener;

import java.util.HashMap;

/**
 * What a reward video ad reports: its load, its playing, its landing page and the reward.
 */
public interface IRewardVideoAdListener {

    void onAdSuccess();

    void onAdFailed(String error);

    void onAdClick(long position);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String error);

    void onVideoPlayClose(long position);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(HashMap<String, String> params);
}
