/*
 * WebView on top of the JS bridge that hosts the reader web pages and links them to a
 * host-supplied IReadWapCallback. Construction sets up WebView settings, the user agent and the
 * internal page client, and registers the fixed bridge handlers. startLoad resets cookies for the
 * page origin, sets a device-id cookie, records that origin as currentOrigin and loads the URL
 * with channel and auth query parameters. Every handler acts only while the shown page is on
 * currentOrigin. Calls answered later (login, payment, custom functions) park their responder in
 * handlerMap by name, and the listeners look it up there when the host replies.
 */
package com.netease.readwap.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.netease.jsbridge.JsBridgeWebView;
import com.netease.jsbridge.JsBridgeWebViewClient;
import com.netease.jsbridge.JsNativeHandler;
import com.netease.jsbridge.JsResponder;
import com.netease.readwap.DeviceIdHelper;
import com.netease.readwap.IHandlerCallback;
import com.netease.readwap.IPayResultListener;
import com.netease.readwap.IReadWapCallback;
import com.netease.readwap.IRegisterNativeFunctionCallback;
import com.netease.readwap.ISetSDKAuthListener;
import com.netease.readwap.IntentUtils;
import com.netease.readwap.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadWebView extends JsBridgeWebView {

    /**
     * Holds the latest responder per handler name; a newer call under the same name replaces it,
     * so only that call gets the async reply.
     */
    private volatile ConcurrentHashMap<String, JsResponder> handlerMap = new ConcurrentHashMap<>();

    public ReadWebView(Context context) {
        super(context);
        init();
    }

    public ReadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private IReadWapCallback readWapCallback;
    /**
     * When true, every bridge call logs its name and payload under the ReadWebView tag.
     */
    private boolean debugLog = false;

    private void init() {
        configureWebView(this);
        registerHandlers();
    }

    private void configureWebView(WebView webView) {
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            WebSettings settings = webView.getSettings();
            // The network type is sampled once here, so the user agent keeps it even if the
            // connection changes later.
            appendUserAgent(settings, getContext());
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            try {
                settings.setJavaScriptEnabled(true); // 设置支持javascript脚本
            } catch (Exception e) {
                e.printStackTrace();
            }
            settings.setSupportZoom(true); // 支持缩放
            settings.setBuiltInZoomControls(false); // 不显示缩放工具
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setGeolocationEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Uses reflection so a missing method or any invoke failure is swallowed.
            removeJsInterfaces(webView);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21, http resources are never loaded into an https page.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webView.setWebChromeClient(new WebChromeClient());

            // Field initializers run before the constructor body calls init(), so webViewClient is
            // already set here.
            setBridgeClient(webViewClient);
        }
    }

    /**
     * Null until startLoad; origin comparison against null is false, so before that every handler
     * ignores page calls.
     */
    private String currentOrigin;

    public void startLoad(String url, String channelID, String sdkAuth) {
        if (!TextUtils.isEmpty(url)) {
            // Cookies are reset and the device cookie set before loadUrl so the first request
            // already carries them. An empty url does nothing.
            syncCookies(getContext(), getOrigin(url));
            currentOrigin = getOrigin(url);
            this.loadUrl(buildUrl(url, channelID, sdkAuth));
        }
    }

    public void setTheme(boolean isNightMode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isNightMode", isNightMode);
            // Sends {"isNightMode":true} or false to the page's setTheme handler.
            this.callHandler("setTheme", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the page calls this name, the data goes to the host callback, and the page gets
     * whatever the host later passes to onCallback, which may happen asynchronously.
     */
    public void registerNativeFunction(final String name, final IRegisterNativeFunctionCallback callback) {
        registerHandler(name, new JsNativeHandler() {
            @Override
            public void handle(String data, final JsResponder responder) {
                if (debugLog) {
                    Log.d("ReadWebView", name + ":" + data);
                }
                if (handlerMap != null && fromLoadedOrigin()) {
                    handlerMap.put(name, responder);
                    callback.onHandle(name, data, new IHandlerCallback() {
                        @Override
                        public void onCallback(String callbackData) {
                            responder.respond(callbackData);
                        }
                    });
                }
            }
        });
    }

    private void registerHandlers() {
        registerHandler("wmAuthorize", new JsNativeHandler() {
            @Override
            public void handle(String data, final JsResponder responder) {
                if (debugLog) {
                    Log.d("ReadWebView", "login:" + data);
                }
                if (handlerMap != null && fromLoadedOrigin()) {
                    String from = "";
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            // from stays "" when data is empty or not valid JSON; optString also
                            // gives "" for a missing key.
                            from = jsonObject.optString("from");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stored before startLogin so sdkAuthListener finds it even if the host
                    // answers synchronously.
                    handlerMap.put("wmAuthorize", responder);
                    startLogin(from);
                }
            }
        });
        registerHandler("wmAuthorizeSuccess", new JsNativeHandler() {
            @Override
            public void handle(String data, final JsResponder responder) {
                if (debugLog) {
                    Log.d("ReadWebView", "loginSuccess:" + data);
                }
                if (handlerMap != null && fromLoadedOrigin()) {
                    // Acknowledges at once, then reads the SDK_AUTH_ cookie for currentOrigin; if
                    // the cookie is absent nothing is passed on.
                    responder.respond(null);
                    String sdkAuth = getCookieValue(getContext(), currentOrigin, "SDK_AUTH_");
                    if (sdkAuth != null && readWapCallback != null) {
                        readWapCallback.saveSDKAuth(sdkAuth);
                    }
                }
            }
        });
        registerHandler("startPay", new JsNativeHandler() {
            @Override
            public void handle(String data, final JsResponder responder) {
                if (debugLog) {
                    Log.d("ReadWebView", "startPay:" + data);
                }
                if (handlerMap != null && fromLoadedOrigin()) {
                    // Stored before doPay so payResultListener can answer even a synchronous
                    // result.
                    handlerMap.put("startPay", responder);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String rechargeUuid = jsonObject.optString("rechargeUuid");
                        // Missing fields default to "" for rechargeUuid and 0 for amount and
                        // payMethod.
                        int amount = jsonObject.optInt("amount");
                        int payMethod = jsonObject.optInt("payMethod");
                        if (readWapCallback != null) {
                            readWapCallback.doPay(rechargeUuid, amount, payMethod, payResultListener);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        registerHandler("notifyThemeChanged", new JsNativeHandler() {
            @Override
            public void handle(String data, final JsResponder responder) {
                if (debugLog) {
                    Log.d("ReadWebView", "notifyThemeChanged:" + data);
                }
                if (handlerMap != null && fromLoadedOrigin()) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        boolean isNightMode = jsonObject.optBoolean("isNightMode");
                        if (readWapCallback != null) {
                            readWapCallback.notifyThemeChanged(isNightMode);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        registerHandler("notifyCurrentBookProgress", new JsNativeHandler() {
            @Override
            public void handle(String data, final JsResponder responder) {
                if (debugLog) {
                    Log.d("ReadWebView", "notifyCurrentBookProgress:" + data);
                }
                if (handlerMap != null && fromLoadedOrigin()) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String bookId = jsonObject.optString("bookId");
                        String bookName = jsonObject.optString("bookName");
                        // A missing progress value becomes NaN.
                        double progress = jsonObject.optDouble("progress");
                        if (readWapCallback != null) {
                            readWapCallback.notifyCurrentBookProgress(bookId, bookName, progress);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void startLogin(String from) {
        if (readWapCallback != null) {
            readWapCallback.doLogin(sdkAuthListener, from);
        }
    }

    /**
     * Replies to the stored wmAuthorize responder with {"sdkAuth":value}; it depends on a
     * wmAuthorize call having come first.
     */
    private ISetSDKAuthListener sdkAuthListener = new ISetSDKAuthListener() {
        @Override
        public void setSDKAuth(String sdkAuth) {
            JsResponder responder = handlerMap.get("wmAuthorize");
            JSONObject jsonObject = new JSONObject();
            try {
                if (debugLog) {
                    Log.d("ReadWebView", "sdkAuth callback");
                }
                jsonObject.put("sdkAuth", sdkAuth);
                responder.respond(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replies to the stored startPay responder with {"isPaySuccess":bool,"transactionId":id}.
     */
    private IPayResultListener payResultListener = new IPayResultListener() {
        @Override
        public void onPayResult(boolean isPaySuccess, String transactionId) {
            JsResponder responder = handlerMap.get("startPay");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("isPaySuccess", isPaySuccess);
                jsonObject.put("transactionId", transactionId);
                responder.respond(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private JsBridgeWebViewClient webViewClient = new JsBridgeWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isHandled = true;
            if (!ReadWebView.this.shouldOverrideUrlLoading(view, url)) {
                if ((!url.startsWith("weixin://wap/pay?") && !url.startsWith("https://wx.tenpay.com")) //微信支付
                        || isWeChatInstalled(getContext())) {
                    // If tryOpenThirdPartyPay matched a pay prefix, it has already sent the URL
                    // out and isHandled stays true.
                    if (!IntentUtils.tryOpenThirdPartyPay(getContext(), url)) {
                        if (url.startsWith("https://wx.tenpay.com")) { //微信支付
                            isHandled = true;
                            String referer = getRedirectReferer(url);
                            HashMap<String, String> extraHeaders = new HashMap<>();
                            // On releases 4.4.3 and 4.4.4 the header name is written with a
                            // trailing space.
                            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                                extraHeaders.put("Referer ", referer);
                            } else {
                                extraHeaders.put("Referer", referer);
                            }
                            // The payment page loads inside this view with the extra header
                            // instead of using the default handling.
                            view.loadUrl(url, extraHeaders);
                        } else {
                            isHandled = super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                } else {
                    Toast.makeText(getContext(), R.string.please_install_weixin, Toast.LENGTH_SHORT).show();
                }
            }
            return isHandled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ReadWebView.this.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ReadWebView.this.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    /**
     * Subclass hook; returning true stops all internal URL handling.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
    /**
     * Subclass hooks called after the bridge client's own handling.
     */
    public void onPageFinished(WebView webView, String url) {
    }
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void setReadWapCallback(IReadWapCallback readWapCallback) {
        this.readWapCallback = readWapCallback;
    }

    // Util
    private String buildUrl(String oriUrl, String channelID, String sdkAuth) {
        boolean hasAnchor = false;
        String url = oriUrl;
        int anchorIndex = url.indexOf("#");
        if (anchorIndex != -1) {
            hasAnchor = true;
        }
        if (hasAnchor) {
            url = url.substring(0, anchorIndex);
        }
        if (!TextUtils.isEmpty(channelID) && !TextUtils.isEmpty(sdkAuth)) {
            if (!url.contains("?")) {
                url += "?_tdchannel=" + Uri.encode(channelID) + "&sdkAuth=" + Uri.encode(sdkAuth);
            } else {
                url += "&_tdchannel=" + Uri.encode(channelID) + "&sdkAuth=" + Uri.encode(sdkAuth);
            }
        } else if (!TextUtils.isEmpty(channelID)) {
            if (!url.contains("?")) {
                url += "?_tdchannel=" + Uri.encode(channelID);
            } else {
                url += "&_tdchannel=" + Uri.encode(channelID);
            }
        }
        if (hasAnchor) {
            url += oriUrl.substring(anchorIndex);
        }
        return url;
    }

    private String getRedirectReferer(String redirectUrl) {
        Uri uri = Uri.parse(redirectUrl);
        // getQueryParameter returns the decoded value, so an encoded redirect URL parses normally.
        String realRedirect = uri.getQueryParameter("redirect_url");
        return getOrigin(realRedirect != null ? realRedirect : currentOrigin);
    }

    /** Whether the page now shown is on the origin that startLoad opened. */
    private boolean fromLoadedOrigin() {
        // Compares scheme, host and port of the current page with those recorded by startLoad.
        return getUrl() != null && getOrigin(getUrl()).equals(currentOrigin);
    }

    private static void removeJsInterfaces(WebView webView) {
        try {
            Method removeMethod = webView.getClass().getMethod("removeJavascriptInterface", String.class);
            removeMethod.invoke(webView, "searchBoxJavaBridge_");
            removeMethod.invoke(webView, "accessibility");
            removeMethod.invoke(webView, "accessibilityTraversal");
        } catch (Exception e) {

        }
    }

    private static void appendUserAgent(WebSettings settings, Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(settings.getUserAgentString())
                    .append(" WMH5SDK/").append("1.0.2")
                    .append(" NetType/").append(getNetType(context))
                    .append(" NEJSBridge/").append(1);
            settings.setUserAgentString(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String getNetType(Context context) {
        // Remains "UNKNOW" when nothing is connected or the active network is neither Wi-Fi nor
        // mobile.
        String netType = "UNKNOW";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;
                    // Every mobile subtype not in the list above, including unknown ones, is
                    // reported as "3G+".
                    default:
                        netType = "3G+";
                }
            }
        }
        return netType;
    }

    private static String getOrigin(String url) {
        Uri uri = Uri.parse(url);
        String origin = uri.getScheme() + "://" + uri.getHost();
        if (uri.getPort() != -1) {
            origin += ":" + uri.getPort();
        }
        return origin;
    }

    /**
     * Returns the text after the first '=' of the first pair whose trimmed name equals key, "" if
     * that pair has no '=', and null if no cookie matches.
     */
    private static String getCookieValue(Context context, String origin, String key) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            String cookie = cookieManager.getCookie(origin);
            if (cookie != null) {
                String[] splits = cookie.split(";");
                for (String s : splits) {
                    String[] pair = s.split("=", 2);
                    if (pair[0].trim().equals(key)) {
                        return pair.length > 1 ? pair[1] : "";
                    }
                }
            }
        }
        return null;
    }

    /**
     * For each cookie name visible to the origin, it writes an expired empty value to every domain
     * form from buildCookieDomains, then sets YUEDU_V_DID to the device id and flushes, using
     * flush() from API 21 and CookieSyncManager before that.
     */
    private static void syncCookies(Context context, String origin) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            String cookie = cookieManager.getCookie(origin);
            if (cookie != null) {
                String[] splits = cookie.split(";");
                for (String s : splits) {
                    String[] pair = s.split("=");
                    HashSet<String> domainSet = buildCookieDomains(origin);
                    for (String domain : domainSet) {
                        cookieManager.setCookie(domain, pair[0] + "=; Expires=Sun, 31 Dec 2000 23:59:59 GMT");
                    }
                }
            }
            cookieManager.setCookie(origin, "YUEDU_V_DID=" + DeviceIdHelper.getDeviceId(context));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * Example: host "m.a.example.com" gives "m.a.example.com", ".m.a.example.com" and
     * ".a.example.com". A host with one dot or none has equal first and last dot indexes, so only
     * the first two forms are added.
     */
    private static HashSet<String> buildCookieDomains(String url) {
        HashSet<String> domainSet = new HashSet<>();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        domainSet.add(host);
        String preDomain = "." + host;
        domainSet.add(preDomain);
        int pre = host.indexOf(".");
        int post = host.lastIndexOf(".");
        if (pre != post) {
            String curDomain = host.substring(host.indexOf('.'));
            domainSet.add(curDomain);
        }

        return domainSet;
    }

    /**
     * Scans the installed-application list first, then asks for the package directly;
     * NameNotFoundException there means false.
     */
    private boolean isWeChatInstalled(Context context) {
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : packages) {
            if (info.packageName.equals("com.tencent.mm")) {
                return true;
            }
        }

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return pi != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

}
