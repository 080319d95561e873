/*
 * Subclass of the ad library's NativeAdContainer that adds no behaviour of its own; its three
 * constructors pass context, attributes and default style straight to the parent, so it can be
 * built in code or inflated from layout XML.
 */
package com.selroren.dsp.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 *
 * Native广告容器
 *
 */
public class NativeContainer extends NativeAdContainer {

    public NativeContainer(Context context) {
        super(context);
    }

    public NativeContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
