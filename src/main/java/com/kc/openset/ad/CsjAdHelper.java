/*
 * Connects ad callbacks from the bytedance ad SDK to this library's listener interfaces, and
 * builds load requests. When an ad arrives, the loader listeners in this package call
 * bindExpressAd, bindRewardVideo or bindFullScreenVideo, and the splash loader attaches
 * splashInteractionListener. For express ads, the public adType string is read when each callback
 * fires. It decides whether events go to the OSETListener path (banner, insert) or to the
 * OSETInformationListener path (information). CsjDislikeCallback shares adType through its helper
 * reference, so adType must be set before ads load, and so must listener for splash ads.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.CommonUtil;

public class CsjAdHelper {
    /**
     * Compared with equals against "banner", "insert" and "information", so it must be non-null
     * whenever a callback fires; any other value leaves click, show and render-success events
     * unrouted.
     */
    public String adType;//广告来源的类型
    /**
     * Only splashInteractionListener reads this field; bindExpressAd uses its own listener
     * parameter, which hides this one inside that method.
     */
    public OSETListener listener;//开屏广告回调接口

   /**
    * Attaches one interaction listener to an express ad; the caller calls render() afterwards, and
    * the render result decides how the ad is displayed. Callers pass null for whatever their
    * adType path never touches; for example, the insert path passes a null container and a null
    * informationListener.
    */
   public final void bindExpressAd(final Activity activity,
                               final TTNativeExpressAd ad, final ViewGroup container, final OSETListener listener,    final OSETInformationListener informationListener,
                               final SDKErrorListener errorListener) {
       ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
           @Override
           public void onAdClicked(final View view, int type) {
              if(adType.equals("banner") ||adType.equals("insert") ){
                  listener.onClick();
              }
              else if(adType.equals("information")){
                  informationListener.onClick(view);
              }
           }

           @Override
           public void onAdShow(final View view, int type) {
               if(adType.equals("banner") ||adType.equals("insert")){
                   listener.onShow();
               }else if(adType.equals("information")){
                   informationListener.onShow(view);
               }

           }

           @Override
           public void onRenderFail(final View view, String msg, int code) {
               // Every render failure is reported under the banner key whatever adType is.
               // Information ads then get a per-view failure, and every other type is sent to
               // errorListener.
               ErrorReporter.report("showBannerError", "code:" + "B" + code + "---" + "message--" + msg);
                if(adType.equals("information")){
                    informationListener.onRenderFail(view);
                }else{
                    errorListener.onerror();
                }
           }


           @Override//渲染成功回调
           public void onRenderSuccess(final View view, float width, float height) {
               // A banner replaces whatever the container holds, so repeated loads never stack
               // views; an insert is shown as an interaction ad over the activity instead of being
               // added to a layout.
               if(adType.equals("banner")){
                   container.removeAllViews();
                   container.addView(view);
               }
               else if(adType.equals("insert")){
                   ad.showInteractionExpressAd(activity);
               }else if(adType.equals("information")){
                   informationListener.onRenderSuccess(view);
               }
           }
       });
        // Insert ads get no dislike handler; the callback receives this helper so it reads adType
        // when the user picks a reason, not now.
        if (adType.equals("banner") || adType.equals("information")) {
            //dislike设置
            ad.setDislikeCallback(activity, new CsjDislikeCallback(this, informationListener, ad, container, listener));
        }

    }

   /**
    * Both skip and countdown end map to onClose, so the caller sees a single kind of close event
    * either way.
    */
   public TTSplashAd.AdInteractionListener splashInteractionListener = new TTSplashAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            listener.onClick();
        }

        @Override
        public void onAdShow(View view, int type) {
            listener.onShow();
        }

        @Override
        public void onAdSkip() {
            listener.onClose();
        }

        @Override
        public void onAdTimeOver() {
            listener.onClose();
        }
    };

    /**
     * Only video errors reach errorListener; show, click, close and completion go to
     * videoListener, while reward verification and skip do nothing, so no reward amount or name is
     * passed on.
     */
    public final void bindRewardVideo(final TTRewardVideoAd rewardVideoAd, final OSETVideoListener videoListener,final SDKErrorListener errorListener) {
       rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
           @Override
           public void onAdShow() {
               videoListener.onShow();
           }

           @Override
           public void onAdVideoBarClick() {
               videoListener.onClick();
           }

           @Override
           public void onAdClose() {
               videoListener.onClose();
           }

           @Override
           public void onVideoComplete() {
               videoListener.onVideoEnd();
           }

           @Override
           public void onVideoError() {
               errorListener.onerror();
           }

           @Override
           public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
           }

           @Override
           public void onSkippedVideo() {
           }
       });
    }

    /**
     * Maps events the same way as bindRewardVideo, but no error route is bound here, so a failure
     * during playback reaches neither listener through this method.
     */
    public final void bindFullScreenVideo(final TTFullScreenVideoAd ad, final OSETVideoListener videoListener) {
       ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
           @Override
           public void onAdShow() {
               videoListener.onShow();
           }

           @Override
           public void onAdVideoBarClick() {
               videoListener.onClick();
           }

           @Override
           public void onAdClose() {
               videoListener.onClose();
           }

           @Override
           public void onVideoComplete() {
               videoListener.onVideoEnd();
           }

           @Override
           public void onSkippedVideo() {

           }
       });
    }


    public final AdSlot createAdSlot( String codeId) {
       // Requests one ad. The express view asks for width 480 with height 0, and the image size
       // comes from CommonUtil's screen size (set by OSETSDK.init), which must already be filled in.
       return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(480.0F, 0.0F)
                .setImageAcceptedSize(CommonUtil.screenWidth , CommonUtil.screenHeight)
                .build();
    }
}
