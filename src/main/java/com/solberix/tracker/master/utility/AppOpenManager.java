package com.solberix.tracker.master.utility;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.activity.App;

/**
 * Requests the app-open ad for the process and keeps it once loaded.
 */
public class AppOpenManager {
    private final App myApplication;
    private AppOpenAd appOpenAd = null;

    public AppOpenManager(App application) {
        myApplication = application;
    }

    /**
     * Requests an app-open ad unless one is already held. On failure the held ad stays null.
     */
    public void fetchAd() {
        if (appOpenAd != null) {
            return;
        }
        AppOpenAd.load(myApplication, myApplication.getString(R.string.app_open_id_admob),
                new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        appOpenAd = null;
                    }
                });
    }
}
