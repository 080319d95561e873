/* Stand-in for the host engine's core helpers: the host sets the application context at its start. */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZCoreUtil {
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getAppName() {
        return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
    }
}
