/* Stand-in for the Google Mobile Ads SDK: only the members this app calls; no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner view. Loading never brings an ad, so the view stays empty and shows nothing inside its
 * container.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Requests a banner. None is ever available, so the view keeps no content. */
    public void loadAd(AdRequest adRequest) {
        if (destroyed) {
            return;
        }
        removeAllViews();
    }

    public void resume() {
        // Nothing is refreshing, so there is nothing to resume.
    }

    /** Releases the view: later loads are ignored. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
