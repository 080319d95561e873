package com.dorrobex.aplayer;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

/**
 * Turns a module "rect" option into RelativeLayout params. The last parsed values are kept in
 * static fields shared by every caller.
 */
public class RectUtils {

    public static int x;
    public static int y;
    public static int w;
    public static int h;
    public static int tm;
    public static int lm;
    public static int rm;
    public static int bm;

    public RectUtils() {

    }

    /**
     * Missing x, y and margin keys default to "0", and missing w and h default to "auto". Without
     * a "rect" object only w and h get defaults; the others stay null and skip the numeric
     * fallback in pixels.
     */
    public static RelativeLayout.LayoutParams getRlpByContext(UZModuleContext moduleContext) {
        JSONObject rect = moduleContext.optJSONObject("rect");
        String xStr = null;
        String yStr = null;
        String wStr = null;
        String hStr = null;
        String marginTopStr = null;
        String marginLeftStr = null;
        String marginRightStr = null;
        String marginBottomStr = null;
        if (rect != null) {
            xStr = rect.optString("x");
            if (TextUtils.isEmpty(xStr)) {
                xStr = "0";
            }
            yStr = rect.optString("y");
            if (TextUtils.isEmpty(yStr)) {
                yStr = "0";
            }
            wStr = rect.optString("w");
            if (TextUtils.isEmpty(wStr)) {
                wStr = "auto";
            }
            hStr = rect.optString("h");
            if (TextUtils.isEmpty(hStr)) {
                hStr = "auto";
            }
            marginTopStr = rect.optString("marginTop");
            if (TextUtils.isEmpty(marginTopStr)) {
                marginTopStr = "0";
            }
            marginLeftStr = rect.optString("marginLeft");
            if (TextUtils.isEmpty(marginLeftStr)) {
                marginLeftStr = "0";
            }
            marginRightStr = rect.optString("marginRight");
            if (TextUtils.isEmpty(marginRightStr)) {
                marginRightStr = "0";
            }
            marginBottomStr = rect.optString("marginBottom");
            if (TextUtils.isEmpty(marginBottomStr)) {
                marginBottomStr = "0";
            }
        }
        if (TextUtils.isEmpty(wStr)) {
            wStr = "auto";
        }
        if (TextUtils.isEmpty(hStr)) {
            hStr = "auto";
        }
        RectUtils.x = pixels(xStr);
        RectUtils.y = pixels(yStr);
        RectUtils.w = pixels(wStr);
        RectUtils.h = pixels(hStr);
        RectUtils.tm = pixels(marginTopStr);
        RectUtils.lm = pixels(marginLeftStr);
        RectUtils.rm = pixels(marginRightStr);
        RectUtils.bm = pixels(marginBottomStr);
        return getRlpByCache();
    }

    /**
     * The CSS pixel value of str. When the CSS parse gives 0 for a non-empty string, the string is
     * re-read as a plain number, so "12.7" becomes 12. A string that is neither keeps 0.
     */
    private static int pixels(String str) {
        int value = UZUtility.parseCssPixel(str);
        return value == 0 && !TextUtils.isEmpty(str) ? parseStringInt(str) : value;
    }

    /**
     * Rebuilds the params from the values stored by the last getRlpByContext call. Before any such
     * call every field is 0, giving a 0x0 view at the origin. Left and top add the offset and the
     * margin, so x=10 with marginLeft=5 gives leftMargin 15. Right and bottom margins come from
     * their margins alone.
     */
    public static RelativeLayout.LayoutParams getRlpByCache() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.rightMargin = 0;
        rlp.rightMargin += rm;
        rlp.bottomMargin = 0;
        rlp.bottomMargin += bm;
        rlp.leftMargin = x;
        rlp.topMargin = y;
        rlp.leftMargin += lm;
        rlp.topMargin += tm;
        return rlp;
    }

    /**
     * Fractions are truncated toward zero, so "-3.9" gives -3. Unparseable input returns 0.
     */
    private static int parseStringInt(String str) {
        int result = 0;
        try {
            result = (int) Float.parseFloat(str);
        }
        catch (Exception exception) {
        }
        return result;
    }

}
