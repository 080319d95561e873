package com.selroren.dsp.utils;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtils {

    /** The IMEI of the SIM slot, or null without the phone-state permission or such a slot. */
    public static String getSimImei(Context context, int slot) {
        if (!MhUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getImei(slot);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
