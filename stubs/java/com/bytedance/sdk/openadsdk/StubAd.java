/* Stand-in for an ad network's SDK (Pangle), which is not rebuilt here: see TTAdNative. */
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import stubserver.Networks;

/** What every filled ad of the stand-in shares: its slot, its placeholder view and its clicks. */
abstract class StubAd {
    final Handler handler = new Handler(Looper.getMainLooper());
    final AdSlot slot;
    final boolean download;
    final TextView view;
    TTAppDownloadListener downloadListener;

    StubAd(Context context, AdSlot slot, String kind, int color) {
        this.slot = slot;
        this.download = "download".equals(kind);
        view = Networks.placeholder(context, "csj", slot.codeId, color);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked();
                if (download && downloadListener != null) {
                    downloadListener.onDownloadActive(100, 50, slot.codeId + ".apk", "app");
                    downloadListener.onDownloadActive(100, 100, slot.codeId + ".apk", "app");
                    downloadListener.onDownloadFinished(100, slot.codeId + ".apk", "app");
                }
            }
        });
    }

    abstract void clicked();

    public int getInteractionType() {
        return download ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (listener != null && download) {
            listener.onIdle();
        }
    }

    /** A dialog over the activity with the placeholder filling it. */
    Dialog fullScreen(Context activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        return dialog;
    }

    /** What a playing video tells its listener. */
    interface Playing {
        void shown();

        void ended();

        void closed();
    }

    /** A video: full screen at once, then after VIDEO_MS its end, and it closes. */
    void play(Context activity, final Playing playing) {
        final Dialog dialog = fullScreen(activity);
        playing.shown();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playing.ended();
                dialog.dismiss();
                playing.closed();
            }
        }, TTFullScreenVideoAd.VIDEO_MS);
    }

    static int color(boolean video) {
        return video ? Color.rgb(0x6A, 0x1B, 0x9A) : Color.rgb(0x15, 0x65, 0xC0);
    }
}
