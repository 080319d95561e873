/*
 * Puts the application context, debug flag and app id from ReadConfig into SdkConfig's static
 * fields, then runs SdkInitializer with that application context.
 */
package com.lordara.readsdk.sdk;

import android.content.Context;

import com.lordara.readsdk.bean.ReadConfig;

import read.config.SdkConfig;
import read.core.SdkInitializer;

public class ReadSdk {
    public static void init(Context context, ReadConfig readConfig) {
        Context applicationContext = context.getApplicationContext();
        SdkConfig.context = applicationContext;
        SdkConfig.debug = readConfig.isDebug();
        SdkConfig.appId = readConfig.getAppId();
        new SdkInitializer(applicationContext).init();
    }
}
