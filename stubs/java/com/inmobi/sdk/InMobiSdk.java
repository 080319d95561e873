/* Stand-in for an ad network's SDK (InMobi), which is not rebuilt here: see com.inmobi.ads.InMobiNative. */
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    private static String accountId;

    public static void init(Context context, String account) {
        accountId = account;
    }
}
