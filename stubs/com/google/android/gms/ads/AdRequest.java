/* Stand-in for the Google Mobile Ads SDK: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads;

/** An ad request. It has no targeting options; it is only passed to the load calls. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
