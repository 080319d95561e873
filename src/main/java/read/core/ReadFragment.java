/*
 * Hosts the reading site and serves the page's callbacks. load reads the read config from
 * SdkConfig, which falls back to the disk cache, and then either shows the error view or starts
 * the page with the user's stored sdkAuth. A retry runs SdkInitializer again and posts load back
 * to the main thread once that fetch ends, whether it succeeded or not. doLogin asks the server
 * for an sdkAuth and hands it to the page. saveSDKAuth stores the value the page returns under a
 * per-user key, and the next load reads it from there.
 */
package read.core;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lordara.readsdk.bean.ConfigBean500200;
import com.lordara.readsdk.bean.ReadUserBean;
import com.lordara.readsdk.widget.LoadingLayout;
import com.netease.readwap.IPayResultListener;
import com.netease.readwap.IReadWapCallback;
import com.netease.readwap.ISetSDKAuthListener;
import com.netease.readwap.view.ReadWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import billing.Billing;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import read.cache.LocalCache;
import read.config.SdkConfig;

/**
 * The reading site in a ReadWebView inside a LoadingLayout: loading while the SDK's config is not
 * there, an error when it can't be had (a retry fetches it again), the page once it is. It answers
 * the page's login, payment and notices.
 */
public class ReadFragment extends Fragment implements IReadWapCallback {
    /**
     * Public because BackClickListener reaches it through the activity's fragment to step back in
     * the page's history.
     */
    public ReadWebView webView;
    private LoadingLayout loadingLayout;
    private ReadUserBean user;
    /**
     * Bound to the main looper so that work arriving on HTTP callback threads can be moved to the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry a "user" parcelable; authKey and doLogin read it later.
        user = getArguments().getParcelable("user");
        loadingLayout = new LoadingLayout(getActivity());
        webView = new ReadWebView(getActivity()) {
            @Override
            public void onReceivedError(WebView view, int code, String description, String failingUrl) {
                // Any page error replaces the content with the error view, and from there the
                // retry listener below takes over.
                loadingLayout.showError();
            }
        };
        webView.setReadWapCallback(this);
        loadingLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingLayout.setOnRetryListener(new LoadingLayout.RetryListener() {
            @Override
            public void onRetry() {
                // init's callback runs on the HTTP client's thread, so load is posted to the
                // handler before it touches any views.
                new SdkInitializer(getActivity()).init(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                load();
                            }
                        });
                    }
                });
            }
        });
        // The first load runs at once; if no config is in memory or on disk yet, it shows the
        // error view and waits for a retry.
        load();
        return loadingLayout;
    }

    private String authKey() {
        // One key per user, e.g. user id 42 gives "sdkAuth_42", so a user switch does not pick up
        // another user's auth.
        return "sdkAuth_" + user.getUserId();
    }

    /** Loads the page that the config names, with its channel and the user's saved sdkAuth. */
    void load() {
        ConfigBean500200 config = (ConfigBean500200) SdkConfig.getConfig(SdkConfig.CONFIG_READ, LocalCache.LEVEL_DISK);
        if (config == null) {
            loadingLayout.showError();
            return;
        }
        // Null when nothing has been saved for this user yet; in that case null is passed and the
        // page starts without auth.
        Object sdkAuth = LocalCache.getInstance().get(authKey(), LocalCache.LEVEL_DISK);
        webView.startLoad(config.getReadUrl(), config.getChannel(), sdkAuth == null ? null : sdkAuth.toString());
        loadingLayout.showContent();
    }

    /** Asks the SDK's server for the user's sdkAuth and hands it to the page. */
    @Override
    public void doLogin(final ISetSDKAuthListener listener, String from) {
        // addQueryParameter encodes each value, so user fields are passed as they are.
        HttpUrl url = HttpUrl.get(SdkConfig.SERVER + "/sdk/auth").newBuilder()
                .addQueryParameter("appId", SdkConfig.appId)
                .addQueryParameter("userId", user.getUserId())
                .addQueryParameter("nickName", user.getNickName())
                .addQueryParameter("avatar", user.getAvatar())
                .addQueryParameter("mobile", user.getMobile())
                .addQueryParameter("from", from)
                .build();
        // Network failures, refusals and bad answers are only logged; the listener is not called,
        // so the page gets no auth from that attempt.
        SdkInitializer.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SdkConfig.log("login failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // A missing code reads as -1, so only an explicit code 0 counts as success.
                    if (json.optInt("code", -1) != 0) {
                        SdkConfig.log("login refused: " + json.optString("msg"));
                        return;
                    }
                    final String sdkAuth = json.getJSONObject("data").getString("sdkAuth");
                    // setSDKAuth is posted to the main thread because onResponse runs on the
                    // client's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.setSDKAuth(sdkAuth);
                        }
                    });
                } catch (JSONException e) {
                    SdkConfig.log("bad login answer: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void saveSDKAuth(String sdkAuth) {
        // Stored at disk level, so the value outlives the process and is the one that load passes
        // to the next page.
        LocalCache.getInstance().put(authKey(), sdkAuth, LocalCache.LEVEL_DISK);
    }

    @Override
    public void doPay(String rechargeUuid, int amount, int payMethod, final IPayResultListener listener) {
        // The page's result listener receives Billing's answer as it arrives: the paid flag and
        // the transaction id.
        Billing.pay(rechargeUuid, amount, payMethod, new Billing.Result() {
            @Override
            public void onResult(boolean paid, String transactionId) {
                listener.onPayResult(paid, transactionId);
            }
        });
    }

    @Override
    public void notifyThemeChanged(boolean isNightMode) {
        SdkConfig.log("theme changed, night mode " + isNightMode);
    }

    @Override
    public void notifyCurrentBookProgress(String bookId, String bookName, double progress) {
        SdkConfig.log("reading " + bookName + " (" + bookId + ") at " + progress);
    }
}
