/* Stand-in for the Google Mobile Ads SDK: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads.initialization;

/** Result handed to OnInitializationCompleteListener. It carries no adapter details. */
public final class InitializationStatus {
    public InitializationStatus() {
    }
}
