/*
 * Gathers device, network and location details and assembles them into the JSON ad request built
 * by createAdReqQuery. Identifiers set by the host (app id, channel id, shell version) are kept
 * both in static fields and, Base64-encoded, through SharedPreferenceUtil, so the fields act as a
 * lazily filled cache over stored values. createAdReqQuery calls the other helpers in turn:
 * getMetrics, the id getters, getVersion, getNetObject (which itself calls getCell, getWIFI and
 * getLocalMacAddress) and getShellV. Most helpers catch their own exceptions and fall back to an
 * empty, zero or null result instead of failing the request.
 */
package com.selroren.madsdk;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.selroren.madsdk.util.AdUtil;
import com.selroren.madsdk.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    /**
     * Filled on the first getMetrics call and returned unchanged afterwards, whatever context
     * later calls pass.
     */
    private static DisplayMetrics displayMetrics = null;

    /**
     * Null means not yet read from preferences; once read, even an empty stored value stays
     * cached.
     */
    private static String appId = null;
    /**
     * Zero doubles as "not loaded", so getShellV retries the preference read on every call while
     * it is zero.
     */
    private static double shellV = 0;
    private static String channelId = null;

    /**
     * Upper bound on how many scan results getWIFI reports.
     */
    private static final int MAX_WIFI = 5;

    /**
     * Reads the stored value only on the first call; later calls return the cached field without
     * touching preferences.
     */
    public static String getAppId(Context context) {
        if (appId == null) {
            appId = SharedPreferenceUtil.getParam(context, SharedPreferenceUtil.APPSID, true);
        }
        return appId;
    }

    /**
     * Empty ids are ignored, so a stored id is never overwritten with a blank one; id must be
     * non-null because equals is called on it.
     */
    public static void setAppId(Context context, String id) {

        if (!id.equals("")) {
            appId = id;
            SharedPreferenceUtil.writeParam(context, SharedPreferenceUtil.APPSID, id, true);
        }
    }

    public static String getChannelId(Context context) {
        if (channelId == null) {
            channelId = SharedPreferenceUtil.getParam(context, SharedPreferenceUtil.CHANNELID, true);
        }
        return channelId;
    }

    /**
     * Unlike setAppId, any value is cached and stored, including an empty string.
     */
    public static void setChannelId(Context context, String id) {
        channelId = id;
        SharedPreferenceUtil.writeParam(context, SharedPreferenceUtil.CHANNELID, id, true);
    }

    /**
     * The number is stored in its string form, e.g. 1.5 becomes "1.5", and is parsed back by
     * getShellV.
     */
    public static void setShellV(Context context, double v) {
        shellV = v;
        SharedPreferenceUtil.writeParam(context, SharedPreferenceUtil.SHELLV, "" + v, true);
    }

    public static double getShellV(Context context) {
        // While the value is 0 the preference is re-read; a missing or unparsable entry makes
        // parseDouble throw, which is logged, and 0 is returned.
        if (shellV == 0) {
            try {
                shellV = Double.parseDouble(SharedPreferenceUtil.getParam(context, SharedPreferenceUtil.SHELLV, true));
            } catch (Exception e) {
                Log.e("shellv" + shellV);
            }

        }
        return shellV;
    }

    /**
     * Splits a dotted version string into up to four integers; missing or non-numeric parts stay
     * 0. For example "8.1.0" gives major 8, minor 1, micro 0, build 0, "9" gives 9, 0, 0, 0, and
     * parts beyond the fourth are dropped.
     */
    public static JSONObject getVersion(String version) {

        JSONObject json = new JSONObject();
        int[] versions = new int[]{0, 0, 0, 0};

        String[] parts = version.split("\\.");
        for (int i = 0; i < parts.length; i++) {
            if (i >= versions.length) break;
            try {
                versions[i] = Integer.parseInt(parts[i]);
            } catch (Exception e) {
                // Only the failing part is left at 0; parsing continues with the next part.
                Log.e("version:" + Build.VERSION.RELEASE);
            }
        }

        try {
            json.put("major", versions[0]);
            json.put("minor", versions[1]);
            json.put("micro", versions[2]);
            json.put("build", versions[3]);
        } catch (Exception e) {
            Log.d(e);
        }
        return json;
    }

    /**
     * Returns at most one entry, [cell id, area code, third field], or an empty list when no cell
     * location is available or any step throws.
     */
    public static List<String[]> getCell(Context context) {

        List<String[]> cells = new ArrayList<>();
        String[] cell;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            final CellLocation cellLocation = tm.getCellLocation();
            Log.d("getLocation cell:", "" + cellLocation);
            if (cellLocation != null) {
                cell = new String[3];
                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmcell = (GsmCellLocation) cellLocation;
                    cell[0] = "" + gsmcell.getCid();
                    cell[1] = "" + gsmcell.getLac();
                    // GSM locations supply no third value here, so "0" fills the slot.
                    cell[2] = "0";
                } else {
                    // Other cell types are read by stripping brackets from toString and splitting
                    // on commas, taking fields 0, 3 and 4; a string with fewer than five fields
                    // throws and is caught below, leaving the list empty.
                    String[] cs = cellLocation.toString().replace("[", "").replace("]", "").split(",");
                    cell[0] = cs[0];
                    cell[1] = cs[3];
                    cell[2] = cs[4];
                }

                cells.add(cell);

            }
        } catch (Exception ignored) {
            Log.d(ignored);
        }
        return cells;
    }

    /**
     * No permission check or catch here; any exception from getDeviceId reaches the caller.
     */
    public static String getDeviceId(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Returns an empty string when the Wi-Fi state permission is missing or the lookup throws.
     */
    public static String getLocalMacAddress(final Context context) {
        String macAddress = "";
        boolean hasPermission = AdUtil.hasPermission(context, "android.permission.ACCESS_WIFI_STATE");

        if (hasPermission) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                Log.d(info.getMacAddress());
                macAddress = info.getMacAddress();
            } catch (Exception e) {
            }
        }
        return macAddress;
    }

    /**
     * Builds the network section of the request; unlike most helpers it lets JSONException
     * propagate to the caller.
     */
    public static JSONObject getNetObject(Context context) throws JSONException {

        int nt = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        @SuppressWarnings("unused")
        NetworkInfo mobNetInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        @SuppressWarnings("unused")
        NetworkInfo wifiNetInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        JSONObject ntObject = new JSONObject();

        //ip
        //TODO ip未获取
        ntObject.put("ip", "");

        //type
        if (isWifiEnabled(context)) {
            // Type 1 whenever a Wi-Fi network is available, regardless of the mobile network type.
            ntObject.put("type", 1);
        } else {
            // Without an available Wi-Fi network the type comes from the telephony network type: 2
            // for unknown, 3 for GPRS, EDGE and CDMA, and 4 for every other value.
            switch (nt) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                    //NETWORK_TYPE_UNKNOWN 未知网络
                    ntObject.put("type", 2);
                }
                break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA: {
                    //GPRS、EDGE、CDMA
                    ntObject.put("type", 3);
                }
                break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA: {
                    //EVDO_0、EVDO_A、HSDPA
                    ntObject.put("type", 4);
                }
                break;
                default: {
                    ntObject.put("type", 4);
                }
                break;
            }
        }

        //cellular_operator
        String imsi = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        // The value is the SIM's operator code (MCC and MNC) reported by TelephonyManager.
        ntObject.put("cellular_operator", imsi);

        //cellular_id
        ntObject.put("cellular_id", list2Json(AdManager.getCell(context)));

        //wifis
        ntObject.put("wifis", list2Json(AdManager.getWIFI(context)));

        //mac
        ntObject.put("mac", AdManager.getLocalMacAddress(context));

        //RSSI信号强度指标采集
        ntObject.put("rssi", 0);

        return ntObject;
    }

    /**
     * Converts each String[] into an inner JSONArray, keeping order, e.g.
     * [["abc","45"],["def","60"]]. An exception leaves the array filled up to the failing entry.
     */
    public static JSONArray list2Json(List<String[]> list) {
        JSONArray json = new JSONArray();

        try {
            for (int i = 0; i < list.size(); i++) {
                JSONArray item = new JSONArray();
                for (int m = 0; m < list.get(i).length; m++) {
                    item.put(list.get(i)[m]);
                }
                json.put(item);
            }

        } catch (Exception ignored) {
            Log.d(ignored);
        }
        return json;
    }

    /**
     * Reports whether ConnectivityManager has an available Wi-Fi NetworkInfo, not whether the
     * radio is switched on; a null info or any exception yields false.
     */
    public static boolean isWifiEnabled(Context context) {
        boolean isWifi = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo[] networkInfos = {connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)};
            for (NetworkInfo net : networkInfos) {
                if (net != null && net.isAvailable()) {
                    isWifi = true;
                    break;
                }
            }

            Log.d("VideoManager.isWifiEnabled" + isWifi);

            return isWifi;
        } catch (Exception ignored) {
            Log.d("isWifiEnabled", ignored);
        }
        return isWifi;
    }

    /**
     * Uses the application context's default display, so the result does not depend on which
     * Activity context is passed.
     */
    public static DisplayMetrics getMetrics(Context context) {
        if (null != displayMetrics) {
            return displayMetrics;
        }
        displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Returns [fix time in ms, longitude, latitude] from the last known GPS fix, or null when the
     * fine-location permission is missing, no fix exists, or the lookup throws, so callers must
     * handle null.
     */
    public static double[] getGPS(final Context context) {
        double[] gps = null;
        boolean hasPermission = AdUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        if (hasPermission) {
            try {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location loc = lm
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (loc != null) {
                    gps = new double[3];
                    gps[0] = loc.getTime();
                    gps[1] = loc.getLongitude();
                    gps[2] = loc.getLatitude();
                }
            } catch (Exception e) {
                Log.d(e);
            }
        }
        return gps;
    }

    /**
     * Lists up to MAX_WIFI nearby access points as [BSSID, signal], strongest first; the list is
     * empty without permission, with Wi-Fi off, or on any exception.
     */
    public static List<String[]> getWIFI(Context context) {

        List<String[]> wifis = new ArrayList<>();
        String[] wifi;

        try {

            boolean hasPermission = AdUtil.hasPermission(context, "android.permission.ACCESS_WIFI_STATE");

            if (hasPermission) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    List<ScanResult> scans = wifiManager.getScanResults();
                    // Levels are negative dBm, so o2 - o1 puts the larger, less negative level
                    // first: -40 sorts before -70.
                    Collections.sort(scans, new Comparator<ScanResult>() {
                        public int compare(ScanResult o1, ScanResult o2) {
                            return o2.level - o1.level;
                        }
                    });

                    for (int i = 0; i < scans.size(); i++) {
                        if (i >= MAX_WIFI) break;

                        ScanResult res = scans.get(i);
                        // Colons are removed and letters lowercased, e.g. "0A:1B:2C:3D:4E:5F" at
                        // level -62 becomes ["0a1b2c3d4e5f", "62"].
                        String mac = res.BSSID.replace(":", "").toLowerCase();
                        wifi = new String[]{mac, "" + Math.abs(res.level)};
                        wifis.add(wifi);
                    }
                }
            }

        } catch (Exception ignored) {
            Log.d(ignored);
        }
        return wifis;
    }

    /**
     * Builds the full ad request with sections media, device, network, client, geo, adslots and
     * extra. All puts share one try, so an exception anywhere stops building and the partly filled
     * object is returned, with the failure only logged.
     */
    public static JSONObject createAdReqQuery(final Context context) {

        JSONObject paramObject = new JSONObject();

        // Screen width and height are reused for both the device screen_size and the ad slot size,
        // so the slot asks for a full-screen ad.
        int screenWidth = AdManager.getMetrics(context).widthPixels;
        int screenHeight = AdManager.getMetrics(context).heightPixels;

        float density = AdManager.getMetrics(context).density;

        try {
            // media
            JSONObject mediaObject = new JSONObject();
            mediaObject.put("id", AdManager.getAppId(context));
            mediaObject.put("channel_id", AdManager.getChannelId(context));
            mediaObject.put("type", 1);
            //
            JSONObject appObject = new JSONObject();
            appObject.put("package_name", context.getPackageName());
            appObject.put("categories", new JSONArray());
            //
            mediaObject.put("app", appObject);
            //
            JSONObject siteObject = new JSONObject();
            siteObject.put("domain", "");
            siteObject.put("categories", "[]");
            siteObject.put("urls", "");
            //
            mediaObject.put("site", siteObject);
            //
            paramObject.put("media", mediaObject);

            //device
            JSONObject deviceObject = new JSONObject();
            // ids
            JSONArray idsArray = new JSONArray();

            // getDeviceId can throw, for instance without phone-state permission; that ends the
            // whole try and drops device, network and all later sections.
            String imei = AdManager.getDeviceId(context);
            // The IMEI entry (type 1) is added only when non-empty, while the MAC entry (type 2)
            // below is always added, even with an empty id.
            if (imei != null && !imei.equals("")) {
                JSONObject imeiObject = new JSONObject();
                imeiObject.put("type", 1);
                imeiObject.put("id", imei);
                imeiObject.put("md5", false);
                imeiObject.put("compact", false);

                idsArray.put(imeiObject);
            }

            JSONObject macObject = new JSONObject();
            macObject.put("type", 2);
            macObject.put("id", AdManager.getLocalMacAddress(context));
            macObject.put("md5", false);
            macObject.put("compact", false);
            idsArray.put(macObject);
            //
            deviceObject.put("type", 2)
                    .put("ids", idsArray)
                    .put("os_type", 1)
                    .put("screen_density", density)
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("screen_size",
                            new JSONObject()
                                    .put("width", screenWidth)
                                    .put("height", screenHeight))
                    .put("os_version",
                            AdManager.getVersion(Build.VERSION.RELEASE));
            //
            paramObject.put("device", deviceObject);

            //network
            paramObject.put("network", AdManager.getNetObject(context));

            //client
            JSONObject clientObject = new JSONObject();

            // The client version is a fixed string run through getVersion, giving major 3, minor
            // 97, micro 0, build 0.
            clientObject.put("type", 1).put("version",
                    AdManager.getVersion("3.97"));
            //
            paramObject.put("client", clientObject);

            //geo
            paramObject.put("geo", new JSONObject());

            //adslots
            JSONArray adslotsArray = new JSONArray();

            JSONObject adslotObject = new JSONObject();
            // One ad slot is requested, with capacity 1 and empty style, template and promotion
            // lists.
            adslotObject.put("id", "8").put("type", "8").put("size",
                    new JSONObject().put("width", screenWidth)
                            .put("height", screenHeight))
                    .put("styles", new JSONArray()).put("capacity", 1)
                    .put("templates", new JSONArray())
                    .put("promotions", new JSONArray());
            paramObject.put("adslots", adslotsArray.put(adslotObject));

            // shellv comes from getShellV, so it is 0 if the host never set or stored a parseable
            // value.
            paramObject.put("extra",
                    new JSONObject().put("shellv",
                            AdManager.getShellV(context)));

        } catch (Exception ignored) {
            Log.d("core", "params" + ignored.toString());
        }

        return paramObject;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Returns 0 when hasNavBar is false; otherwise the system's navigation_bar_height
        // dimension in pixels.
        int result = 0;
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Starts from the framework's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
     * system property override it: "1" means hardware keys and no bar, "0" forces a bar, and any
     * other value keeps the config result.
     */
    @SuppressWarnings("rawtypes")
    private static boolean hasNavBar(Context context) {
        boolean result = false;
        Resources res = context.getResources();

        //系统配置中是否显示底部导航栏
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId > 0) {
            result = res.getBoolean(resourceId);
        }
        // check override flag
        try {
            // SystemProperties is not public API, so it is reached by reflection; if that fails
            // the config value stands.
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            String sNavBarOverride = (String) m.invoke(c, "qemu.hw.mainkeys");
            if ("1".equals(sNavBarOverride)) {
                result = false;
            } else if ("0".equals(sNavBarOverride)) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }
}
