/* Stand-in for the identity-check service's SDK, which is not rebuilt here: it cannot verify
 * anyone, so every check ends "not completed" (AUDIT_NOT) unless a test's own call sets another
 * outcome with setOutcomeForTest. */
package com.alibaba.security.rp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    private static AUDIT outcome = AUDIT.AUDIT_NOT;

    /** For tests only. */
    public static void setOutcomeForTest(AUDIT audit) {
        outcome = audit;
    }

    public static void initialize(Context context) {
    }

    public static void start(String verifyToken, Activity activity, final RPCompletedListener listener) {
        final AUDIT result = outcome;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(result, result == AUDIT.AUDIT_NOT ? "-1" : result.name());
            }
        });
    }
}
