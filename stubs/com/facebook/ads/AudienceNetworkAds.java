/* Stand-in for the Audience Network SDK: only the members this app calls; no ad ever loads. */
package com.facebook.ads;

import android.content.Context;

/** SDK initialization. With no ads to serve there is nothing to set up. */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
