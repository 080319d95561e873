/*
 * Logs at debug level under one fixed tag, with the prefix joined to the message.
 */
package app.sdk.common;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d("OpenAdx", tag + msg);
    }
}
