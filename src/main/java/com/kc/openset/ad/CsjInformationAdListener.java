/*
 * Handles a batch of information-stream express ads. Each ad is bound through CsjAdHelper with no
 * container and no OSETListener, rendered, and its view collected. The whole list goes to
 * informationListener.loadSuccess, and per-view render results arrive later through
 * onRenderSuccess or onRenderFail. Errors and empty batches go to errorListener.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;

import java.util.ArrayList;
import java.util.List;

public class CsjInformationAdListener implements TTAdNative.NativeExpressAdListener{
       public final CsjAdHelper helper;//按平台获取相关实例
       public final SDKErrorListener errorListener;//对个加载错误回调方法
       public final Activity activity;
       public final OSETInformationListener informationListener;

    public CsjInformationAdListener(CsjAdHelper helper,SDKErrorListener errorListener
            ,Activity activity,OSETInformationListener informationListener) {
        this.helper=helper;
        this.errorListener=errorListener;
        this.activity=activity;
        this.informationListener=informationListener;
    }
    @Override
    public void onError(int code, String message) {
        ErrorReporter.report("NativeExpressAdListener", "code:" + "B" + code + "--" + "message:" + message);
        errorListener.onerror();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
    {
        // A null or empty list moves on to the next source.
        if (ads == null || ads.size() == 0) {
            errorListener.onerror();
            return;
        }else {
            // The batch size is reported each time as a string; for example, a batch of three ads
            // sends "3".
            ErrorReporter.report("chuanshanjiaSize", "" + ads.size());
            List<View> ttInformationList = new ArrayList<>();
            for (TTNativeExpressAd ad : ads) {
                // The helper's adType must be "information" for this binding, since the container
                // and OSETListener passed here are null.
                helper.bindExpressAd(activity, ad, null, null,informationListener,errorListener);
                ad.render();
                // Each view is collected right after render() is requested; whether it rendered is
                // reported separately for each view through informationListener.
                ttInformationList.add(ad.getExpressAdView());
            }
            // loadSuccess gets one view per returned ad, in the order the SDK listed them.
            informationListener.loadSuccess(ttInformationList);
        }
    }
}
