package com.selroren.dsp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.selroren.dsp.listener.ADspListener;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.model.AdPlatForm;
import com.selroren.dsp.utils.DspUtils;
import com.selroren.madsdk.AdManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * What the four ad views share: the ad space's config, the platform it picks (falling on to the
 * next when one fails), the events reported for it, and the SDK's own platform, MH, whose image ad
 * comes from the DSP server. Each view says how a platform's ad is loaded and shown.
 */
abstract class DspLoader {
    static final String MH_PATH = "mh/ad";
    final Context context;
    final ADspListener listener;
    final Handler main = new Handler(Looper.getMainLooper());
    AdDspConfig config;
    /** Loads the platform that onAdNextConfig picked. */
    private final Handler next = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            loadPlatform();
        }
    };

    DspLoader(Context context, ADspListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Fetches the ad space's config and loads its chosen platform. */
    void load(final String sid) {
        DspUtils.HttpGet(context, sid, new DspUtils.HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                AdDspConfig parsed = null;
                try {
                    parsed = new AdDspConfig().parseFromJson(new JSONObject(response).optJSONArray("data"));
                } catch (JSONException e) {
                    com.selroren.madsdk.util.Log.e(e);
                }
                if (parsed == null) {
                    failOnMain("no platform for " + sid);
                    return;
                }
                parsed.sid = sid;
                parsed.requestId = UUID.randomUUID().toString();
                config = parsed;
                next.sendEmptyMessage(0);
            }

            @Override
            public void onError(Exception e) {
                failOnMain("config of " + sid + " not found");
            }
        });
    }

    private void failOnMain(final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(msg);
            }
        });
    }

    private void loadPlatform() {
        report(AdDspConfig.REQUEST);
        if (config.adPlatForm == AdPlatForm.GDT) {
            loadGdt();
        } else {
            loadMh();
        }
    }

    abstract void loadGdt();

    /** Shows MH's image ad; its click is reported and opens the ad's link. */
    abstract void showMh(Bitmap image, View.OnClickListener click);

    void report(String event) {
        DspUtils.reportEvent(context, event, config);
    }

    void ready() {
        report(AdDspConfig.READY);
    }

    void shown() {
        report(AdDspConfig.SHOW);
    }

    void clicked() {
        report(AdDspConfig.CLICK);
    }

    /** The platform failed: the next one is loaded, or the listener hears that none is left. */
    void platformFailed(String msg) {
        report(AdDspConfig.FAILED);
        config.onAdNextConfig(msg, listener, next);
    }

    /** Posts the SDK's ad request for the ad space to the DSP server and shows the image it answers. */
    private void loadMh() {
        AdManager.setAppId(context, config.app_id);
        final String body = AdManager.createAdReqQuery(context).toString();
        final String url = AdDspConfig.base_url + MH_PATH + "?sid=" + config.sid + "&adslot=" + config.adslot_id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject ad = new JSONObject(new String(http(url, body), "UTF-8"));
                    if (ad.optInt("code", -1) != 0) {
                        failMh(ad.optString("msg"));
                        return;
                    }
                    byte[] bytes = http(ad.getString("image"), null);
                    final Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ready();
                            showMh(image, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clicked();
                                    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.optString("link")));
                                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(open);
                                }
                            });
                        }
                    });
                } catch (IOException | JSONException e) {
                    failMh(e.getMessage());
                }
            }
        }).start();
    }

    private void failMh(final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                platformFailed(msg);
            }
        });
    }

    /** An image view of MH's ad, for the views that show it. */
    ImageView imageView(Bitmap image, View.OnClickListener click) {
        ImageView view = new ImageView(context);
        view.setImageBitmap(image);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setAdjustViewBounds(true);
        view.setContentDescription("mh ad " + config.sid);
        view.setOnClickListener(click);
        return view;
    }

    /** A GET, or a POST of a JSON body; the answer's bytes, or an IOException for a status other than 200. */
    static byte[] http(String url, String jsonBody) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (jsonBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(jsonBody.getBytes("UTF-8"));
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
            }
            return bytes.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
