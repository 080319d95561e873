/* Stand-in for the host engine's utility kit. */
package com.uzmap.pkg.uzkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZCoreUtil;

import java.io.IOException;
import java.io.InputStream;

public class UZUtility {
    private static final String ASSET = "file:///android_asset/";

    /** A CSS length: "12px" is 12, "auto" fills the parent; anything else, a plain number too, is 0. */
    public static int parseCssPixel(String css) {
        if (css == null) {
            return 0;
        }
        css = css.trim();
        if ("auto".equals(css)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (css.endsWith("px")) {
            try {
                return (int) Double.parseDouble(css.substring(0, css.length() - 2));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static boolean assetFileExists(String path) {
        try (InputStream in = openAsset(path)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap getLocalImage(String path) {
        if (path == null) {
            return null;
        }
        if (!path.startsWith(ASSET)) {
            return BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path);
        }
        try (InputStream in = openAsset(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static int dipToPix(int dip) {
        return (int) (dip * UZCoreUtil.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private static InputStream openAsset(String path) throws IOException {
        String name = path.startsWith(ASSET) ? path.substring(ASSET.length()) : path;
        return UZCoreUtil.getContext().getAssets().open(name);
    }
}
