package com.callarex.ad.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.callarex.ad.listener.IRewardVideoAdListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The ads that the server last listed and where their videos are kept. The video paths are saved
 * in the app's preferences, so a later start finds a video downloaded before.
 */
public class VideoCache {
    public static final String AD_URL = "http://ads.video.example/api/reward";
    private static final String PREFS = "callarex_video_cache";
    private static VideoCache instance;

    /**
     * The listed ads, each as the server gave it. The HTTP client's thread clears and replaces
     * them while the main thread may be reading them.
     */
    public List<JSONObject> adList = new CopyOnWriteArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder().build();
    private final Map<String, String> paths = new HashMap<>();
    private Context context;

    public static synchronized VideoCache getInstance() {
        if (instance == null) {
            instance = new VideoCache();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Asks the server for the ads of this media; RewardAdCallback hears the answer. */
    public void load(String mediaId, String adId, String token, IRewardVideoAdListener listener) {
        HttpUrl url = HttpUrl.get(AD_URL).newBuilder()
                .addQueryParameter("mediaId", mediaId)
                .addQueryParameter("adId", adId)
                .addQueryParameter("token", token)
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new RewardAdCallback(this, listener));
    }

    public static List<JSONObject> parseAdList(VideoCache manager, JSONArray list) throws JSONException {
        List<JSONObject> ads = new CopyOnWriteArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            ads.add(list.getJSONObject(i));
        }
        return ads;
    }

    public synchronized void putPath(String url, String path) {
        paths.put(url, path);
    }

    public synchronized void save() {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : paths.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }

    /** The saved path of the url's video when that file is still there, else null. */
    public String getPath(String url) {
        String path = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(url, null);
        return path != null && new File(path).isFile() ? path : null;
    }

    /** The first listed ad whose video is on the device, or null. */
    public JSONObject readyAd() {
        for (JSONObject ad : adList) {
            if (getPath(ad.optString("video")) != null) {
                return ad;
            }
        }
        return null;
    }
}
