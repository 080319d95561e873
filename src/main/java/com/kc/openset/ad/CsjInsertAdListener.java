/*
 * Handles the result of an interstitial express ad request. Failures and empty results go to
 * errorListener. Otherwise the first ad is bound through CsjAdHelper with no container and
 * rendered, and the render-success callback shows it over the activity.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.OSETListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;

import java.util.List;

public class CsjInsertAdListener implements TTAdNative.NativeExpressAdListener {
    public final CsjAdHelper helper;//按平台获取相关实例
    public final SDKErrorListener errorListener;//对各个加载错误回调方法
    public final Activity activity;//用来传递到穿山甲内部加载类的上下文
    public final OSETListener listener;//渲染广告的回调方法

    public CsjInsertAdListener(CsjAdHelper helper, SDKErrorListener errorListener, Activity activity, OSETListener listener) {
        this.helper=helper;
        this.errorListener=errorListener;
        this.activity=activity;
        this.listener=listener;

    }

    @Override
    public void onError(int code, String message) {
        // Here errorListener runs before the report is sent, so the report is built after the
        // caller has already reacted.
        errorListener.onerror();
        ErrorReporter.report("showInsertError", "code:" + "B" + code + "---" +"message:" + message);

    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list moves on to the next source.
        if (ads == null || ads.size() == 0) {
            errorListener.onerror();
            return;
        }else{//第一个广告单元就行了
           // The helper's adType must be "insert", so that a successful render calls
           // showInteractionExpressAd; the OSETListener passed here receives click and show
           // events.
           helper.bindExpressAd(activity, ads.get(0), null, listener, null, errorListener);
           ads.get(0).render();
        }
    }
}
