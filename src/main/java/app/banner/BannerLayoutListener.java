/*
 * Waits for the container's first global layout, then unregisters itself so that it runs once. It
 * writes the container's position in the window into the caller's location array and asks the
 * banner to request the ad for adId. The ad type comes from getAdType applied to that position,
 * except below API 16.
 */
package app.banner;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.openadx.banner.OPENBannerView;

public class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final OPENBannerView banner;
    public final ViewGroup container;
    public final int[] location;
    public final Context context;
    public final String adId;

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Removing itself first keeps later layout passes from requesting the ad again.
            container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Writes x and then y into location, so the array needs room for at least two values.
            container.getLocationInWindow(location);
            banner.requestAd(context, adId, banner.getAdType(location, context));
        } else {
            // Below API 16 removeOnGlobalLayoutListener does not exist, so its older name removes the
            // listener, and type 1 is requested without reading the location.
            container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            banner.requestAd(context, adId, OPENBannerView.TYPE_BANNER_TOP);
        }
    }

    public BannerLayoutListener(OPENBannerView banner, ViewGroup container, int[] location, Context context, String adId) {
        this.banner = banner;
        this.container = container;
        this.location = location;
        this.context = context;
        this.adId = adId;
    }
}
