/*
 * Bridges a JavaScript page to the ad SDK. Script calls on the jsmethod_ entry points build an
 * AdSlot from the call's parameters, ask the shared TTAdNative to load a banner, interstitial,
 * splash, full-screen video or reward video ad, and forward each SDK callback to the page as a
 * JSON event through sendSuccess. jsmethod_initBUAd must run first, because every loader calls
 * ttAdNative and only jsmethod_preAd creates it, once mInit is set. Each show call stores its
 * context in mModuleContext, so later events from any ad go to the most recent caller. Banner and
 * splash views share mView, which holds one inserted view at a time, and the splash path also arms
 * a delayed handler message as a fallback timeout.
 */
package com.galvetor.mwbuadview;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mHandler is built with this instance, and handleMsg is the override that acts on its messages,
 * here only the delayed splash timeout.
 */
public class MwAd_csj extends UZModule  implements WeakHandler.IHandler{
    /**
     * The only message code handleMsg handles; jsmethod_showSplash posts it once per call.
     */
    private static final int MSG_GO_MAIN = 1;
    //模板广告开始渲染的时间
    private long startTime = 0;
    /**
     * Cleared by each splash call and set to true by any splash outcome (error, timeout or load).
     * handleMsg reads it so that it does not report a second timeout.
     */
    private boolean mHasLoaded;
    /**
     * Used twice per splash call: as the delay of the fallback MSG_GO_MAIN message and as the
     * timeout argument of loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Created by jsmethod_preAd; every loader calls through it, so it has to be set before any
     * show method runs.
     */
    TTAdNative ttAdNative;
    /**
     * Set by jsmethod_initBUAd and never cleared; jsmethod_preAd will not build ttAdNative while
     * it is false.
     */
    private boolean mInit = false;
    /**
     * Stored by jsmethod_showBanner and passed to insertViewToCurWindow by both the banner render
     * callback and the splash load callback, so a splash uses the value from the latest banner
     * call, not anything read from the splash parameters.
     */
    String fixedOn;
    /**
     * Raw rect JSON string from the latest banner call; it is parsed once to size the request and
     * again in onRenderSuccess to place the rendered view.
     */
    String rect;
    /**
     * Context of the most recent show call; sendSuccess writes every event to it, so an older ad
     * that is still running reports to the newer caller.
     */
    UZModuleContext mModuleContext;
    // 处理消息
    private final WeakHandler mHandler = new WeakHandler(this);

    public MwAd_csj(UZWebView webView) {
        super(webView);
    }

    /**
     * The one view this module has inserted into the window, either a banner or a splash. Each
     * insertion removes the previous view first, and the error, skip, time-over and timeout paths
     * remove it.
     */
    View mView;
    private static final String TAG = "MwAd_csj";

