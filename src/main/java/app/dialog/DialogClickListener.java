/*
 * Handles a tap on the dialog's advert image in the same order as a banner click. It reports once
 * per advert through the AdCache marker, sets the marker, notifies dialog.listener, then acts on
 * linkWay. For 0 it opens link in WebViewActivity and dismisses at once. For 1 the dialog stays
 * open until DialogDownloadListener starts the intent that DownloadUtil returns. Other values only
 * report and notify.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import app.openadx.common.AdCache;
import app.openadx.common.DownloadUtil;
import app.openadx.common.ReportClient;

import com.openadx.banner.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogClickListener implements View.OnClickListener {

    public final AdDialog dialog;

    public final JSONObject advert;

    public DialogClickListener(AdDialog dialog, JSONObject advert) {
        this.dialog = dialog;
        this.advert = advert;
    }

    @Override
    public void onClick(View v) {
        try {
            // report the click only once per advert
            if (AdCache.cache.get(advert.getString("advertId") + "click") == null) {
                ReportClient.getInstance().reportClick("http://stats.adserver.example/sdk_click_log", advert.getString("bidId"), advert.getString("advertId"));
            }
            AdCache.cache.put(advert.getString("advertId") + "click", "111");
            dialog.listener.onClick();
            if (advert.getInt("linkWay") == 0) {
                Intent intent = new Intent(dialog.context, WebViewActivity.class);
                intent.putExtra("url", advert.getString("link"));
                dialog.context.startActivity(intent);
                // Dismissing after startActivity means onClose reaches the listener only after the
                // web page has been launched.
                dialog.dismiss();
            } else if (advert.getInt("linkWay") == 1) {
                DownloadUtil.openOrInstallApp(dialog.context, advert, new DialogDownloadListener(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
