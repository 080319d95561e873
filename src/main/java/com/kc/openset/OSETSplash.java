/*
 * Requests an ordered list of ad sources for a named splash slot and shows the first one that can
 * start inside the caller's container. show posts the slot name and app key, and handler then runs
 * loadAd on the returned list from the shared index. Each source is given errorListener, whose
 * onerror calls loadAd again from the saved index. A failing source therefore falls through to the
 * next entry until one starts, or until the list ends with an S70002 error. The activity and
 * container stored by show are used by the source cases, and SplashShowTask receives this object
 * itself.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kc.openset.ad.AdPlaceholder;
import com.kc.openset.ad.AdSourceHolder;
import com.kc.openset.ad.CsjAdHelper;
import com.kc.openset.ad.CsjSplashAdListener;
import com.kc.openset.ad.GdtSplashAdListener;
import com.kc.openset.ad.InterstitialHolder;
import com.kc.openset.ad.SelrorenSplashListener;
import com.kc.openset.ad.OpenAdListenerHolder;
import com.kc.openset.ad.SigmobSplashListener;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.util.CommonUtil;
import com.kc.openset.util.SplashShowTask;
import com.selroren.dsp.view.SplashAd;
import com.openadx.splash.OPENSplash;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashAdRequest;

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

public class OSETSplash {

    public OSETListener listener;
    public Activity activity;
    /**
     * View the splash ad is placed in; set by show and read by the source cases in loadAd.
     */
    public ViewGroup container;
    public List<Integer> adIds = new ArrayList<>();
    /**
     * Next entry to try; loadAd sets it one past the current entry before trying that entry.
     */
    public int index;
    public String responseBody;
    /**
     * Kept so that errorListener, which takes no arguments, can resume the walk on the same list.
     */
    public JSONArray adList;

    /**
     * Returns a new object on every call, so index, list and listener are not shared between
     * splash requests.
     */
    public static OSETSplash getInstance() {
        return new OSETSplash();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the constructing thread's Looper;
     * the HTTP callback passes the list here so loadAd and its view work run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                loadAd((JSONArray) msg.obj, index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // Called by an ad source that failed, so the next source in the list is tried
    public SDKErrorListener errorListener = new SDKErrorListener() {
        @Override
        public void onerror() {
            try {
                loadAd(adList, index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // Walks the ad source list from the given position and shows the first usable one
    public final void loadAd(JSONArray adList, int index) throws JSONException {
        int i = index;
        while (i < adList.length()) {
            JSONObject jsonObject = adList.optJSONObject(i);
            i++;
            // Stored before the attempt, so onerror moves past this entry. Example: with two
            // entries where entry 0 "chuanshanjia" throws during load, index is already 1, so
            // onerror tries entry 1 and reports S70002 if that entry is not usable either.
            this.index = i;
            String type = jsonObject.optString("advertisingAgency");
            String codeId = jsonObject.optString("key");
            // Empty unless OSETSDK.init stored a non-empty key for this agency; entries without
            // one fall through to the next entry.
            String appid = CommonUtil.getPrefString(activity, type + "_appkey");
            switch (type) {
                case "guangdiantong":
                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        Activity context = activity;
                        AdSourceHolder adSourceHolder = new AdSourceHolder();
                        // The holder and errorListener let the listener reach the ad and continue
                        // the walk on failure.
                        SplashAD splashAD = new SplashAD(context, appid, codeId, new GdtSplashAdListener(adSourceHolder, listener, errorListener));
                        splashAD.fetchAndShowIn(container);
                        return;
                    }
                    break;
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        CsjAdHelper csjAdHelper = new CsjAdHelper();
                        csjAdHelper.listener = listener;
                        csjAdHelper.adType = "splash";
                        try {
                            TTAdSdk.getAdManager().createAdNative(activity)
                                    .loadSplashAd(csjAdHelper.createAdSlot(codeId), new CsjSplashAdListener(csjAdHelper, errorListener, container), 2000);
                            return;
                        } catch (Exception e) {
                            ErrorReporter.error("showSplashError", "message:sdk初始化未完成");
                            errorListener.onerror();
                            // Returning after onerror stops this loop from also continuing, since
                            // onerror has already started its own walk from the saved index.
                            return;
                        }
                    }
                    break;
                case "sigmob":
                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        AdPlaceholder mAdPlaceholder = new AdPlaceholder();
                        WindSplashAdRequest splashADRequest = new WindSplashAdRequest(codeId, "", null);
                        splashADRequest.setDisableAutoHideAd(false);//false - 点击跳过/跳转后自动关闭开屏广告, true - 不自动关闭开屏广告
                        splashADRequest.setFetchDelay(2);
                        // Construction passes the activity, container, request and listener
                        // together, and nothing else is called on the ad here.
                        WindSplashAD windSplashAD = new WindSplashAD(activity, container, splashADRequest, new SigmobSplashListener(mAdPlaceholder, listener, errorListener));
                        return;
                    }
                    break;
                case "inmobi":
                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        // Posting through the container runs SplashShowTask from the container's
                        // message queue on the UI thread; the task receives this object and
                        // codeId.
                        container.post(new SplashShowTask(this, codeId));
                        return;
                    }
                    break;
                case "maiyou":

                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        InterstitialHolder holder = new InterstitialHolder();
                        SplashAd splashAd = new SplashAd(activity, codeId, new SelrorenSplashListener(holder, listener, errorListener));
                        splashAd.loadInitial(container);
                        return;
                    }
                    break;
                case "openadx":
                    if (!TextUtils.isEmpty(codeId) && !appid.equals("")) {
                        OpenAdListenerHolder openAdListenerHolder = new OpenAdListenerHolder();
                        // The holder carries both listeners, and its openListener is the one
                        // handed to the splash call.
                        openAdListenerHolder.errorListener = errorListener;
                        openAdListenerHolder.listener = listener;
                        OPENSplash.getInstance().showSplash(activity, container, codeId, openAdListenerHolder.openListener);
                        return;
                    }
                    break;

            }

        }
        // Reached when no entry from the saved index onward had a usable agency, key and stored
        // app key.
        listener.onError("S70002 ", "未能匹配到合适的广告");
    }

    public void show(final Activity activity, final ViewGroup container, String name, @NonNull final OSETListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.container = container;
        adIds.clear();
        // Reset so that a repeated show on the same object starts at the first entry of the new
        // list.
        index = 0;

        Map<String, Object> param = new HashMap<>();
        param.put("appKey", CommonUtil.tag);
        param.put("advertId", name);
        String strUrl = "https://api.adserver.example/ad/sdk/sequence";
        CommonUtil.postJson(strUrl, param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are reported as S70001 with the exception message.
                listener.onError("S70001", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    responseBody = response.body().string();
                    ErrorReporter.debug("httpresponse", responseBody);
                    JSONObject jsonObjectResponse = new JSONObject(responseBody);
                    int code = jsonObjectResponse.optInt("code");
                    String message=jsonObjectResponse.optString("message");
                    if (code == 1) {

                        // optJSONArray returns null for a missing or non-array "data", so the
                        // check below reports that as "S1" with the server message, the same as an
                        // empty list.
                        adList = jsonObjectResponse.optJSONArray("data");
                        if (adList == null || adList.length() == 0) {
                            listener.onError("S" + code, message);
                            return;
                        }
                        Message msg = new Message();
                        msg.obj = adList;
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        // Any code other than 1 is reported as "S" plus the code, so code 2 gives
                        // "S2".
                        listener.onError("S" + code, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is reported as S70001 with the parser's message.
                    listener.onError("S70001", e.getMessage());
                }
            }
        });
    }

}
