/* Stand-in for the Audience Network SDK: only the members this app calls; no ad ever loads. */
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/** Global ad settings: the registered test device ids. */
public final class AdSettings {
    private static final Set<String> TEST_DEVICES = new LinkedHashSet<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        TEST_DEVICES.add(deviceIdHash);
    }
}
