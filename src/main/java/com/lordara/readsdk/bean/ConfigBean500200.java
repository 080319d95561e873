package com.lordara.readsdk.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's config 500200: the reading page, its channel and the reward-rule popup.
 */
public class ConfigBean500200 {
    private final String readUrl;
    private final String channel;
    private final List<String> neteaseRulePopup;

    public ConfigBean500200(JSONObject json) {
        readUrl = json.optString("readUrl");
        channel = json.optString("channel");
        JSONArray rules = json.optJSONArray("neteaseRulePopup");
        if (rules == null) {
            neteaseRulePopup = null;
        } else {
            neteaseRulePopup = new ArrayList<>();
            for (int i = 0; i < rules.length(); i++) {
                neteaseRulePopup.add(rules.optString(i));
            }
        }
    }

    public String getReadUrl() {
        return readUrl;
    }

    public String getChannel() {
        return channel;
    }

    /** The rule lines of the popup, or null when the config has none. */
    public List<String> getNeteaseRulePopup() {
        return neteaseRulePopup;
    }
}
