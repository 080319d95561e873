/* Stand-in for an ad network's SDK (Pangle), which is not rebuilt here: see stubs/java/com/bytedance/sdk/openadsdk/TTAdNative.java. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
