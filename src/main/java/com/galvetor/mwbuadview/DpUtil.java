package com.galvetor.mwbuadview;

import android.content.Context;

public class DpUtil {

    /**
     * Pixels to dp at the display's density, rounded to the nearest whole dp.
     */
    public static float px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
