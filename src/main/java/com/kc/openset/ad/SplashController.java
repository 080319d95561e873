/*
 * Loads a native ad into a splash container and runs a skip countdown on a Handler. showSplashAd
 * first widens the container to a 9:16 area when it is too narrow for its height, then requests
 * the ad. On load it starts the countdown, places the ad view and the skip overlay in the
 * container, and reports onShow. The countdown updates the skip text each second and closes at
 * zero. It shares handler, countdown, skipText and listener with SkipClickListener, and the caller
 * must set skipText and listener before loading.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.util.CommonUtil;

//开屏广告控制器，负责 InMobi 开屏广告的加载与跳过倒计时
public class SplashController {

    /**
     * Must be assigned before showSplashAd runs: the countdown writes to it, and showSplashAd
     * casts its layout params to RelativeLayout.LayoutParams.
     */
    public TextView skipText;
    /**
     * App listener for show, click, close and error; both the countdown and the ad callbacks read
     * it.
     */
    public OSETListener listener;
    public InMobiNative nativeAd;
    public InMobiNative secondNativeAd;
    /**
     * Seconds left. The first tick shows 5 and each tick subtracts one, so onClose comes on the
     * sixth run, about 5.5 s after load (a 500 ms delay plus five 1 s steps).
     */
    public int countdown = 5;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the controller.
     */
    public Handler handler = new android.os.Handler();
    // 倒计时任务
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // At zero the splash closes without updating the text, so the last label shown is the
            // one for 1 second.
            if (countdown == 0) {
                // 倒计时结束，移除任务
                handler.removeCallbacks(countdownTask);
                // Nothing is posted again on this path, so the countdown stops here.
                listener.onClose();
            } else {
                // 更新 SkipText 的文本，显示当前剩余时间
                skipText.setText(countdown + "s跳过广告");
                // The decrement comes after the text is set, so the label counts 5 down to 1
                // before the closing run.
                countdown--;
                // 一秒后继续下一轮倒计时
                handler.postDelayed(this, 1000);
            }
        }
    };

    // 静态工厂方法，用于创建 SplashController 实例
    public static SplashController newInstance() {
        // Returns a controller with default fields; skipText and listener are left null for the
        // caller to fill.
        return new SplashController();
    }


    // 显示启动屏广告的逻辑
    public final void showSplashAd(Activity activity, String adPlacementId, View view, ViewGroup container, SDKErrorListener errorListener) {

        // The width a 9:16 portrait area needs for this height; for example, a 1920 px tall
        // container gives 1080.0.
        double height = container.getHeight() * 9 / 16.0;
        // Only a container narrower than that is changed: at 1000 px wide it becomes 1080 px and
        // is shifted by (1000 - 1080) / 2 = -40 px, so the wider area stays centred.
        if (height > container.getWidth()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipText.getLayoutParams();
            // Moves the skip text inward by half the overflow past the screen width: 24 + (1080 -
            // 1000) / 2 = 64 px when CommonUtil.screenWidth is 1000. CommonUtil.screenWidth must
            // already hold the screen width.
            params.rightMargin = (int) (24 + (height - CommonUtil.screenWidth) / 2);
            skipText.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = container.getLayoutParams();
            params1.width = (int) height;
            container.setLayoutParams(params1);
            // getWidth() still returns the old width here, because new layout params take effect
            // only on the next layout pass, so the offset is measured from the old width.
            container.setTranslationX((float) ((container.getWidth() - height) / 2));
        }
        // Long.parseLong throws NumberFormatException for a non-numeric placement id, before any
        // request is made.
        this.nativeAd = new InMobiNative(activity, Long.parseLong(adPlacementId), new NativeAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiNative inMobiNative) {

                // The first countdown tick runs 500 ms after load, and then one runs every second.
                handler.postDelayed(countdownTask, 500);
                container.removeAllViews();
                // The ad view is added first and the skip overlay after it, so the overlay is
                // drawn on top.
                container.addView(inMobiNative.getPrimaryViewOfWidth(activity, container, container, container.getWidth()));
                container.addView(view);
                listener.onShow();

            }

            @Override
            public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
                ErrorReporter.report("showSlpashError", "code:I=" + inMobiAdRequestStatus.getStatusCode() + "---message:" + "I=" + inMobiAdRequestStatus.getMessage());
                // The report prefixes both code and message with "I=", while onError gets them
                // without the prefix; the SDK error listener runs after both.
                listener.onError(inMobiAdRequestStatus.getStatusCode() + "", inMobiAdRequestStatus.getMessage());
                errorListener.onerror();
            }

            @Override
            public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {

            }

            @Override
            public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
                listener.onClose();
            }

            @Override
            public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {

            }

            @Override
            public void onAdImpressed(InMobiNative inMobiNative) {

            }

            @Override
            public void onAdClicked(InMobiNative inMobiNative) {
                listener.onClick();
            }

            @Override
            public void onUserWillLeaveApplication(InMobiNative inMobiNative) {

            }

            @Override
            public void onAdStatusChanged(InMobiNative inMobiNative) {

            }

            @Override
            public void onAdReceived(InMobiNative inMobiNative) {

            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {

            }

            @Override
            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {

            }
        });
        // Loading starts only after the listener is attached, and results arrive through the
        // callbacks above.
        nativeAd.load();
    }
}
