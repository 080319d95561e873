/*
 * Produces one device identifier string by trying several hardware and system identifiers in turn,
 * and builds a JSON snapshot of device details. getDeviceId first asks for the IMEI, then for an
 * id saved earlier in shared preferences, and only if that is missing or rejected by isValidId
 * walks getFallbackId's chain (IMEI, Android ID, MAC address, serial, generated instance id) and
 * saves the winner. The nested InstanceId class is the last resort: it keeps a random id in a file
 * in the app's files directory. Results are held in static fields, so values found on the first
 * call are reused for the life of the process.
 */
package com.uzmap.pkg.common.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.uzmap.pkg.common.permission.PermissionUtils;
import com.uzmap.pkg.common.util.StringUtils;
import com.uzmap.pkg.uzcore.external.Compat;
import com.uzmap.pkg.uzcore.external.JsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceIdentifier {
    private static String cachedDeviceId = null;
    private static JsonBuilder spareInfoBuffer = null;
    private static JsonBuilder infoBuffer = null;

    /**
     * cachedDeviceId is set only on the IMEI path. When the id comes from preferences or from the
     * fallback chain, it is not cached, so later calls read preferences again.
     */
    public static String getDeviceId(Context c) {
        String deviceId;
        if (StringUtils.isEmpty(cachedDeviceId)) {
            deviceId = getImei(c);
            if (!StringUtils.isEmpty(deviceId)) {
                cachedDeviceId = deviceId;
            } else {
                deviceId = getStoredDeviceId(c);
                if (!isValidId(deviceId)) {
                    deviceId = getFallbackId(c);
                    // Saving the fallback id means the next call finds it through
                    // getStoredDeviceId and skips the fallback chain.
                    saveDeviceId(c, deviceId);
                }
            }
        } else {
            deviceId = cachedDeviceId;
        }
        return deviceId;
    }

    private static void saveDeviceId(Context c, String deviceId) {
        if (!StringUtils.isEmpty(deviceId)) {
            // The file name and key must match getStoredDeviceId. commit() writes synchronously
            // before returning.
            c.getSharedPreferences("UzAppStorage", Compat.prefsMode).edit().putString("device_id", deviceId).commit();
        }
    }

    /**
     * Only the first four sources are checked with isValidId. The instance id is returned
     * unchecked as the last step, and it may be null if its file could not be created or read.
     */
    private static String getFallbackId(Context c) {
        String deviceId = getImei(c);
        if (isValidId(deviceId)) {
            return deviceId;
        }
        deviceId = getAndroidId(c);
        if (isValidId(deviceId)) {
            return deviceId;
        }
        deviceId = getWifiMacAddress(c);
        if (isValidId(deviceId)) {
            return deviceId;
        }
        deviceId = getSerialNumber();
        if (isValidId(deviceId)) {
            return deviceId;
        }
        return getInstanceId(c);
    }

    private static String getStoredDeviceId(Context c) {
        return c.getSharedPreferences("UzAppStorage", Compat.prefsMode).getString("device_id", null);
    }

    // An id made of one repeated character (colons ignored) is not accepted
    private static boolean isValidId(String id) {
        // The "unknown" check ignores case, so a value such as "UNKNOWN" is rejected too.
        if (StringUtils.isEmpty(id) || id.toLowerCase().contains("unknown") || "".equals(id) || "".equals(id)) {
            return false;
        }
        // Example: "00:00:00:00:00:00" becomes "000000000000", where every character equals the
        // first, so it is rejected. "02:1a:00:00:00:00" has differing characters and is accepted.
        String idStr = id.replace(":", "");
        int count = idStr.length();
        char first = idStr.charAt(0);
        for (int i = 1; i < count; i++) {
            if (idStr.charAt(i) != first) {
                return true;
            }
        }
        return false;
    }

    private static String getAndroidId(Context c) {
        try {
            return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null without querying when PermissionUtils reports no permission, and also on any
     * exception.
     */
    private static String getImei(Context c) {
        if (!PermissionUtils.hasPermission(c)) {
            return null;
        }
        try {
            TelephonyManager manager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            // From API 26 the IMEI getter is used. Older releases use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return manager.getImei();
            }
            return manager.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    private static String getWifiMacAddress(Context c) {
        String mac = null;
        try {
            // WifiManager is asked only below API 23. On newer releases, or when the answer is
            // empty, the address is read from the network interface instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (PermissionUtils.hasPermission(c)) {
                    mac = ((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                }
            }
        } catch (Exception e) {
        }
        if (StringUtils.isEmpty(mac) || StringUtils.areEqual(mac, "")) {
            return getLocalMacAddress();
        }
        return mac;
    }

    private static String getPhoneNumber(Context c) {
        if (!PermissionUtils.hasPermission(c)) {
            return null;
        }
        try {
            return ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }

    // First address that is neither loopback nor link-local
    private static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> ens = en.nextElement().getInetAddresses();
                while (ens.hasMoreElements()) {
                    InetAddress inetAddress = ens.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static String getSerialNumber() {
        try {
            // SERIAL is read through reflection, so any lookup failure is caught and returns null.
            return Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static String getLocalMacAddress() {
        try {
            // The interface is found from the address getLocalIpAddress returns. Any failure along
            // the way, including a missing interface, is caught and returns null.
            byte[] mac = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress())).getHardwareAddress();
            // Only a six-byte hardware address is formatted. Any other length returns null.
            if (mac == null || mac.length != 6) {
                return null;
            }
            String macAddress = "";
            for (byte b : mac) {
                macAddress = macAddress + String.format("", b);
            }
            return macAddress.substring(0, macAddress.length() - 1);
        } catch (Exception e) {
            return null;
        }
    }

    private static String getInstanceId(Context context) {
        return InstanceId.getInstanceId(context);
    }

    /**
     * Generates an id once per install and keeps it in a file, with an in-memory copy for the
     * process.
     */
    public static class InstanceId {
        private static String cachedId = null;

        /**
         * synchronized, so two threads cannot both see a missing file and write different ids. If
         * writing or reading fails, cachedId stays null and the next call tries again.
         */
        public static synchronized String getInstanceId(Context c) {
            if (cachedId == null) {
                File f = new File(c.getFilesDir(), "APICLOUD_INSTANCE_ID");
                try {
                    if (!f.exists()) {
                        writeIdFile(f);
                    }
                    cachedId = readIdFile(f);
                } catch (Exception e) {
                }
            }
            return cachedId;
        }

        private static String readIdFile(File f) throws IOException {
            RandomAccessFile file = new RandomAccessFile(f, "");
            // The whole file is read into a buffer sized to its length and decoded with the
            // platform default charset.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            file.close();
            return new String(bytes);
        }

        private static void writeIdFile(File f) throws IOException {
            FileOutputStream out = new FileOutputStream(f);
            // The stored id is "APICloud_" followed by a random UUID, for example "APICloud_" plus
            // 36 hex-and-dash characters.
            out.write(("APICloud_" + UUID.randomUUID().toString()).getBytes());
            out.close();
        }
    }

    /**
     * The first call builds the snapshot and keeps it in infoBuffer. Later calls return JSON from
     * that same builder, so a permission granted later is not reflected until the process
     * restarts.
     */
    public static final JSONObject getDeviceInfo(Context context) {
        if (infoBuffer != null) {
            return infoBuffer.toJson();
        }
        JsonBuilder info = new JsonBuilder();
        String imei = getImei(context);
        // Each missing value is replaced by a fixed default string, so every field is always
        // present.
        info.put("", StringUtils.isEmpty(imei) ? "" : imei);
        String macAddress = getWifiMacAddress(context);
        info.put("", StringUtils.isEmpty(macAddress) ? "" : macAddress);
        String androidId = getAndroidId(context);
        info.put("", StringUtils.isEmpty(androidId) ? "" : androidId);
        String phoneNumber = getPhoneNumber(context);
        // The phone number is passed through StringUtils.encode before it is stored. The other
        // values are stored as read.
        info.put("", StringUtils.isEmpty(phoneNumber) ? "" : StringUtils.encode(phoneNumber));
        String localIPAddress = getLocalIpAddress();
        info.put("", StringUtils.isEmpty(localIPAddress) ? "" : localIPAddress);
        infoBuffer = info;
        return infoBuffer.toJson();
    }
}
