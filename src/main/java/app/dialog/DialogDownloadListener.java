package app.dialog;

import android.content.Intent;

import com.openadx.util.DownloadListener;

public class DialogDownloadListener implements DownloadListener {
    public final DialogClickListener dialog;

    public DialogDownloadListener(DialogClickListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void starIntent(Intent intent) {
        // Same exit as a link click: start the intent from the owner context, then dismiss, which
        // reports the close through AdDialog.onStop.
        dialog.dialog.context.startActivity(intent);
        dialog.dialog.dismiss();
    }
}
