/*
 * Adapts native express ad callbacks to the app's information listener. A loaded batch becomes a
 * list of views; each is rendered and all are handed over in one loadSuccess call. Render,
 * exposure, click and close events are then forwarded per view. An empty batch or a no-ad response
 * is reported and signalled through the SDK error listener, and the overlay and leave-application
 * events are ignored.
 */
package com.kc.openset.ad;

import android.view.View;

import com.kc.openset.OSETInformationListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtInformationListener implements NativeExpressAD.NativeExpressADListener {
    public final OSETInformationListener listener;
    public final SDKErrorListener errorListener;
    public final AdSourceHolder holder;

    public GdtInformationListener(AdSourceHolder holder,SDKErrorListener errorListener,OSETInformationListener listener) {
        this.holder=holder;
        this.errorListener=errorListener;
        this.listener=listener;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // An empty batch counts as a failure: it is reported with a fixed message and loadSuccess
        // is not called.
        if (list.size() == 0) {
            ErrorReporter.report("showInformationError", "code:A数量为0");
            errorListener.onerror();
        } else {
            // Views are added in the order the SDK delivered them, so the app's list matches the
            // loaded list index for index.
            List<View> infoList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                NativeExpressADView view = list.get(i);
                // 视频类广告需要绑定媒体监听
                if (view.getBoundData().getAdPatternType() == 2) {
                    // The media listener is bound before render() is called, so errors from the
                    // start of playback are not missed.
                    holder.bindMediaListener(view, listener);
                }
                view.render();
                infoList.add(view);
            }
            // Called once per non-empty batch, after render() has been called on every view in it;
            // render results arrive separately through onRenderSuccess or onRenderFail.
            listener.loadSuccess(infoList);

        }

    }

    /**
     * Render results, exposure, clicks and close pass on the same view object, so the app can
     * match them to entries of the loadSuccess list.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        listener.onRenderFail(nativeExpressADView);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        listener.onRenderSuccess(nativeExpressADView);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        listener.onShow(nativeExpressADView);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        listener.onClick(nativeExpressADView);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        listener.onClose(nativeExpressADView);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // The code is prefixed with "A", so code 102 is reported as "code:A102---message:…"; the
        // error listener then runs without any details.
        ErrorReporter.report("InformationError", "code:A" + adError.getErrorCode() + "---message:" + adError.getErrorMsg());
        errorListener.onerror();

    }

}
