/*
 * Defers a call to SplashController.showSplashAd with all its arguments captured, so the load can
 * be posted to the container's queue and run later.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kc.openset.sdk.SDKErrorListener;

public class SplashRenderTask implements  Runnable{

    public final Activity activity;
    public final String posId;
    public final View view;
    public final ViewGroup container;
    public final SDKErrorListener errorListener;
    public final SplashController controller;

    public SplashRenderTask(SplashController controller, Activity activity, String posId, View view, ViewGroup container, SDKErrorListener errorListener) {
        this.controller = controller;
        this.activity = activity;
        this.posId = posId;
        this.view = view;
        this.container = container;
        this.errorListener = errorListener;
    }

    @Override
    public void run() {
        // This is the same call SplashShowTask makes directly when the container already has a
        // height; only the moment it runs differs.
        controller.showSplashAd(activity, posId, view, container,errorListener);
    }
}
