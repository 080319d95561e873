/* Stand-in for the host engine's list module's image loader: it keeps the placeholder bitmap. */
package com.uzmap.pkg.uzmodules.UIListView.ViewUtils;

import android.graphics.Bitmap;

public class ImageLoader {
    private Bitmap placeHolder;

    public void setPlaceHolderBitmap(Bitmap bitmap) {
        placeHolder = bitmap;
    }
}