    //回收广告
    public void jsmethod_onDestroy(UZModuleContext moduleContext) {

        // Only mTTAd, the latest banner or interstitial, is destroyed here; the splash view and
        // the full-screen and reward ads are left as they are.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }


    //进行广告初始化
    public void jsmethod_initBUAd(UZModuleContext moduleContext) {
        //穿山甲SDK初始化
        //强烈建议在应用对应的Application#onCreate()方法中调用，避免出现content为null的异常
        TTAdManagerHolder.init(moduleContext);
        // TTAdManagerHolder.init runs on every call, and the flag only records that it has run at
        // least once; preAd then creates ttAdNative using this same context.
        if (!mInit) {
            mInit = true;
        }
        jsmethod_preAd(moduleContext);
    }

    //广告预加载
    public void jsmethod_preAd(UZModuleContext moduleContext) {
        Log.d(TAG, "jsmethod_preAd: ");
        // Before init, this replies once with status true and code "2" instead of an event, and
        // returns before ttAdNative is created.
        if (!mInit) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", true);
                jsonObject.put("code", "2");
                jsonObject.put("message", "TTAdSdk is not init, please check");
                moduleContext.success(jsonObject, false);
                return;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //step2:创建TTAdNative对象,用于调用广告请求接口
        ttAdNative = TTAdManagerHolder.get().createAdNative(activity());
        //android6.0以上需要动态申请权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity());
    }


    /**
     * Holds the last banner or interstitial ad that was loaded. A newer load overwrites it, and
     * jsmethod_onDestroy acts on whatever it holds at that moment.
     */
    private TTNativeExpressAd mTTAd;


    //显示Banner广告
    public void jsmethod_showBanner(UZModuleContext moduleContext) {
        // Recorded before parsing so that the parse-error reply below also reaches this caller.
        mModuleContext = moduleContext;
        AdSlot adSlot = null;
        String slotID = moduleContext.optString("slotID");
        fixedOn = moduleContext.optString("fixedOn");
        rect = moduleContext.optString("rect");

        float expressViewWidth;
        float expressViewHeight;
        try {
            // For a rect of {"x":10,"y":20,"w":600,"h":100}, the width 600 and height 100 go
            // through DpUtil.px2dip for the accepted size; x and y are read but only used later in
            // onRenderSuccess.
            JSONObject rectObj = new JSONObject(rect);
            int x = rectObj.optInt("x");
            int y = rectObj.optInt("y");
            int w = rectObj.optInt("w");
            int h = rectObj.optInt("h");
            expressViewWidth = w;
            expressViewHeight = h;
            // The AdSlot is built inside the try, so a malformed rect skips the request entirely.
            adSlot = new AdSlot.Builder()
                    .setCodeId(slotID)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(DpUtil.px2dip(activity(), expressViewWidth), DpUtil.px2dip(activity(), expressViewHeight))
                    .setImageAcceptedSize(640, 320)
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is reported with code 0 as an onError event, then the method returns
            // without loading.
            sendSuccess(0, "onError", e.getMessage());
            return;
        }
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // On a load error any previously inserted view is removed as well, since mView can
                // hold a banner or a splash.
                if (mView != null) {
                    removeViewFromCurWindow(mView);
                }
                sendSuccess(code, "onError", message);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends the callback silently; no event reaches the page.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, which matches setAdCount(1); it replaces whatever
                // mTTAd held before.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // Set just before render so the render callbacks in bindAdListener can compute the
                // elapsed milliseconds.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    //显示插屏广告
    public void jsmethod_showInterstitial(UZModuleContext moduleContext) {
        mModuleContext = moduleContext;
        String slotID = moduleContext.optString("slotID");
        // Width defaults to 350 and height to 0 when the caller leaves them out.
        float expressViewWidth = (float) moduleContext.optDouble("expressViewWidth", 350);
        float expressViewHeight = (float) moduleContext.optDouble("expressViewHeight", 0);


        // A height of 0 is passed as 0 without conversion. With no parameters the slot gets
        // DpUtil.px2dip(activity(), 350) by 0, while a height of 500 would be passed as
        // DpUtil.px2dip(activity(), 500).
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotID)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DpUtil.px2dip(activity(), expressViewWidth), expressViewHeight != 0 ? DpUtil.px2dip(activity(), expressViewHeight) : 0)
                .setImageAcceptedSize(640, 320)
                .build();
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // Reports the SDK code directly. No view is removed, because interstitials are
                // shown through showInteractionExpressAd rather than inserted into mView.
                sendSuccess(code, "onError", message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The interstitial binder shows the ad from its onRenderSuccess, so the listener
                // is bound before render is called.
                bindAdInteractionListener(mTTAd);

                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    //显示开屏广告
    public void jsmethod_showSplash(UZModuleContext moduleContext) {
        Log.e("Splash", "调用开屏接口");


        mModuleContext = moduleContext;
        // Reset before the timeout is posted so that handleMsg sees false until an SDK outcome
        // arrives.
        mHasLoaded = false;
        //加载超时
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        String slotID = moduleContext.optString("slotID");
        // Splash slots request a 1080 by 1920 image and set no express size or ad count.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //加载开屏广告
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                Log.e("Splash", "调用开屏接口失败" + message);

                // Marks the splash as settled, so the still-queued MSG_GO_MAIN turns into a no-op
                // instead of a second error.
                mHasLoaded = true;
                sendSuccess(code, "onError", message);
                if (mView != null) {
                    removeViewFromCurWindow(mView);
                }

            }

            @MainThread
            @Override
            public void onTimeout() {
                // The SDK timeout is reported as an onError event with code 1; the pending handler
                // message still fires later but is silenced by mHasLoaded.
                mHasLoaded = true;
                sendSuccess(1, "onError", "开屏广告加载超时");

                Log.e("Splash", "调用开屏接口超时");
                if (mView != null) {
                    removeViewFromCurWindow(mView);
                }

            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                Log.e("Splash", "调用开屏接口成功 ");

                mHasLoaded = true;
                // Only the success path cancels the queued MSG_GO_MAIN; passing null clears every
                // pending message and callback on mHandler.
                mHandler.removeCallbacksAndMessages(null);
                // A null ad sends no event at all, and nothing is removed.
                if (ad != null) {

                    View view = ad.getSplashView();
                    if (view != null) {
                        // The splash view is sized to match its parent; the rect from banner calls
                        // is not used here.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        // Remove the old view before replacing mView, or it would stay attached
                        // with no reference left to remove it.
                        if (mView != null) {
                            removeViewFromCurWindow(mView);
                        }
                        mView = view;
                        insertViewToCurWindow(view, params, fixedOn, true);
                    } else {
                        if (mView != null) {
                            removeViewFromCurWindow(mView);
                        }
                        // A load with no view is reported as an onTimeout event with code 1, and
                        // the interaction listener below is still attached.
                        sendSuccess(1, "onTimeout", "开屏广告加载超时");

                    }

                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.d(TAG, "onAdClicked");
                            // Click and show pass the SDK's type value as the code, while skip and
                            // time-over always send 1.
                            sendSuccess(type, "onAdClicked", "开屏广告点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.d(TAG, "onAdShow");
                            sendSuccess(type, "onAdShow", "开屏广告展示");


                        }

                        @Override
                        public void onAdSkip() {
                            Log.d(TAG, "onAdSkip");
                            // Skip and time-over both take the splash view down before reporting,
                            // so the page can move on.
                            if (mView != null) {
                                removeViewFromCurWindow(mView);
                            }
                            sendSuccess(1, "onAdSkip", "开屏广告跳过");

                        }

                        @Override
                        public void onAdTimeOver() {
                            Log.d(TAG, "onAdTimeOver");
                            if (mView != null) {
                                removeViewFromCurWindow(mView);
                            }
                            sendSuccess(1, "onAdTimeOver", "开屏广告倒计时结束");
                        }
                    });
                    // Download callbacks are attached only for download-type splash ads, and of
                    // these only a failed download produces an event.
                    if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            // Local to this listener, so it is kept apart from
                            // mHasShowDownloadActive, which the other ad types share.
                            boolean hasShow = false;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!hasShow) {
                                    hasShow = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                sendSuccess(1, "onDownloadFailed", "下载失败");

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            }
        }, AD_TIME_OUT);
    }

    //全屏视频
    private TTFullScreenVideoAd mttFullVideoAd;

    //显示全屏视频广告
    public void jsmethod_showFullScreen(UZModuleContext moduleContext) {
        mModuleContext = moduleContext;
        String slotID = moduleContext.optString("slotID");


        // loadAd reports through a callback, which shows the ad once it has loaded.
        loadAd(slotID, TTAdConstant.VERTICAL);
    }

    // 激励广告
    private TTRewardVideoAd mttRewardVideoAd;

    //显示激励视频广告
    public void jsmethod_showRewardVideo(UZModuleContext moduleContext) {
        mModuleContext = moduleContext;
        String slotID = moduleContext.optString("slotID");
        // userID defaults to an empty string and is passed straight to setUserID.
        String userID = moduleContext.optString("userID", "");

        // Same pattern as full-screen video: the load callback shows the ad.
        loadRewardVideoAd(slotID, userID, TTAdConstant.VERTICAL);
    }


    /**
     * Builds a full-screen slot with the given orientation; the result arrives in the listener
     * below, which shows the ad as soon as it loads.
     */
    private void loadAd(String codeId, int orientation) {
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        //step5:请求广告
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK error code is dropped here; the page always receives 1 together with the
                // SDK message.
                sendSuccess(1, "onError", message);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Kept in mttFullVideoAd, and a later load overwrites it.
                mttFullVideoAd = ad;


                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        sendSuccess(1, "onAdShow", "FullVideoAd show");

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        sendSuccess(1, "onAdVideoBarClick", "FullVideoAd bar click");

                    }

                    @Override
                    public void onAdClose() {
                        sendSuccess(1, "onAdClose", "FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        sendSuccess(1, "onVideoComplete", "FullVideoAd complete");

                    }

                    @Override
                    public void onSkippedVideo() {
                        sendSuccess(1, "onSkippedVideo", "FullVideoAd skipped");

                    }
                });
                // Shown as soon as it loads; playback does not wait for onFullScreenVideoCached,
                // which only reports an event.
                mttFullVideoAd.showFullScreenVideoAd(activity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }

            @Override
            public void onFullScreenVideoCached() {

                sendSuccess(1, "onFullScreenVideoCached", "FullVideoAd video cached");
            }
        });
    }

    /**
     * Shared by the banner, interstitial and reward download listeners. Once any of them reports
     * onDownloadActive, the others stay silent until a listener's onIdle resets it.
     */
    private boolean mHasShowDownloadActive = false;

    private void bindAdListener(TTNativeExpressAd ad) {
        // Banner listener: success and failure of rendering are reported, and on success the
        // rendered view is placed using the stored rect and fixedOn.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                sendSuccess(type, "onAdClicked", "广告被点击");

            }

            @Override
            public void onAdShow(View view, int type) {
                sendSuccess(type, "onAdShow", "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Elapsed render time in milliseconds. For example, startTime 1000 and a callback
                // at 1250 give "render fail:250", and the same text is sent as the message.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                sendSuccess(code, "onRenderFail", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                // Success is reported before the view is placed in the window.
                sendSuccess(1, "onRenderSuccess", "渲染成功");
                // jsmethod_showBanner loads no ad for a rect that fails to parse.
                JSONObject rectObj = null;
                try {
                    rectObj = new JSONObject(rect);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int x = rectObj.optInt("x");
                int y = rectObj.optInt("y");
                int w = rectObj.optInt("w");
                int h = rectObj.optInt("h");
                // The rect numbers are used as-is for layout: {"x":10,"y":20,"w":600,"h":100}
                // gives width 600, height 100, left margin 10 and top margin 20, and any missing
                // key becomes 0 through optInt.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        w,
                        h);
                params.leftMargin = x;
                params.topMargin = y;
                // Removing first keeps at most one inserted view, so a splash still on screen is
                // taken down by a banner render.
                if (mView != null) {
                    removeViewFromCurWindow(mView);
                }
                mView = view;
                insertViewToCurWindow(view, params, fixedOn, true);
            }
        });

        // Download events are wired only for download-type ads.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    // Reopens the shared gate so that the next active download is reported once
                    // more.
                    mHasShowDownloadActive = false;
                    sendSuccess(1, "onIdle", "点击开始下载");

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // Only the first onDownloadActive after a reset is reported; later progress
                    // callbacks are dropped, for every ad type sharing the flag.
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        sendSuccess(1, "onDownloadActive", "下载中，点击暂停");

                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    sendSuccess(1, "onDownloadPaused", "下载暂停，点击继续");

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    sendSuccess(1, "onDownloadFailed", "下载失败，点击重新下载");

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                    sendSuccess(1, "onInstalled", "安装完成，点击图片打开");

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    sendSuccess(1, "onDownloadFinished", "点击安装");
                }
            });
        }
    }


    // 插屏广告
    private void bindAdInteractionListener(TTNativeExpressAd ad) {
        // Interstitial listener: unlike the banner path, it places no view and instead shows the
        // ad itself once rendering succeeds.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                sendSuccess(1, "onAdDismiss", "广告关闭");

            }

            @Override
            public void onAdClicked(View view, int type) {
                // Click and show report code 1 here rather than the SDK type value that the banner
                // listener passes.
                sendSuccess(1, "onAdClicked", "广告被点击");

            }

            @Override
            public void onAdShow(View view, int type) {
                sendSuccess(1, "onAdShow", "广告展示");

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                // Sends the SDK's message; the elapsed render time is only logged.
                sendSuccess(code, "onRenderFail", msg);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                sendSuccess(1, "onRenderSuccess", "渲染成功");

                // Showing waits for render success, so when rendering fails the interstitial is
                // never shown.
                ad.showInteractionExpressAd(activity());
            }
        });
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    mHasShowDownloadActive = false;
                    sendSuccess(1, "onIdle", "点击开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        sendSuccess(1, "onDownloadActive", "下载中，点击暂停");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    sendSuccess(1, "onDownloadPaused", "下载暂停，点击继续");

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    sendSuccess(1, "onDownloadFailed", "下载失败，点击重新下载");

                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    sendSuccess(1, "onInstalled", "安装完成，点击图片打开");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    sendSuccess(1, "onDownloadFinished", "点击安装");

                }
            });
        }
    }

    // 激励广告
    private void loadRewardVideoAd(String codeId, String userID, int orientation) {
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                //激励视频服务端验证可以设置的参数
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(userID)//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //step5:请求广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Passes the SDK code through, whereas loadAd always sends 1 on error.
                sendSuccess(code, "onError", message);

            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，会有效减少视频播放卡顿问题。
            @Override
            public void onRewardVideoCached() {
                sendSuccess(1, "onRewardVideoCached", "rewardVideoAd video cached");
            }

            //视频广告素材加载到，如title,视频url等
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Both listeners are attached before showRewardVideoAd is called at the end of
                // this callback.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        sendSuccess(1, "onAdShow", "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        sendSuccess(1, "onAdVideoBarClick", "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        sendSuccess(1, "onAdClose", "rewardVideoAd close");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        sendSuccess(1, "onVideoComplete", "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        sendSuccess(1, "onVideoError", "rewardVideoAd error");
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The verification data is flattened into the message text; a verified
                        // amount of 3 yields "verify:true amount:3 name:" followed by the name.
                        sendSuccess(1, "onRewardVerify", "verify:"
                                + rewardVerify + " amount:" + rewardAmount
                                + " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        sendSuccess(1, "onSkippedVideo", "rewardVideoAd has onSkippedVideo");
                    }
                });
                // Attached to every reward ad, not only download-type ones as in the banner and
                // interstitial paths.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resets the shared gate without sending an event, whereas the banner and
                        // interstitial listeners also send onIdle.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            sendSuccess(1, "onDownloadActive", "下载中，点击下载区域暂停");

                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        sendSuccess(1, "onDownloadPaused", "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        sendSuccess(1, "onDownloadFailed", "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        sendSuccess(1, "onDownloadFinished", "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        sendSuccess(1, "onInstalled", "安装完成，点击下载区域打开");

                    }
                });
                // Shown right after loading, with the custom-scene constant and a fixed scene
                // string.
                mttRewardVideoAd.showRewardVideoAd(activity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }
        });
    }


    /**
     * Every event leaves through here. It writes code, event and message to mModuleContext, which
     * a show call must have set; a JSONException is only printed and that event is lost.
     */
    private void sendSuccess(int type, String event, String message) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", type);
            jsonObject.put("event", event);
            jsonObject.put("message", message);
            mModuleContext.success(jsonObject, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleMsg(Message msg) {
        // MSG_GO_MAIN arrives AD_TIME_OUT after jsmethod_showSplash unless onSplashAdLoad removed
        // it. The mHasLoaded check skips the error when an SDK error or SDK timeout has already
        // reported.
        switch (msg.what) {
            case MSG_GO_MAIN:
                if (!mHasLoaded) {
                    if (mView != null) {
                        removeViewFromCurWindow(mView);
                    }
                    sendSuccess(1, "onError", "广告已超时，跳下一个页面");

                }
                break;
        }
    }
}
