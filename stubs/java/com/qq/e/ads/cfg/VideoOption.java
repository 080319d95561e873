/* Stand-in for an ad network's SDK (GDT), which is not rebuilt here: see com.qq.e.ads.banner2.UnifiedBannerView. */
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
