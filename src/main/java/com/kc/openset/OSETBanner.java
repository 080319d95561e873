/*
 * Fetches an ordered list of ad sources for one advert id from the server and shows a banner in
 * the caller's container from the first usable entry. show stores the activity, container and
 * listener, empties the container and posts the request. A reply with code 1 and a non-empty data
 * array goes through handler to loadAds, starting at index 0. loadAds starts at most one SDK load
 * per call and leaves position one past that entry. Every vendor listener gets errorListener,
 * whose onerror resumes loadAds from position, so entries are tried in order until one succeeds or
 * the list ends with S70002.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.inmobi.ads.InMobiNative;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.util.CommonUtil;
import com.kc.openset.ad.SplashController;
import com.kc.openset.ad.AdSourceHolder;
import com.kc.openset.ad.InMobiSplashListener;
import com.kc.openset.ad.InterstitialHolder;
import com.kc.openset.ad.OpenAdListenerHolder;
import com.kc.openset.ad.CsjAdHelper;
import com.kc.openset.ad.CsjBannerAdListener;
import com.kc.openset.ad.GdtBannerAdListener;
import com.kc.openset.ad.SelrorenBannerListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.selroren.dsp.view.BannerAd;
import com.openadx.banner.OPENBannerView;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner广告类
 */
public class OSETBanner {

    /**
     * Set by show before any load; loadAds also uses it to read each agency's saved appkey from
     * preferences.
     */
    public Activity activity;
    public OSETListener listener;
    public ViewGroup container;
    /**
     * Always one past the entry whose load was last started, so a retry through errorListener
     * begins at the following entry rather than repeating the current one.
     */
    public int position; //数组的遍历位置
    public JSONArray adList; //排序列表
    public List<Integer> loadedIndexes = new ArrayList<>();

    /**
     * Returns a new instance on each call, so callers never share position, adList or listeners.
     */
    public static OSETBanner getInstance(){
        return new OSETBanner();
    }

    public OSETBanner() { }

    /**
     * 处理广告商排序数组，开始匹配并拉取广告
     *
     * @throws JSONException
     */
    public final void loadAds(JSONArray json, int i) throws JSONException {
        // Walks json from index i and skips an entry when its agency string matches no case, its
        // key is empty, or no appkey is saved under agency plus "_appkey". For the first entry
        // that passes, it starts that vendor's load and returns; the vendor listener then reports
        // success or calls errorListener. Example: with [unknown, "openadx" with key,
        // "guangdiantong"], i=0 sets position 1 and continues, and i=1 sets position 2 and starts
        // the load. If that fails, loadAds(adList, 2) tries index 2.
        JSONObject jsonObject = null;
        for (; i < json.length(); i++) {
            jsonObject = json.optJSONObject(i);
            // Set before the checks, so whichever entry starts loading, position already points
            // past it.
            position = i + 1;
            String advertisingAgency = jsonObject.optString("advertisingAgency");
            String key = jsonObject.optString("key");
            String appkey = CommonUtil.getPrefString(activity,advertisingAgency + "_appkey");
            switch (advertisingAgency) {
                case "guangdiantong":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        //广点通横幅广告
                        AdSourceHolder gdtHolder = new AdSourceHolder();
                        UnifiedBannerView bannerView = new UnifiedBannerView(activity, appkey, key,
                                new GdtBannerAdListener(gdtHolder, errorListener, listener));
                        bannerView.loadAD();
                        bannerView.setRefresh(0);
                        // The view joins the container at once, before the load result is known.
                        container.addView(bannerView);
                    } else continue;
                    break;
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        //穿山甲横幅广告
                        CsjAdHelper csjAdHelper = new CsjAdHelper();
                        csjAdHelper.adType = "banner";
                        // No view is added here; the container is handed to the listener instead.
                        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(csjAdHelper.createAdSlot(key),
                                new CsjBannerAdListener(csjAdHelper, errorListener, activity, container, listener));
                    } else continue;
                    break;
                case "inmobi":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        //InMobi广告
                        SplashController inMobiController = SplashController.newInstance();
                        // The key goes through Long.parseLong, so this entry needs a numeric key.
                        inMobiController.nativeAd = new InMobiNative(activity, Long.parseLong(key),
                                new InMobiSplashListener(inMobiController, container, activity, listener, errorListener));
                        inMobiController.nativeAd.load();
                    } else continue;
                    break;
                case "maiyou":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        //麦游横幅广告
                        InterstitialHolder selrorenHolder = new InterstitialHolder();
                        BannerAd bannerAd = new BannerAd(activity, new SelrorenBannerListener(selrorenHolder, listener, errorListener));
                        // Added to the container before loadBanner is called with the key.
                        container.addView(bannerAd);
                        bannerAd.loadBanner(key);
                    } else continue;
                    break;
                case "openadx":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        //OpenAD横幅广告
                        OpenAdListenerHolder openAdHolder = new OpenAdListenerHolder();
                        openAdHolder.errorListener = errorListener;
                        openAdHolder.listener = listener;
                        OPENBannerView.getInstance().showBanner(activity, container, key, openAdHolder.openListener);
                    } else continue;
                    break;
                default:
                    continue;
            }
            // Reached only once a load has started; any further attempt re-enters through
            // errorListener.
            return;
        }
        // Reached only when the loop ran out, meaning every entry from the start index was
        // skipped; a start index at or past the end gives this error directly.
        if (i >= json.length()) {
            listener.onError("S70002", "未能匹配到合适的广告");
        }
    }

    /**
     * 请求广告商排序列表并开始加载广告
     */
    public void show(Activity activity, String adv, ViewGroup container,OSETListener onListener) {
        this.listener = onListener;
        this.activity = activity;
        this.container = container;
        // Clearing the container and resetting position makes a repeated call start from the first
        // entry with no leftover views.
        this.container.removeAllViews();
        position = 0;
        loadedIndexes.clear();
        Map<String, Object> params = new HashMap<>();
        params.put("appKey",CommonUtil.tag);
        params.put("advertId",adv);
        CommonUtil.postJson("https://adserver.example/ad/sdk/sequence", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report S70001 with the exception message.
                listener.onError("S70001", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The raw body is kept in responseBody and logged before parsing; malformed
                    // JSON ends in the catch as S70001.
                    responseBody = response.body().string();
                    ErrorReporter.log("httpresponse",responseBody);
                    JSONObject jsonObjectResponse = new JSONObject(responseBody);
                    int code = jsonObjectResponse.optInt("code");
                    String message = jsonObjectResponse.optString("message");
                    // Only code 1 with a non-empty data array starts loading; a missing or empty
                    // array, or any other code, is reported as "S" plus the code, e.g. code 0
                    // gives "S0".
                    if (code == 1) {
                        adList = jsonObjectResponse.optJSONArray("data");
                        if (adList != null && adList.length() != 0) {
                            Message msg = new Message();
                            msg.obj = adList;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            listener.onError("S" + code, message);
                        }
                    } else {
                        listener.onError("S" + code, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError("S70001", e.getMessage());
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * loadAds runs there and not in the HTTP callback; it reads position on delivery, which show
     * reset to 0.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            JSONArray data = (JSONArray) msg.obj;
            try {
                loadAds(data,position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Passed to every vendor listener that loadAds creates; onerror continues through adList from
     * position, and JSON errors there are only printed.
     */
    public SDKErrorListener errorListener = new SDKErrorListener() {
        @Override
        public void onerror() {
            try {
                loadAds(adList,position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public String responseBody;
}
