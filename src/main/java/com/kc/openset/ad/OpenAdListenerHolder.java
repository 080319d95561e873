/*
 * Bundles the app listener and SDK error listener with a ready-made SDK listener. That listener
 * forwards success as onShow, forwards click and close, and reports failures with an "S" prefix.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.openadx.util.OPENListener;

public class OpenAdListenerHolder {
    /**
     * listener and errorListener must both be set before openListener receives any event, because
     * its callbacks read these fields at call time rather than at construction.
     */
    public OSETListener listener;

    public SDKErrorListener errorListener;

    public OPENListener openListener = new OPENListener() {
        @Override
        public void onSuccess() {
            listener.onShow();
        }

        @Override
        public void onNo(int code, String message) {
            // Code 3 with message "x" is reported as "code:S3---message:x"; the error listener
            // receives neither value.
            ErrorReporter.report("showSplashError", "code:S" + code + "---message:" + message);
            errorListener.onerror();
        }

        @Override
        public void onClick() {
            listener.onClick();
        }

        @Override
        public void onClose() {
            listener.onClose();
        }
    };
}
