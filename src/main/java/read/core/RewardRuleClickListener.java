/*
 * Opens RewardRuleDialog through the reading activity's fragment manager; each click creates and
 * shows a new dialog fragment.
 */
package read.core;

import android.view.View;

import com.lordara.readsdk.read.ReadActivity;

import read.dialog.RewardRuleDialog;

public class RewardRuleClickListener implements View.OnClickListener {
    private final ReadActivity activity;

    public RewardRuleClickListener(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RewardRuleDialog.show(activity.getFragmentManager());
    }
}
