package com.selroren.madsdk.util;

/**
 * The SDK's log, passed on to android.util.Log under its tag; a message may be any object, an
 * exception or null included.
 */
public class Log {
    private static final String TAG = "madsdk";

    public static void d(Object msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        android.util.Log.d(TAG, tag + " " + msg);
    }

    public static void e(Object msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
