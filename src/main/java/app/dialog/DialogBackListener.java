package app.dialog;

import android.view.View;

/**
 * The dialog's close control: dismissing it reports onClose through AdDialog.onStop.
 */
public class DialogBackListener implements View.OnClickListener {
    public final AdDialog dialog;

    public DialogBackListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
