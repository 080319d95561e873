/*
 * Adds one zero-by-zero SurfaceView to each resumed activity's content and keeps it until that
 * activity finishes; the create and pause callbacks do nothing.
 */
package com.dorrobex.aplayer;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class APlayerDelegate extends ApplicationDelegate {

    private SurfaceView surfaceView = null;
    @Override
    public void onApplicationCreate(Context context) {
    }

    @Override
    public void onActivityResume(Activity activity) {
        // The null check stops repeated resumes from adding a second view, and clearing the field
        // in onActivityFinish lets the next activity get its own.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(activity);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(0, 0);
            activity.addContentView(surfaceView, rlp);
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void onActivityFinish(Activity activity) {
        surfaceView = null;
    }

}
