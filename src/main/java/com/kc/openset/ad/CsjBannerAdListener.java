/*
 * Handles the result of a banner express ad request. A failure is reported and passed to
 * errorListener; from a loaded list, the first ad is bound through CsjAdHelper and rendered, and
 * its view reaches the container from the render-success callback.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.OSETListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;

import java.util.List;

public class CsjBannerAdListener implements TTAdNative.NativeExpressAdListener {
    public final CsjAdHelper helper;//按平台获取相关实例
    public final SDKErrorListener errorListener;//对各个加载错误回调方法
    public final Activity activity; //用来传递到穿山甲内部加载类的上下文
    public final ViewGroup container;//加载广告的容器
    public final OSETListener listener;//渲染广告的回调方法

    public CsjBannerAdListener(CsjAdHelper helper, SDKErrorListener errorListener, Activity activity,
                               ViewGroup container, OSETListener listener) {
        this.helper=helper;
        this.errorListener=errorListener;
        this.activity=activity;
        this.container=container;
        this.listener=listener;

    }

    @Override
    public void onError(int code, String message) {
        // The SDK code gets a "B" prefix; for example, code 5 with message m gives "code:B5---m".
        ErrorReporter.report("showBannerError", "code:" + "B" + code + "---" +message );
        errorListener.onerror();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list returns without calling errorListener.
        if (ads == null || ads.size() == 0) {
            return;
        }else{
            // Binding must come before render(), since render results arrive through the listener
            // set in bindExpressAd; any ads after the first are ignored.
            helper.bindExpressAd(activity, ads.get(0), container, listener, null, errorListener);
            ads.get(0).render();
        }
    }
}
