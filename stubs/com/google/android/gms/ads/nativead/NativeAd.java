/* Stand-in for the Google Mobile Ads SDK: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads.nativead;

/** A native ad. None is ever created, since no ad loads. */
public abstract class NativeAd {
    /** Receives a native ad loaded by an AdLoader. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
