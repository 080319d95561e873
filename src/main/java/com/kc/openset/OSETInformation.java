/*
 * Fetches an ordered list of ad sources for an advert id and loads native express ads from the
 * first usable one, at a requested size and count. show stores the size, caps adCount at 10 and
 * posts the request; a code-1 reply with a non-empty data array reaches loadAds through handler,
 * starting at index 0. loadAds handles only the "guangdiantong" and "chuanshanjia" entries, starts
 * one load per call and leaves position one past it. Both vendor listeners get errorListener,
 * which resumes loadAds from position after a failure until the list ends with S70002.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kc.openset.log.ErrorReporter;
import com.kc.openset.util.CommonUtil;
import com.kc.openset.ad.AdSourceHolder;
import com.kc.openset.ad.CsjAdHelper;
import com.kc.openset.ad.CsjInformationAdListener;
import com.kc.openset.ad.GdtInformationListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告类
 */
public class OSETInformation {

    public Activity activity;
    public OSETInformationListener listener;
    /**
     * One past the entry whose load was last started, so a retry from errorListener moves on to
     * the next entry.
     */
    public int position; //数组的遍历位置
    public JSONArray adList; //排序列表
    /**
     * Width and height are stored in dp and converted to pixels with dipToPx only when a load is
     * built.
     */
    public int expressWidth;
    public int expressHeight;
    /**
     * Already capped at 10 by show, and passed unchanged to whichever vendor loads.
     */
    public int adCount;


    /**
     * Returns a fresh instance every time; the size, count and traversal state are per instance.
     */
    public static OSETInformation getInstance() {
        return new OSETInformation();
    }

    public OSETInformation() {
    }


    /**
     * 处理广告商排序数组，开始匹配并拉取广告
     *
     * @throws JSONException
     */
    public final void loadAds(JSONArray json, int i) throws JSONException {
        // Skips an entry when its agency matches no case, its key is empty or no appkey is saved
        // under agency plus "_appkey", and starts a load for the first one that passes. Example:
        // with ["guangdiantong" without appkey, "chuanshanjia" with key], i=0 sets position 1 and
        // continues, and i=1 sets position 2 and loads; if that load fails, loadAds(adList, 2)
        // reports S70002.
        JSONObject jsonObject = null;
        for (; i < json.length(); i++) {
            jsonObject = json.optJSONObject(i);
            // Set ahead of the checks so position is already past whichever entry starts loading.
            position = i + 1;
            String advertisingAgency = jsonObject.optString("advertisingAgency");
            String key = jsonObject.optString("key");
            String appkey = CommonUtil.getPrefString(activity,advertisingAgency + "_appkey");
            switch (advertisingAgency) {
                case "guangdiantong":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        AdSourceHolder gdtHolder = new AdSourceHolder();
                        int widthPx = CommonUtil.dipToPx(activity, expressWidth);
                        int heightPx = CommonUtil.dipToPx(activity, expressHeight);
                        // 宽或高为0时使用-2（自适应）
                        int adWidth = expressWidth == 0 ? -2 : widthPx;
                        // Example: expressWidth 0 with expressHeight 300 gives ADSize(-2,
                        // dipToPx(300)); only this branch substitutes -2.
                        int adHeight = expressHeight == 0 ? -2 : heightPx;
                        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(adWidth, adHeight), appkey, key,
                                new GdtInformationListener(gdtHolder, errorListener, listener));
                        // Video ads use auto-play policy 0 and start muted.
                        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
                        nativeExpressAD.loadAD(adCount);
                    } else continue;
                    break;
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(key) && !appkey.equals("")) {
                        CsjAdHelper csjAdHelper = new CsjAdHelper();
                        csjAdHelper.adType = "information";
                        // The express size is the converted width and height with no zero
                        // substitution, and the image size is fixed at 640 by 320.
                        AdSlot adSlot = new AdSlot.Builder().setCodeId(key).setSupportDeepLink(true)
                                .setExpressViewAcceptedSize(CommonUtil.dipToPx(activity, expressWidth), CommonUtil.dipToPx
                                        (activity, expressHeight)).setImageAcceptedSize(640, 320)
                                .setAdCount(adCount).build();
                        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot,
                                new CsjInformationAdListener(csjAdHelper, errorListener, activity, listener));
                    } else continue;
                    break;
                default:
                    continue;
            }
            // Reached only after a load has begun; later attempts enter through errorListener.
            return;
        }
        // Reached only when the loop ended without starting a load, including a start index at or
        // past the end.
        if (i >= json.length()) {
            listener.onError("S70002","未能匹配到合适的广告");
        }
    }

    /**
     * 请求广告商排序列表并开始加载广告
     */
    public void show(Activity activity, int expressWidth, int expressHeight, final String adv, int adCount,
                     OSETInformationListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.expressWidth = expressWidth;
        this.expressHeight = expressHeight;
        position = 0;
        // Counts above 10 are cut to 10, e.g. 15 becomes 10; smaller values, including 0 or
        // negatives, pass through unchanged.
        this.adCount = adCount > 10 ? 10 : adCount;
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", CommonUtil.tag);
        params.put("advertId", adv);
        CommonUtil.postJson("https://adserver.example/ad/sdk/sequence", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report S70001 with the exception message.
                listener.onError("S70001",e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The raw body is kept and logged before parsing, so it is available even when
                    // parsing fails.
                    responseBody = response.body().string();
                    ErrorReporter.log("httpresponse",responseBody);
                    JSONObject jsonObjectResponse = new JSONObject(responseBody);
                    int code = jsonObjectResponse.optInt("code");
                    String message = jsonObjectResponse.optString("message");
                    if (code == 1) {
                        // getJSONArray throws when data is missing or not an array, so that case
                        // ends in the catch as S70001 rather than as "S" plus the code; an empty
                        // array still gives "S1".
                        adList = jsonObjectResponse.getJSONArray("data");
                        if (adList != null && adList.length() != 0) {
                            Message msg = new Message();
                            msg.obj = adList;
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else {
                            listener.onError("S" + code,message);
                        }
                    } else {
                        listener.onError("S" + code,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError("S70001", e.getMessage());
                }
            }
        });
    }

    /**
     * Created with the Looper of the constructing thread, so loadAds runs there and not in the
     * HTTP callback, starting at position 0.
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
     * Given to each vendor listener; onerror continues adList from position, and a JSONException
     * there is only printed.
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
    /**
     * Holds the last raw response body set in onResponse.
     */
    public String responseBody;
}
