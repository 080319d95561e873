/* Stand-in for an ad network's SDK (InMobi), which is not rebuilt here. A placement id that
 * stubs/data/networks.json lists under "inmobi" fills and any other fails through onAdLoadFailed
 * (NO_FILL); a filled ad's primary view is a solid placeholder with the placement id. Its events
 * are posted to the main looper: received and load succeeded, impressed once on screen, clicked on
 * a click. */
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;

import stubserver.Networks;

public class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        Networks.main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Networks.fill("inmobi", String.valueOf(placementId)) == null) {
                    listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus(
                            InMobiAdRequestStatus.StatusCode.NO_FILL, "No ad for placement " + placementId));
                    return;
                }
                listener.onAdReceived(InMobiNative.this);
                listener.onAdLoadSucceeded(InMobiNative.this);
            }
        }, Networks.LOAD_MS);
    }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        TextView view = Networks.placeholder(context, "inmobi", String.valueOf(placementId), Color.rgb(0x00, 0x83, 0x8F));
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(InMobiNative.this);
            }
        });
        Networks.onShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdImpressed(InMobiNative.this);
            }
        });
        return view;
    }
}
