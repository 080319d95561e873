package com.openadx.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.openadx.OpenAdx;
import com.openadx.util.OPENListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.banner.BannerHandler;
import app.banner.BannerLayoutListener;
import app.banner.BannerRequestCallback;
import app.banner.BannerViewBuilder;
import app.openadx.common.ReportClient;
import app.sdk.common.LogUtil;

/**
 * A banner ad: once its container has been laid out, the ad for its place is requested and shown
 * in the banner's layout inside the container.
 */
public class OPENBannerView {
    public static final String IMP_URL = "http://stats.adserver.example/sdk_imp_log";
    /** Ad types: a banner in the upper half of the screen, the splash, one in the lower half, the dialog. */
    public static final int TYPE_BANNER_TOP = 1;
    public static final int TYPE_SPLASH = 2;
    public static final int TYPE_BANNER_BOTTOM = 3;
    public static final int TYPE_DIALOG = 4;
    private static OPENBannerView instance;

    public ViewGroup layout;
    public OPENListener listener;
    public final Handler handler = new BannerHandler(this);

    public static synchronized OPENBannerView getInstance() {
        if (instance == null) {
            instance = new OPENBannerView();
        }
        return instance;
    }

    /** Puts the banner's layout into the container; the ad is requested after the next layout pass. */
    public void showBanner(Activity activity, ViewGroup container, String key, OPENListener listener) {
        attach(activity, container, listener);
        container.getViewTreeObserver().addOnGlobalLayoutListener(
                new BannerLayoutListener(this, container, new int[2], activity, key));
    }

    protected void attach(Activity activity, ViewGroup container, OPENListener listener) {
        this.listener = listener;
        layout = new FrameLayout(activity);
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void requestAd(Context context, String adId, int type) {
        OpenAdx.request(context, adId, type, new BannerRequestCallback(this, adId));
    }

    /** Builds the advert's view into the layout and reports its impression. */
    public void showAd(int width, int height, JSONObject advert) {
        try {
            View view = new BannerViewBuilder().createView(layout.getContext(), listener, width, height, advert);
            layout.removeAllViews();
            layout.addView(view);
            ReportClient.getInstance().reportImpression(IMP_URL, advert.getString("bidId"), advert.getString("advertId"));
        } catch (JSONException e) {
            LogUtil.log("广告数据错误--", e.getMessage());
        }
    }

    /** The banner's type from where its container sits: the lower half of the screen, or else the upper. */
    public int getAdType(int[] location, Context context) {
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return location[1] > screenHeight / 2 ? TYPE_BANNER_BOTTOM : TYPE_BANNER_TOP;
    }
}
