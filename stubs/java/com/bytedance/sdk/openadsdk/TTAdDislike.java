/* Stand-in for an ad network's SDK (Pangle), which is not rebuilt here: see stubs/java/com/bytedance/sdk/openadsdk/TTAdNative.java. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
