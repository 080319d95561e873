/*
 * Gathers device identifiers for ad requests: the wlan0 MAC address, an IMEI read through
 * TelephonyManager when READ_PHONE_STATE is granted, and ANDROID_ID as a fallback. getImei chooses
 * by API level, using getImeiOrMeid below 21 and getImeiAndMeid from 21 on, and returns ANDROID_ID
 * whenever the IMEI comes back empty. Permission checks go through MhUtil.checkPermission. The
 * lookups catch their exceptions and return a default, an empty map or ANDROID_ID instead of
 * throwing.
 */
package com.selroren.dsp.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selroren.madsdk.util.Log;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取设备信息
 */

public class DeviceUtil {



    /**
     * Looks for an interface named wlan0, ignoring case, and writes its hardware address as
     * uppercase hex pairs joined by colons; for example, bytes 0x1A and 0x2B give "1A:2B". It
     * returns "" when wlan0 has no hardware address. It returns the default 02:00:00:00:00:00 when
     * no wlan0 exists or when listing the interfaces throws.
     */
    public static String deviceMac(Context context){

        String strMac = "02:00:00:00:00:00";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder builder = new StringBuilder();
                    for (byte b : macBytes) {
                        builder.append(String.format("%02X:",b));
                    }

                    // Drops the trailing colon left by the last "%02X:".
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    strMac = builder.toString();

                    return strMac;
                }
            }

        } catch (Exception ex) {
        }

        return strMac;
    }




    private static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }





    /**
     * 获取IMEI
     *
     * @param context 上下文
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && MhUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            imei = getImei1(context);
        }
        // A null or empty IMEI, whether from a missing permission, a null TelephonyManager or a
        // failed lookup, falls back to ANDROID_ID, so the returned value may not be an IMEI.
        if(TextUtils.isEmpty(imei)  ) {
            imei =  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);//如果imei为空,则使用以下方式获取
        }
        return imei;
    }


    public static String getImei1(Context context) {
        String imei = null;
        // Below API 21 the single getDeviceId value is used; from 21 on, the value for the first
        // slot is taken from the map.
        if (Build.VERSION.SDK_INT < 21) {
            imei = DeviceUtil.getImeiOrMeid(context);
        } else if (Build.VERSION.SDK_INT >= 21) {
            Map<String,String>  imei_map =  DeviceUtil.getImeiAndMeid(context);
            if(imei_map!=null){
                imei = imei_map.get("imei1");
            }
        }
        return imei;
    }


    public static String getImeiOrMeid(Context ctx) {
        TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null && MhUtil.checkPermission(ctx,Manifest.permission.READ_PHONE_STATE) ) {
            return mTelephonyManager.getDeviceId();
        }
        return null;
    }

    /**
     * Calls TelephonyManager's getImei(int) by reflection for slot 0 and SimUtils.getSimImei for
     * slot 1, storing the results as "imei1" and "imei2". Without the permission the map is empty.
     * If the reflective call or the slot-1 lookup throws, the map holds only what was stored
     * before that point. The map itself is never null.
     */
    @RequiresApi(
            api = 23
    )
    public static Map getImeiAndMeid(Context ctx) {
        Map result = new HashMap();
        TelephonyManager mTelephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (MhUtil.checkPermission(ctx,Manifest.permission.READ_PHONE_STATE)) {
            Class clazz = null;


            try {
                clazz = mTelephonyManager.getClass();
                Method getImei = clazz.getDeclaredMethod("getImei", int.class);
                String imei1 = (String) getImei.invoke(mTelephonyManager, 0);
                result.put("imei1", imei1);
                String imei2 = SimUtils.getSimImei(ctx, 1);
                result.put("imei2", imei2);

            } catch (Exception e) {
                Log.e(e.getCause());
            }

        }

        return result;
    }



    /**
     * Reads ANDROID_ID directly, with no permission check.
     */
    public static String getAndroidId(Context context) {
        String device_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return device_id;
    }


}
