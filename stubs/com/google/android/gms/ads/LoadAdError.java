/* Stand-in for the Google Mobile Ads SDK: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads;

/** Why an ad did not load; this stand-in has only one reason: there is no ad to serve. */
public final class LoadAdError {
}
