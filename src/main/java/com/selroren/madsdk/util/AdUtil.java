/*
 * Reports whether the given permission is granted to this app or to the process calling in,
 * through Context.checkCallingOrSelfPermission.
 */
package com.selroren.madsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AdUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
