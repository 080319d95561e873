package read.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import read.config.SdkConfig;

/**
 * The SDK's key-value cache. Level 3 is kept in the app's preferences and outlives the process (a
 * value comes back as its text); lower levels live in memory.
 */
public class LocalCache {
    public static final int LEVEL_DISK = 3;
    private static LocalCache instance;
    private final Map<String, Object> memory = new HashMap<>();

    public static synchronized LocalCache getInstance() {
        if (instance == null) {
            instance = new LocalCache();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SdkConfig.context.getSharedPreferences("readsdk_cache", Context.MODE_PRIVATE);
    }

    public synchronized Object get(String key, int level) {
        if (level >= LEVEL_DISK) {
            return prefs().getString(key, null);
        }
        return memory.get(key);
    }

    public synchronized void put(String key, Object value, int level) {
        if (level >= LEVEL_DISK) {
            prefs().edit().putString(key, String.valueOf(value)).commit();
        } else {
            memory.put(key, value);
        }
    }
}
