/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here: see com.qq.e.ads.banner2.UnifiedBannerView. */
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
