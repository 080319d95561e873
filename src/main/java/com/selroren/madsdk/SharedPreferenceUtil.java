/*
 * Stores and reads string settings in the private "default" SharedPreferences file, optionally
 * Base64-encoding values on write and decoding them on read. The key constants name the entries
 * used by callers such as AdManager; a value written with encode true must be read with decode
 * true to come back unchanged.
 */
package com.selroren.madsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class SharedPreferenceUtil {

    static String defaultSharedPreference = "default";

    public static final String APPSID = "appsid";
    public static final String CHANNELID = "chennelId";
    public static final String SHELLV = "shellv";
    public static final String INFO_SENT_TIME = "inf_post_time";
    public static final String NOTIF_SHOW_TIME = "noti_show_time";


    public static void writeParam(Context context, String key, String val, boolean encode) {

        SharedPreferences prefs = context.getSharedPreferences(defaultSharedPreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = prefs.edit();
        // Uses the platform-default charset for the bytes; commit writes synchronously, so the
        // call blocks until the value is persisted.
        editors.putString(key, encode ? new String(android.util.Base64.encode(val.getBytes(), Base64.DEFAULT)) : val);
        editors.commit();
    }

    public static String getParam(Context context, String key, boolean decode) {

        SharedPreferences prefs = context.getSharedPreferences(defaultSharedPreference, Context.MODE_PRIVATE);
        // A missing key yields an empty string before any decoding; a value stored without
        // encoding but read with decode true is still run through Base64 decoding.
        String val = prefs.getString(key, "");
        return decode ? new String(android.util.Base64.decode(val, Base64.DEFAULT)) : val;
    }

}
