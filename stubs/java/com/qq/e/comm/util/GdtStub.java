/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here. A position id that
 * stubs/data/networks.json lists under "gdt" fills ("page", or "video" for a video ad) and any other
 * fails through the listener's onNoAD (or onError) with an AdError; a filled ad shows a solid
 * placeholder with the position id, and its callbacks are posted to the main looper in the order a
 * real ad gives them. A click on the placeholder gives the click callback. This class holds what
 * the stand-in's ads share. */
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import stubserver.Networks;

public class GdtStub {
    public static final int NO_FILL = 5004;
    public static final long LOAD_MS = 200;
    public static final long SHOW_MS = 3000;
    public static final Handler main = new Handler(Looper.getMainLooper());

    /** What the network fills the position with, or null. */
    public static String fill(String posId) {
        return Networks.fill("gdt", posId);
    }

    public static AdError noFill(String posId) {
        return new AdError(NO_FILL, "no ad fill for position " + posId);
    }

    public static TextView placeholder(Context context, String posId, View.OnClickListener click) {
        TextView view = Networks.placeholder(context, "gdt", posId, Color.rgb(0xEF, 0x6C, 0x00));
        view.setOnClickListener(click);
        return view;
    }

    /** Runs once the view is on screen, after the callbacks already posted. */
    public static void onShown(View view, final Runnable shown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                main.post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
