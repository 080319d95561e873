/* Stand-in for the host engine's JSON helper. */
package com.uzmap.pkg.uzcore.external;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public JsonBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a null key is not kept, as JSONObject refuses it; an empty key is kept
        }
        return this;
    }

    public JSONObject toJson() {
        return json;
    }
}
