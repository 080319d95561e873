/*
 * Process-wide singleton that stores the activity and listener, then asks the ad server for a
 * dialog-type ad (type 4). DialogRequestCallback receives the answer, and the handler is built
 * around this instance.
 */
package com.openadx.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.openadx.OpenAdx;
import com.openadx.banner.OPENBannerView;
import com.openadx.util.OPENListener;

import app.dialog.DialogHandler;
import app.dialog.DialogRequestCallback;

/**
 * The dialog ad: requested for the activity and shown over it as an AdDialog.
 */
public class OPENDialogView {
    private static OPENDialogView instance;
    public Context context;
    public OPENListener listener;
    public final Handler handler = new DialogHandler(this);

    public static synchronized OPENDialogView getInstance() {
        if (instance == null) {
            instance = new OPENDialogView();
        }
        return instance;
    }

    public void showDialog(Activity activity, String key, OPENListener listener) {
        // Kept in public fields rather than passed along, so a later call replaces both.
        this.context = activity;
        this.listener = listener;
        OpenAdx.request(activity, key, OPENBannerView.TYPE_DIALOG, new DialogRequestCallback(this, key));
    }
}
