/* Stand-in for the Audience Network SDK: only the members this app calls; no ad ever loads. */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad. Loading never brings an ad, so isAdLoaded() stays false. */
public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadAdConfigBuilder();
    }

    /** Sends a request; no ad is ever served. */
    public void loadAd(InterstitialLoadAdConfig config) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Returns whether an ad was shown: never, since none loads. */
    public boolean show() {
        return isAdLoaded();
    }

    /** Releases the ad. */
    public void destroy() {
    }

    /** Options of one load request (none are needed here). */
    public static final class InterstitialLoadAdConfig {
        private InterstitialLoadAdConfig() {
        }
    }

    public static final class InterstitialLoadAdConfigBuilder {
        private InterstitialLoadAdConfigBuilder() {
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig();
        }
    }
}
