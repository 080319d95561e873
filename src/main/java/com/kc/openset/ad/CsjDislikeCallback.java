/*
 * Reacts to a user dismissing an express ad through the dislike dialog. CsjAdHelper.bindExpressAd
 * creates it only for banner and information ads. At selection time it checks the helper's current
 * adType: an information ad reports its view as closed, and a banner is cleared from its container
 * before OSETListener.onClose.
 */
package com.kc.openset.ad;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kc.openset.OSETInformationListener;
import com.kc.openset.OSETListener;

public class CsjDislikeCallback implements  TTAdDislike.DislikeInteractionCallback {//穿山甲dislike相关接口
    public final CsjAdHelper helper;//按平台获取相关实例
    public final OSETInformationListener informationListener;//信息流关闭回调接口
    public final TTNativeExpressAd ad;
    public final ViewGroup container;
    public final OSETListener listener;

    public CsjDislikeCallback(CsjAdHelper helper,OSETInformationListener informationListener,TTNativeExpressAd ad,
                              ViewGroup container,OSETListener listener) {
        this.helper=helper;
        this.informationListener=informationListener;
        this.ad=ad;
        this.container=container;
        this.listener=listener;
    }

    /**
     * The chosen reason's position and value are not used, and any adType other than information
     * or banner does nothing.
     */
    @Override
    public void onSelected(int position, String value)
    {
        if(helper.adType.equals("information")){
            informationListener.onClose(ad.getExpressAdView());
        }
        else if(helper.adType.equals("banner")){
            container.removeAllViews();
            listener.onClose();
        }
    }
    /**
     * Cancelling the dialog leaves the ad and its container unchanged.
     */
    @Override
    public void onCancel()
    {
    }

}
