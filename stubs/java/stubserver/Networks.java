/* Part of the ad network stand-ins: which slot ids each network fills (stubs/data/networks.json),
 * and the plain placeholder view that a filled ad shows. */
package stubserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Networks {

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

    /** An interstitial: the ad over the activity in a dialog with a "Close" control; closed runs
     * when the dialog goes. */
    public static void interstitial(Activity activity, View ad, final Runnable closed) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        if (ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        box.addView(ad, new LinearLayout.LayoutParams(600, 400));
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
