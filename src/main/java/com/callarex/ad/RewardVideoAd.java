package com.callarex.ad;

import android.app.Activity;
import android.content.Intent;

import com.callarex.ad.listener.IRewardVideoAdListener;
import com.callarex.ad.loader.VideoCache;

import org.json.JSONObject;

/**
 * A reward video ad. Construction asks the server for the media's ads and downloads their videos;
 * once a video is on the device the ad is ready and showAd plays it full screen.
 */
public class RewardVideoAd {
    /** The ad whose player screen is open; its screens report to its listener. */
    static RewardVideoAd showing;

    private final Activity activity;
    private final String mediaId;
    private final String adId;
    private final String token;
    final IRewardVideoAdListener listener;

    public RewardVideoAd(Activity activity, String mediaId, String adId, String token, IRewardVideoAdListener listener) {
        this.activity = activity;
        this.mediaId = mediaId;
        this.adId = adId;
        this.token = token;
        this.listener = listener;
        VideoCache.getInstance().init(activity);
        preAd();
    }

    /** Asks the server again and downloads what it lists. */
    public void preAd() {
        VideoCache.getInstance().load(mediaId, adId, token, listener);
    }

    public boolean isReady() {
        return VideoCache.getInstance().readyAd() != null;
    }

    /** Plays the ready ad's video on the player screen; without one, nothing is shown. */
    public void showAd(String adId) {
        JSONObject ad = VideoCache.getInstance().readyAd();
        if (ad == null) {
            return;
        }
        showing = this;
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_PATH, VideoCache.getInstance().getPath(ad.optString("video")));
        intent.putExtra(VideoPlayerActivity.EXTRA_AD, ad.toString());
        activity.startActivity(intent);
    }
}
