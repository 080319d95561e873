/* Part of the ad network stand-ins: which slot ids each network fills (stubs/data/networks.json),
 * the plain placeholder view that a filled ad shows, and what the stand-ins share: the main
 * looper's handler for their callbacks, their load and show times and their no-fill errors. */
package stubserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.sigmob.windad.WindAdError;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Networks {
    public static final long LOAD_MS = 200;
    public static final long SHOW_MS = 3000;
    public static final Handler main = new Handler(Looper.getMainLooper());

    /** The kind the network lists for the slot ("page", "download", …), or null when it fills nothing. */
    public static String fill(String network, String slotId) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs", "data", "networks.json")), StandardCharsets.UTF_8);
            JSONObject slots = new JSONObject(text).optJSONObject(network);
            return slots == null || slotId == null ? null : slots.optString(slotId, null);
        } catch (IOException | org.json.JSONException e) {
            return null;
        }
    }

    /** A solid placeholder with the network and the slot id as its text. */
    public static TextView placeholder(Context context, String network, String slotId, int color) {
        TextView view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText(network + " ad " + slotId);
        view.setMinHeight(60);
        return view;
    }

    public static AdError gdtNoFill(String posId) {
        return new AdError(5004, "no ad fill for position " + posId);
    }

    public static TextView gdtPlaceholder(Context context, String posId, View.OnClickListener click) {
        TextView view = placeholder(context, "gdt", posId, Color.rgb(0xEF, 0x6C, 0x00));
        view.setOnClickListener(click);
        return view;
    }

    public static WindAdError sigmobNoFill(String placementId) {
        return new WindAdError(200000, "no ad for placement " + placementId);
    }

    public static TextView sigmobPlaceholder(Context context, String placementId) {
        return placeholder(context, "sigmob", placementId, Color.rgb(0xAD, 0x14, 0x57));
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

    /** The ad with a small control in its top right corner that shows word and runs onClick. */
    public static FrameLayout withCorner(Context context, View ad, String word, View.OnClickListener onClick) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView corner = new TextView(context);
        corner.setText(word);
        corner.setTextColor(Color.WHITE);
        corner.setBackgroundColor(Color.BLACK);
        corner.setPadding(12, 4, 12, 4);
        corner.setOnClickListener(onClick);
        frame.addView(corner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    /** An interstitial: the ad over the activity in a dialog with a "Close" control; closed runs
     * when the dialog goes. */
    public static void interstitial(Activity activity, View ad, final Runnable closed) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        box.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(16, 16, 16, 16);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        box.addView(close);
        dialog.setContentView(box);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                closed.run();
            }
        });
        dialog.show();
    }
}
