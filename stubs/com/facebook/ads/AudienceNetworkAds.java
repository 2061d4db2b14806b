/* Stand-in for the Audience Network SDK: only the members this app calls; no ad ever loads. */
package com.facebook.ads;

import android.content.Context;

/** SDK initialization. It only records that it has run. */
public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
