/*
 * Checks runtime permissions, treating every permission as granted below Android 6.0 (API 23),
 * where permissions are granted at install and checkSelfPermission does not exist.
 */
package com.selroren.dsp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class PermissionUtil {

    /**
     * Returns false at the first permission that is denied; an empty array returns true.
     */
    public static boolean hasSelfPermission(Context context, String[] permissions) {
        if (isM()) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean hasSelfPermission(Context context, String permission) {
        return !isM() || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
