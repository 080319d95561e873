/*
 * Handles a tap on a banner image: it reports the click once per advert, marks the advert as
 * clicked in AdCache, tells the OPENListener, then acts on linkWay. For 0 it opens link in
 * WebViewActivity; for 1 it passes the advert to DownloadUtil.openOrInstallApp, whose intent
 * BannerDownloadListener starts from this context.
 */
package app.banner;

import app.openadx.common.AdCache;
import app.openadx.common.DownloadUtil;
import app.openadx.common.ReportClient;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.openadx.banner.WebViewActivity;
import com.openadx.util.OPENListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerClickListener implements View.OnClickListener {

    public final JSONObject advert;

    public final OPENListener listener;

    public final Context context;

    public BannerClickListener(BannerViewBuilder builder, JSONObject advert, OPENListener listener, Context context) {
        this.advert = advert;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            // report the click only once per advert
            if (AdCache.cache.get(advert.getString("advertId") + "click") == null) {
                ReportClient.getInstance().reportClick("http://stats.adserver.example/sdk_click_log", advert.getString("bidId"), advert.getString("advertId"));
            }
            // The marker is written on every tap, after the check, so it is the lookup on the next
            // tap that skips the report; for advertId 42 the key is 42click, and any non-null
            // value counts.
            AdCache.cache.put(advert.getString("advertId") + "click", "111");
            listener.onClick();
            if (advert.getInt("linkWay") == 0) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", advert.getString("link"));
                context.startActivity(intent);
            } else if (advert.getInt("linkWay") == 1) {
                DownloadUtil.openOrInstallApp(context, advert, new BannerDownloadListener(this));
            }
        } catch (JSONException e) {
            // A missing field stops the steps where it is read, so a missing link still leaves the
            // click reported and onClick called.
            e.printStackTrace();
        }
    }
}
