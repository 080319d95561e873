/*
 * Holds one ad request's chosen platform and that platform's slot settings, built from a JSON
 * array with one entry per platform. parseFromJson records each entry's weight and priority under
 * its adPlatformSdkType, picks a platform with selectDspChannel, then copies that platform's ids
 * through addDataByChannel. When the chosen platform fails, onAdNextConfig drops it from
 * priorityMap, switches to a remaining one and signals a handler to retry. DspUtils builds its
 * URLs from the static base_url and config_path.
 */
package com.selroren.dsp.model;

import android.os.Handler;

import com.selroren.dsp.listener.ADspListener;
import com.selroren.madsdk.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置数据类
 */

public class AdDspConfig {

    public static final String SPLASH = "splash";
    public static final String Banner = "banner";
    public static final String Interstitial = "interstitial";
    public static final String REWARD = "reward";
    public static final String NATIVE = "native";

    private static final String TAG = AdDspConfig.class.getSimpleName();

    public AdPlatForm adPlatForm;

    /**
     * Event codes that DspUtils.reportEvent places in the report URL path.
     */
    public static final String REQUEST = "9";//广告请求
    public static final String FAILED = "999999";//请求广告失败
    public static final String READY = "10";//广告加载完毕
    public static final String CLICK = "0";//广告点击
    public static final String SHOW = "1";//广告展示


    /**
     * config_path is computed once when the class loads, so a later change to base_url does not
     * update it.
     */
    public static String base_url = "http://ss.dsp.example/";
    public static String config_path = base_url + "config/";

    public String app_id;
    public String sType;
    public String sid;
    public String adslot_id;
    public String requestId;
    public JSONArray jsonArray;
    public int adSpaceConfigId;
    /**
     * Weight for each platform code, used only for the random choice.
     */
    private Map<Integer, Integer> ratioMap = new HashMap<>();
    /**
     * Priority for each platform code; onAdNextConfig removes platforms from it as they fail.
     */
    public Map<Integer, Integer> priorityMap = new HashMap<>();

    /**
     * Both maps are cleared first, so repeated calls do not mix old entries. An entry without
     * adPlatformSdkType is stored under code 0, and for duplicate codes the last entry's values
     * win. An entry that cannot be read is logged and skipped. A null or empty array returns null
     * and leaves adPlatForm unchanged; otherwise the method returns this.
     */
    public AdDspConfig parseFromJson(JSONArray ori_jsonArray) {
        ratioMap.clear();
        priorityMap.clear();
        jsonArray = ori_jsonArray;

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonParam = null;
                try {
                    jsonParam = jsonArray.getJSONObject(i);
                    int weight = jsonParam.optInt("weight", 0);
                    int dsp_code = jsonParam.optInt("adPlatformSdkType", 0);
                    int priority = jsonParam.optInt("priority", 0);
                    ratioMap.put(dsp_code, weight);
                    priorityMap.put(dsp_code, priority);
                } catch (JSONException e) {
                    Log.e(e);
                }
            }
        }
        if (jsonArray != null && jsonArray.length() > 0) {

            selectDspChannel(ratioMap);

            addDataByChannel(jsonArray);

            return this;
        }
        return null;
    }

    /**
     * Chooses adPlatForm, and the choice is weighted only when the map holds exactly two codes,
     * GDT and MH.
     */
    private void selectDspChannel(Map<Integer, Integer> percentages) {


        int total = 100;
        boolean weighed = percentages != null && percentages.size() == 2
                && percentages.containsKey(AdPlatForm.GDT.getValue()) && percentages.containsKey(AdPlatForm.MH.getValue());

        if (weighed) {
            // Example: GDT 30 and MH 70 give a total of 100, so a draw of 0 to 29 picks GDT and 30
            // to 99 picks MH. If both weights are 0, the draw is 0 and MH is picked.
            total = percentages.get(AdPlatForm.GDT.getValue()) +
                    percentages.get(AdPlatForm.MH.getValue());
        }
        Log.d(TAG, "selectDspChannel total : " + total);
        //生成 0 - total的随机数
        int random = (int) (Math.random() * total);

        if (weighed) {
            Log.d(TAG, "selectDspChannel random : " + random + " " + String.valueOf(percentages.get(AdPlatForm.GDT.getValue())));
            if (random < percentages.get(AdPlatForm.GDT.getValue())) {
                adPlatForm = AdPlatForm.GDT;
            } else {
                adPlatForm = AdPlatForm.MH;
            }
        } else if (percentages != null) {
            if (percentages.get(AdPlatForm.GDT.getValue()) != null) {
                adPlatForm = AdPlatForm.GDT;
            } else {
                adPlatForm = AdPlatForm.MH;
            }
        }

    }


    /**
     * Takes the first entry whose adPlatformSdkType equals the current platform's value, so
     * adPlatForm must already be set. If no entry matches, jsonChild stays an empty object, and
     * the ids are overwritten with empty strings and adSpaceConfigId with 0 instead of keeping
     * earlier values.
     */
    public void addDataByChannel(JSONArray jsonArray) {

        JSONObject jsonChild = new JSONObject();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (jsonArray.getJSONObject(i).optInt("adPlatformSdkType", 0) == adPlatForm.getValue()) {
                    jsonChild = jsonArray.getJSONObject(i);
                    break;
                }
            } catch (JSONException e) {
                Log.e(e);
            }
        }
        if (jsonChild != null) {
            adslot_id = jsonChild.optString("adPlatformAdSpaceId", "");
            app_id = jsonChild.optString("adPlatformMediaId", "");
            adSpaceConfigId = jsonChild.optInt("adSpaceConfigId", 0);
        }
    }


    /**
     * Fails over only while more than one platform is listed. The current one is removed, and the
     * first remaining entry in HashMap iteration order becomes adPlatForm; iteration order is not
     * the priority value. Its ids are reloaded and message 0 is sent to the handler so the caller
     * can request again. With one platform or none left, the listener gets onAdFailed(tag).
     */
    public void onAdNextConfig(String tag, ADspListener baseDspListener, Handler handler) {
        Log.d(TAG, " onAdNextConfig priorityMap size " + priorityMap.size());
        if (priorityMap != null && priorityMap.size() > 1) {
            priorityMap.remove(adPlatForm.getValue());
            Log.d(TAG, " onAdNextConfig priorityMap1 " + priorityMap.size());
            //取剩余的下一个平台
            if (priorityMap.size() > 0) {
                if (priorityMap.entrySet().size() > 0) {
                    Iterator<Map.Entry<Integer, Integer>> it = priorityMap.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry<Integer, Integer> entry = it.next();

                        // The new platform is built from the entry's platform code.
                        adPlatForm = adPlatForm.createChannel(entry.getKey());
                        addDataByChannel(jsonArray);
                        Log.d(TAG, "onAdNextRequest: " + adPlatForm);
                        handler.sendEmptyMessage(0);

                        break;
                    }
                }
            } else {
                baseDspListener.onAdFailed(tag);
            }
        } else {
            if (baseDspListener != null) {
                baseDspListener.onAdFailed(tag);
            }
        }
    }

}
