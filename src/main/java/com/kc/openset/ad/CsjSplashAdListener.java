/*
 * Handles a splash ad request result on the main thread. A loaded splash view replaces the
 * container's contents and gets the helper's splashInteractionListener, so the helper's listener
 * field must already be set. Errors, a null ad and request timeouts each go to errorListener.
 */
package com.kc.openset.ad;

import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;

public class CsjSplashAdListener implements TTAdNative.SplashAdListener {
    public final CsjAdHelper helper;//按平台获取相关实例
    public final SDKErrorListener errorListener;//对个加载错误回调方法
    public final ViewGroup container;//加载开屏广的容器

    public CsjSplashAdListener(CsjAdHelper helper,SDKErrorListener errorListener,ViewGroup container) {
        this.helper=helper;
        this.errorListener=errorListener;
        this.container=container;
    }
    @MainThread
    @Override
    public void onError(int code, String message)  {
        ErrorReporter.report("showSplashError", "code:" + "B" + code + "---" + "message:" + message);
        errorListener.onerror();
    }

    @MainThread
    @Override
    public void onSplashAdLoad(TTSplashAd ad)
    {
        // A null ad counts as a failure, so the caller gets an error instead of waiting.
        if (ad == null) {
            errorListener.onerror();
            return;
        } else {
            View splashView = ad.getSplashView();
            container.removeAllViews();
            container.addView(splashView);
            // Every splash ad bound through the same helper shares this one listener instance, and
            // with it the helper's single listener field.
            ad.setSplashInteractionListener(helper.splashInteractionListener);
        }
    }

    /**
     * 请求广告超时
     */
    @MainThread
    @Override
    public void onTimeout()
    {
        // A timeout is reported with the fixed code 70040 and the same "B" prefix as SDK errors.
        ErrorReporter.report("showSplashError", "code:" + "B" + 70040 + "---" + "message:" + "穿山甲加载超时");
        errorListener.onerror();
    }
}
