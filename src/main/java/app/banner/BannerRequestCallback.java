/*
 * Receives the OkHttp result of a banner ad request and passes it to the banner's handler as a
 * message, so the view work runs in BannerHandler and not on OkHttp's callback thread. A reply
 * with code 1 and a data object is cached in AdCache under key and sent as what 1 carrying data.
 * Any other code is sent as what 2 with the server's code and message. Network, body-read and JSON
 * errors all end in onFailure, which sends what 2 with code 70001 and the exception's message.
 */
package app.banner;

import android.os.Message;

import app.openadx.common.AdCache;
import app.sdk.common.LogUtil;

import com.openadx.banner.OPENBannerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerRequestCallback implements Callback {
    public final OPENBannerView banner;
    public final String key;

    public BannerRequestCallback(OPENBannerView banner, String key) {
        this.banner = banner;
        this.key = key;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        call.clone();
        LogUtil.log("网路请求失败--", e.getMessage());
        Message message = new Message();
        message.what = 2;
        Map<String, Object> map = new HashMap<>();
        map.put("code", 70001);
        map.put("message", e.getMessage());
        message.obj = map;
        banner.handler.sendMessage(message);
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        try {
            JSONObject j = new JSONObject(response.body().string());
            if (j.getInt("code") == 1 && null != j.getJSONObject("data")) {
                AdCache.cache.put(key, j);
                Message msg = new Message();
                msg.obj = j.getJSONObject("data");
                msg.what = 1;
                banner.handler.sendMessage(msg);
            } else {
                Message message = new Message();
                message.what = 2;
                Map<String, Object> map = new HashMap<>();
                map.put("code", j.getInt("code"));
                map.put("message", j.getString("message"));
                message.obj = map;
                banner.handler.sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
            onFailure(call, e);
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body, or a missing code, data or message, is wrapped so that it gets the
            // same 70001 report as a network failure.
            onFailure(call, new IOException(e.getMessage(), e));
        }
    }
}
