/*
 * Turns the request callbacks' messages into view changes. A what of 1 holds the advert data,
 * which is drawn at the layout's current size and then reported through onSuccess. A what of 2
 * holds a code and message map, which empties the layout before onNo.
 */
package app.banner;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.openadx.banner.OPENBannerView;

import java.util.Map;

import org.json.JSONObject;

public class BannerHandler  extends Handler {

    public final OPENBannerView banner;

    public BannerHandler(OPENBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                banner.showAd(banner.layout.getWidth(), banner.layout.getHeight(), (JSONObject) msg.obj);
                banner.listener.onSuccess();
                break;
            case 2:
                banner.layout.removeAllViews();
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                // code must be an Integer; BannerRequestCallback puts either 70001 or the server's
                // getInt value there.
                banner.listener.onNo((Integer) map.get("code"), (String) map.get("message"));
            default:
                break;
        }
    }
}
