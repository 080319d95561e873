package com.kc.openset.log;

import android.util.Log;

/**
 * The SDK's log: debug lines only while debugging is on (OSETSDK.setIsDebug), errors and source
 * failure reports always.
 */
public class ErrorReporter {
    private static final String TAG = "OSETSDK";
    public static boolean isDebug;

    public static void debug(String tag, String msg) {
        if (isDebug) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void log(String tag, String msg) {
        if (isDebug) {
            Log.i(TAG, tag + ": " + msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    /** A source's failure, by the kind of ad. */
    public static void report(String key, String msg) {
        Log.w(TAG, key + ": " + msg);
    }
}
