/*
 * Builds ACTION_VIEW intents flagged as new tasks, checks that some activity can handle them, and
 * opens URLs only when one can. tryOpenThirdPartyPay uses this path for two payment URL schemes.
 */
package com.netease.readwap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class IntentUtils {

    public static Intent createViewIntent(String uri) {
        return createViewIntentForPackage(uri, null);
    }

    public static Intent createViewIntentForPackage(String uri, String packageName) {
        Uri realUri = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, realUri);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // NEW_TASK lets startActivity work from a non-activity context; setFlags replaces any
        // flags already set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return activities != null && activities.size() > 0;
    }

    /**
     * Does nothing when no activity matches; exceptions are printed, not thrown.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent openIntent = IntentUtils.createViewIntent(url);
            if (IntentUtils.isIntentResolvable(context, openIntent)) {
                context.startActivity(openIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for either prefix even if no app was found to open it, since openUrl reports
     * nothing back.
     */
    public static boolean tryOpenThirdPartyPay(Context context, String url) {
        boolean isProcessed = false;
        if (url.startsWith("weixin://wap/pay?")) {
            openUrl(context, url);
            isProcessed = true;
        } else if (url.startsWith("alipays://platformapi/startApp?")) {
            openUrl(context, url);
            isProcessed = true;
        }
        return isProcessed;
    }

}
