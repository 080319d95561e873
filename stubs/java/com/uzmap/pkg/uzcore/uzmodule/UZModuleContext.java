/* Stand-in for the host engine's call context: the arguments of one script call and its callback,
 * which the stand-in host prints as one line per answer, with the call's arguments when it had any
 * (so a listener's events tell which listener they answer). */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {
    private final String name;
    private final JSONObject args;
    private final Context context;

    public UZModuleContext(String name, JSONObject args, Context context) {
        this.name = name;
        this.args = args == null ? new JSONObject() : args;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String optString(String key) {
        return args.optString(key);
    }

    public String optString(String key, String fallback) {
        return args.optString(key, fallback);
    }

    public int optInt(String key) {
        return args.optInt(key);
    }

    public int optInt(String key, int fallback) {
        return args.optInt(key, fallback);
    }

    public boolean optBoolean(String key) {
        return args.optBoolean(key);
    }

    public boolean optBoolean(String key, boolean fallback) {
        return args.optBoolean(key, fallback);
    }

    public double optDouble(String key) {
        return args.optDouble(key);
    }

    public double optDouble(String key, double fallback) {
        return args.optDouble(key, fallback);
    }

    public JSONObject optJSONObject(String key) {
        return args.optJSONObject(key);
    }

    public JSONArray optJSONArray(String key) {
        return args.optJSONArray(key);
    }

    public void success(JSONObject ret, boolean delete) {
        answer(call() + " success " + ret);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        answer(call() + " error " + ret + " " + err);
    }

    private String call() {
        return args.length() == 0 ? name : name + " " + args;
    }

    private static synchronized void answer(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
