/*
 * Applies the dialog request results. A what of 1 builds a new AdDialog from the advert data,
 * using the OPENDialogView's context and listener, and shows it. A what of 2 passes the map's code
 * and message to onNo.
 */
package app.dialog;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.openadx.dialog.OPENDialogView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogHandler  extends Handler {
    public final OPENDialogView dialog;

    public DialogHandler(OPENDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                try {
                    new AdDialog(dialog.context, dialog.listener, (JSONObject) msg.obj).show();
                } catch (JSONException e) {
                    // A missing w, h or imageURL is only printed, so no dialog appears and the
                    // listener gets no callback.
                    e.printStackTrace();
                }
                break;
            case 2:
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                dialog.listener.onNo((Integer) map.get("code"), (String) map.get("message"));
            default:
                break;
        }
    }
}
