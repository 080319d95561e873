/* Stand-in for the host engine's resource finder: ids by name from the app's own resources. */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {

    private static int find(String name, String type) {
        Context c = UZCoreUtil.getContext();
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    public static int getResDrawableID(String name) {
        return find(name, "drawable");
    }

    public static int getResAnimID(String name) {
        return find(name, "anim");
    }
}
