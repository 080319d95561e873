/*
 * Requests the read config for this app id and package from the SDK's server. When the answer's
 * code is 0, the read-config object inside its data goes through SdkConfig.putConfig, which keeps
 * it in memory and on disk. A failed request, a refusal or an answer that fails to parse as JSON
 * is only logged. Once one of these outcomes has been handled, the optional done callback runs on
 * the client's thread, so ReadFragment's retry reloads either way.
 */
package read.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import read.config.SdkConfig;

/**
 * Fetches the SDK's config for the app id from the SDK's server into SdkConfig.
 */
public class SdkInitializer {
    /**
     * Static, so every initializer and ReadFragment's login send their requests through this one
     * OkHttp client.
     */
    static final OkHttpClient client = new OkHttpClient();
    private final Context context;

    public SdkInitializer(Context context) {
        this.context = context;
    }

    public void init() {
        init(null);
    }

    /** done runs on the HTTP client's thread once the answer is handled, whatever it was. */
    void init(final Runnable done) {
        HttpUrl url = HttpUrl.get(SdkConfig.SERVER + "/sdk/config").newBuilder()
                .addQueryParameter("appId", SdkConfig.appId)
                .addQueryParameter("package", context.getPackageName())
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SdkConfig.log("config request failed: " + e.getMessage());
                finish(done);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // A missing code reads as -1 and is treated as a refusal.
                    if (json.optInt("code", -1) != 0) {
                        SdkConfig.log("config refused: " + json.optString("msg"));
                    } else {
                        SdkConfig.putConfig(SdkConfig.CONFIG_READ, json.getJSONObject("data")
                                .getJSONObject(SdkConfig.CONFIG_READ));
                    }
                } catch (JSONException e) {
                    SdkConfig.log("bad config: " + e.getMessage());
                }
                // Placed after the try, so done runs whether the answer was stored, refused or
                // failed to parse.
                finish(done);
            }
        });
    }

    private static void finish(Runnable done) {
        if (done != null) {
            done.run();
        }
    }
}
