package com.selroren.dsp.utils;

import android.content.Context;

public class MhUtil {

    /** Whether the app holds the permission; before Android 6 a declared permission is held. */
    public static boolean checkPermission(Context context, String permission) {
        return PermissionUtil.hasSelfPermission(context, permission);
    }
}
