/*
 * Maps splash SDK callbacks onto the app listener: a presented splash is onShow, click and close
 * pass through, and a failure to present is reported with an "E" prefix and then signalled to the
 * SDK error listener.
 */
package com.kc.openset.ad;

import com.kc.openset.OSETListener;
import com.kc.openset.sdk.SDKErrorListener;
import com.kc.openset.log.ErrorReporter;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;

public class SigmobSplashListener implements WindSplashADListener {
    public final OSETListener listener;
    public final SDKErrorListener errorListener;

    public SigmobSplashListener(AdPlaceholder holder, OSETListener listener, SDKErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onSplashAdSuccessPresentScreen() {
        listener.onShow();

    }

    @Override
    public void onSplashAdClicked() {
        listener.onClick();

    }

    @Override
    public void onSplashClosed() {
        listener.onClose();

    }

    @Override
    public void onSplashAdFailToPresent(WindAdError windAdError, String placementId) {
        // Code 5 with message "x" is reported as "code:E5---message:x"; unlike the native splash
        // path, the app listener's onError is not called.
        ErrorReporter.report("showSplashError", "code:E" + windAdError.getErrorCode() + "---message:" + windAdError.getMessage());
        errorListener.onerror();

    }
}
