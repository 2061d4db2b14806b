/* Stand-in for the Google Mobile Ads SDK: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads;

/** Events of a full-screen ad; override the ones needed. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
