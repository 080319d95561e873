/* Stand-in for the host engine's list module's helpers. */
package com.uzmap.pkg.uzmodules.UIListView.data;

import android.graphics.Bitmap;

import com.uzmap.pkg.uzkit.UZUtility;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class Utils {

    /** The bitmap of a real path (a file or an app asset); null when it can't be read. */
    public static Bitmap getBitmapFromLocal(String path, UZWidgetInfo widgetInfo) {
        return UZUtility.getLocalImage(path);
    }
}
