/*
 * Returns one stable device identifier per app install, hashed to hex. A call first checks the
 * static field, then the value saved in shared preferences. Only when both are empty does it try
 * the telephony device id, the Wi-Fi MAC, ANDROID_ID and finally a random UUID, in that order. The
 * first value that is non-empty and differs from its fixed default is MD5-hashed by storeDeviceId,
 * which writes it to both the field and the preferences so later calls stop at the first check.
 */
package com.netease.readwap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.UUID;

/**
 * Mapping:
 *
 * IMEI -> Device Id
 * MAC Address -> Device Id
 * ANDROID_ID -> Device Id
 * UUID -> Device Id
 *
 */
public class DeviceIdHelper {

    /**
     * Shared by all callers in the process; null until it is read from preferences or set by
     * storeDeviceId.
     */
    private static volatile String cachedDeviceId;

    public static String getDeviceId(Context context) {
        // Service and preference lookups below all go through the application context, not the
        // caller's.
        context = context.getApplicationContext();

        // init deviceId
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        // getPref returns "" when nothing was saved, so a fresh install falls through to the
        // hardware sources.
        cachedDeviceId = getCachedDeviceId(context);
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        // fall back through the device identifiers
        String deviceId = getImei(context);
        // Each source is taken only if it is non-empty and not equal to its fixed default;
        // otherwise the next source is tried. For example, a MAC equal to defaultMacAddress moves
        // on to ANDROID_ID.
        if (TextUtils.isEmpty(deviceId) || deviceId.equals(defaultImei)) {
            deviceId = getMacAddress(context);
            if (TextUtils.isEmpty(deviceId) || deviceId.equals(defaultMacAddress)) {
                deviceId = getAndroidId(context);
                if (TextUtils.isEmpty(deviceId) || deviceId.equals(defaultAndroidId)) {
                    // Last resort; it is stored at once, so later calls return its saved hash
                    // instead of generating a new UUID.
                    deviceId = generateUuid();
                    return storeDeviceId(context, deviceId);
                }
                return storeDeviceId(context, deviceId);
            }
            return storeDeviceId(context, deviceId);
        }
        return storeDeviceId(context, deviceId);
    }

    /**
     * If md5Hex yields "" (empty input or digest failure), the raw id is kept so the stored value
     * is never empty for non-empty input.
     */
    private static String storeDeviceId(Context context, String deviceId) {
        // hash
        cachedDeviceId = md5Hex(deviceId);
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = deviceId;
        }

        // cache
        cacheDeviceId(context, cachedDeviceId);
        return cachedDeviceId;
    }

    @SuppressLint("MissingPermission")
    private static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null from the service passes through; the caller's TextUtils.isEmpty check treats
            // it like "".
            imei = tm != null ? tm.getDeviceId() : "";
        } catch (Exception ignored) {
        }
        return imei;
    }

    private static String defaultImei = "000000000000000";

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return androidId;
    }

    private static String defaultAndroidId = "9774d56d682e549c";

    /**
     * Below API 23 the address comes from WifiManager; from API 23 on it is read from the network
     * interfaces.
     */
    private static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                macAddress = getWifiMacAddress(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                macAddress = getMacFromInterfaces();
            }
        } catch (Exception ignored) {
        }
        return macAddress;
    }

    private static String defaultMacAddress = "02:00:00:00:00:00";

    private static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns "" when there is no connection info or the address is empty; a null WifiManager
     * throws and is caught.
     */
    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && !TextUtils.isEmpty(info.getMacAddress())) {
                return info.getMacAddress();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Only an interface named wlan0 with a non-empty hardware address counts. Bytes are written as
     * uppercase hex pairs joined by colons, e.g. {0x0A,0x1B,0x2C,0x3D,0x4E,0x5F} gives
     * "0A:1B:2C:3D:4E:5F". No match returns "".
     */
    public static String getMacFromInterfaces() {
        String macAddress = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0 || !"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }

                StringBuilder builder = new StringBuilder();
                for (byte b : macBytes) {
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    // Drops the colon left after the last pair.
                    builder.deleteCharAt(builder.length() - 1);
                }
                macAddress = builder.toString();
            }
        } catch (Exception ignored) {
        }
        return macAddress;
    }

    /**
     * Produces 32 lowercase hex characters; getBytes uses the platform default charset.
     */
    private static String md5Hex(String src) {
        String result = "";
        if (TextUtils.isEmpty(src)) {
            return result;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(src.getBytes());
            for (byte b : bytes) {
                // Masking stops sign extension: byte -1 becomes 255, giving "ff" rather than
                // "ffffffff". A value like 5 gives "5" and is padded to "05".
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                result += str;
            }
        } catch (Exception ignored) {
            // Any failure returns "", which storeDeviceId replaces with the raw id.
            result = "";
        }
        return result;
    }

    private static String PREF_KEY_DEVICE_ID = "pref_device_id";

    private static void cacheDeviceId(Context context, String id) {
        putPref(context, PREF_KEY_DEVICE_ID, id);
    }

    private static String getCachedDeviceId(Context context) {
        return getPref(context, PREF_KEY_DEVICE_ID);
    }

    private static String PREF_FILE = "h5_sdk_pref_config";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_MULTI_PROCESS asks the platform to reload the file across processes of the app.
        return context.getSharedPreferences(PREF_FILE,
                Context.MODE_MULTI_PROCESS);
    }

    private static String getPref(Context context, String key) {
        SharedPreferences sp = getPrefs(context);
        return sp.getString(key, "");
    }

    private static void putPref(Context context, String key, String value) {
        SharedPreferences sp = getPrefs(context);
        // apply() writes asynchronously; the static field already holds the value, so this process
        // sees it at once.
        sp.edit().putString(key, value).apply();
    }

}
