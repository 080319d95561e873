/*
 * Finishes the reading activity outright on a click, without stepping back through the page's
 * history first as BackClickListener does.
 */
package read.core;

import android.view.View;

import com.lordara.readsdk.read.ReadActivity;

public class CloseClickListener implements View.OnClickListener {
    private final ReadActivity activity;

    public CloseClickListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
