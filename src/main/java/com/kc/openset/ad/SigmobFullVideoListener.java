/*
 * Adapts Sigmob's rewarded-video callbacks to the SDK's video listener. A finished load shows the
 * ad at once on the stored activity with the stored request. Play start, play end, click and close
 * pass straight to the OSETVideoListener. A load or play error is logged through ErrorReporter and
 * handed to the SDKErrorListener so the next source is tried. Preload outcomes are ignored.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

public class SigmobFullVideoListener implements WindRewardedVideoAdListener {
    public final WindVideoAdRequest request;
    public final Activity activity;
    public final OSETVideoListener videoListener;
    public final SDKErrorListener errorListener;

    public SigmobFullVideoListener(AdPlaceholder holder, Activity activity, WindVideoAdRequest request, OSETVideoListener videoListener, SDKErrorListener errorListener) {
        this.activity = activity;
        this.request = request;
        this.videoListener = videoListener;
        this.errorListener = errorListener;
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        // Showing here means the ad plays as soon as it loads, with no separate show call from the
        // app.
        WindRewardedVideoAd.sharedInstance().show(activity, request);

    }

    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {

    }

    @Override
    public void onVideoAdPreLoadFail(String placementId) {

    }

    @Override
    public void onVideoAdPlayStart(String placementId) {
        videoListener.onShow();

    }

    @Override
    public void onVideoAdPlayEnd(String placementId) {
        videoListener.onVideoEnd();
    }

    @Override
    public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
        // The message prefixes the Sigmob code with E, so an error code of 5 gives
        // "code:E5---message:" followed by the error's message.
        ErrorReporter.report("showRewardVodeoError", "code:E" + windAdError.getErrorCode() + "---message:" + windAdError.getMessage());
        errorListener.onerror();

    }

    @Override
    public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
        ErrorReporter.report("showRewardVodeoError", "code:E" + windAdError.getErrorCode() + "---message:" + windAdError.getMessage());
        // A play failure gets the same report key and the same fallback as a load failure.
        errorListener.onerror();

    }

    @Override
    public void onVideoAdClicked(String placementId) {
        videoListener.onClick();

    }

    @Override
    public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
        // The reward info is dropped, so the listener only hears the close.
        videoListener.onClose();

    }
}
