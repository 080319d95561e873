/*
 * Handles native ad events for a splash slot. It puts the loaded ad's primary view into the
 * container and forwards show, click, full-screen dismissal and failure to the app listener. A
 * load failure goes three ways: a report, the app listener's onError, and the SDK error listener.
 * All other events are ignored.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;

public class InMobiSplashListener extends NativeAdEventListener {
    public final ViewGroup container;
    public final Activity activity;
    public final OSETListener listener;
    public final SDKErrorListener errorListener;

    public InMobiSplashListener(SplashController controller, ViewGroup container, Activity activity, OSETListener listener, SDKErrorListener errorListener) {

        this.container = container;
        this.activity = activity;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative ad) {
        container.removeAllViews();
        // The ad view is sized to the container's current width, so the container must already be
        // laid out; a width of 0 asks for a view 0 pixels wide.
        container.addView(ad.getPrimaryViewOfWidth(activity, container, container, container.getWidth()));
        // onShow is sent as soon as the view is added, not on the impression event, which is
        // ignored.
        listener.onShow();
    }

    @Override
    public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {
        ErrorReporter.report("showSlpashError", "code:I" + status.getStatusCode() + "message:I" + status.getMessage());
        // The app listener gets the status code turned into a string by concatenation, without the
        // "I" prefix that the report adds.
        listener.onError(status.getStatusCode() + "", status.getMessage());
        errorListener.onerror();
    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative ad) {
        listener.onClose();
    }

    @Override
    public void onAdClicked(InMobiNative ad) {
        listener.onClick();
    }

    @Override
    public void onAdFullScreenDisplayed(InMobiNative ad) {
    }

    @Override
    public void onUserWillLeaveApplication(InMobiNative ad) {
    }

    @Override
    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {
    }

    @Override
    public void onRequestPayloadCreated(byte[] bytes) {
    }

    @Override
    public void onAdFullScreenWillDisplay(InMobiNative ad) {
    }

    @Override
    public void onAdImpressed(InMobiNative ad) {
    }

    @Override
    public void onAdStatusChanged(InMobiNative ad) {
    }

    @Override
    public void onAdReceived(InMobiNative ad) {

    }

}
