/*
 * Prepares and starts a splash ad from the state of an OSETSplash. It builds a SplashController,
 * inflates the skip overlay, wires the skip text to SkipClickListener and then starts loading.
 * Loading reads the container's size, so when the container has no height yet, the start is posted
 * to it as a SplashRenderTask; otherwise showSplashAd runs at once.
 */
package com.kc.openset.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kc.openset.OSETListener;
import com.kc.openset.OSETSplash;
import com.kc.openset.R;
import com.kc.openset.ad.SkipClickListener;
import com.kc.openset.ad.SplashController;
import com.kc.openset.ad.SplashRenderTask;
import com.kc.openset.sdk.SDKErrorListener;

public class SplashShowTask implements Runnable {
    public final OSETSplash splash;
    public final String adUnitId;

    public SplashShowTask(OSETSplash splash, String adUnitId) {
        this.splash = splash;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        SplashController controller = SplashController.newInstance(); // 进行一些属性的初始化
        Activity mActivity = splash.activity; // 宿主Activity
        String mAdUnitId = adUnitId; // 广告位id
        ViewGroup mContainer = splash.container;
        OSETListener mListener = splash.listener;
        SDKErrorListener errorListener = splash.errorListener;

        // listener and skipText must be set on the controller before showSplashAd, because the
        // countdown and the ad callbacks read them.
        controller.listener=mListener;
        // Inflated without a parent, so the overlay only joins the view tree when the ad loads and
        // it is added to the container.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_splash, null);
        controller.skipText = (TextView) view.findViewById(R.id.tv_time);
        // An alpha of 125 out of 255 makes the skip background about half transparent.
        controller.skipText.getBackground().setAlpha(125);
        SkipClickListener skipClickListener = new SkipClickListener(controller, mListener);
        controller.skipText.setOnClickListener(skipClickListener);

        // 容器尚未完成布局时，等布局完成后再加载广告
        if (mContainer.getHeight() == 0) {
            // A height of 0 means the container has not been laid out yet; View.post queues the
            // task so it runs later on the UI thread, after the pending layout.
            mContainer.post(new SplashRenderTask(controller, mActivity, mAdUnitId, view, mContainer, errorListener));
        } else {
            controller.showSplashAd(mActivity, mAdUnitId, view, mContainer,errorListener);
        }
    }
}
