/*
 * A dialog fragment that lists the rule lines of the read config as plain items under a title,
 * with a close button. The config is looked up when the dialog is built, first in memory and then
 * in the disk cache. When there is no config or no rule list, the list is simply empty.
 */
package read.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.lordara.readsdk.R;
import com.lordara.readsdk.bean.ConfigBean500200;

import java.util.List;

import read.cache.LocalCache;
import read.config.SdkConfig;

/**
 * The reward-rule popup: the rule lines of the SDK's config.
 */
public class RewardRuleDialog extends DialogFragment {

    public static void show(FragmentManager manager) {
        // A fresh fragment is created on each call and shown under the tag "reward_rule".
        new RewardRuleDialog().show(manager, "reward_rule");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ConfigBean500200 config = (ConfigBean500200) SdkConfig.getConfig(SdkConfig.CONFIG_READ, LocalCache.LEVEL_DISK);
        List<String> rules = config == null ? null : config.getNeteaseRulePopup();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reward_rule)
                .setItems(rules == null ? new String[0] : rules.toArray(new String[0]), null)
                .setPositiveButton(R.string.close, null)
                .create();
    }
}
