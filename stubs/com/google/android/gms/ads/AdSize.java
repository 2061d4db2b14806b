/* Stand-in for the Google Mobile Ads SDK: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** Size of a banner in dp. */
public final class AdSize {
    /** Height of an anchored adaptive banner, in dp. */
    private static final int ANCHORED_BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as the given width in dp, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, ANCHORED_BANNER_HEIGHT);
    }
}
