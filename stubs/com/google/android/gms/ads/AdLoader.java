/* Stand-in for the Google Mobile Ads SDK: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/** Loads native ads. No ad ever loads, so the native-ad listener is never called. */
public final class AdLoader {
    private AdLoader() {
    }

    /** Sends a request; nothing is served. */
    public void loadAd(AdRequest adRequest) {
    }

    public static final class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
