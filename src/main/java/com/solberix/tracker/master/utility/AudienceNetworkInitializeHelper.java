package com.solberix.tracker.master.utility;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Initializes the Audience Network SDK once per process.
 */
public class AudienceNetworkInitializeHelper {

    private AudienceNetworkInitializeHelper() {
    }

    /** Initializes the SDK unless it already is. */
    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context);
        }
    }
}
