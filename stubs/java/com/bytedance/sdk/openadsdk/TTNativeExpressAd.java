/* Stand-in for an ad network's SDK (Pangle), which is not rebuilt here: see TTAdNative. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubserver.Networks;

public class TTNativeExpressAd extends StubAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private boolean destroyed;
    /** The placeholder with its close control, which gives the bound dislike callback a choice. */
    private final View adView;

    TTNativeExpressAd(Context context, AdSlot slot, String kind) {
        super(context, slot, kind, color(false));
        adView = Networks.withCorner(context, view, "×", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislike != null) {
                    dislike.onSelected(0, "close");
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null && !destroyed) {
                    listener.onAdShow(view, getInteractionType());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    void clicked() {
        if (listener != null) {
            listener.onAdClicked(view, getInteractionType());
        }
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    /**
     * The activity is ignored and no dislike dialog opens: the × control passes position 0 with
     * "close" straight to this callback, whereas the SDK first shows a dialog on the activity in
     * which the user picks a reason.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public View getExpressAdView() {
        return adView;
    }

    /**
     * Rendering always succeeds here and reports the slot's requested express size, while the SDK
     * renders the ad's template and can report onRenderFail.
     */
    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onRenderSuccess(adView, slot.expressWidth, slot.expressHeight);
                }
            }
        });
    }

    /** Over the activity in a dialog, with a close control; closing gives onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        Networks.interstitial(activity, view, new Runnable() {
            @Override
            public void run() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
