package read.config;

import android.content.Context;
import android.util.Log;

import com.lordara.readsdk.bean.ConfigBean500200;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import read.cache.LocalCache;

/**
 * The SDK's settings and the configs that its server gave, by config id.
 */
public class SdkConfig {
    public static final String SERVER = "http://api.read.example";
    public static final String CONFIG_READ = "500200";
    public static Context context;
    public static boolean debug;
    public static String appId;
    private static final Map<String, Object> configs = new HashMap<>();

    /** Keeps a config from the server, in memory and at the cache's disk level. */
    public static synchronized void putConfig(String key, JSONObject json) {
        configs.put(key, new ConfigBean500200(json));
        LocalCache.getInstance().put(key, json.toString(), LocalCache.LEVEL_DISK);
    }

    public static synchronized Object getConfig(String key) {
        return configs.get(key);
    }

    /** The config in memory, else the one that the cache keeps at that level. */
    public static synchronized Object getConfig(String key, int level) {
        Object config = configs.get(key);
        Object cached = config == null ? LocalCache.getInstance().get(key, level) : null;
        if (cached != null) {
            try {
                config = new ConfigBean500200(new JSONObject(cached.toString()));
                configs.put(key, config);
            } catch (JSONException e) {
                log("bad cached config " + key);
            }
        }
        return config;
    }

    public static void log(String msg) {
        Log.w("ReadSdk", msg);
    }
}
