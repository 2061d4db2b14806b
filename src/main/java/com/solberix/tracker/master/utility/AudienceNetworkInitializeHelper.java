/*
 * Wraps the Audience Network SDK startup in a single static call; the private constructor prevents
 * instances.
 */
package com.solberix.tracker.master.utility;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Initializes the Audience Network SDK.
 */
public class AudienceNetworkInitializeHelper {

    private AudienceNetworkInitializeHelper() {
    }

    public static void initialize(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
