/*
 * Starts the app's advertising and shared state when the process launches. It initializes both ad
 * SDKs, records the running Application for getInstance, creates the preferences wrapper, and
 * starts loading an app-open ad through a static manager that other classes can reach.
 */
package com.solberix.tracker.master.activity;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.AppOpenManager;
import com.solberix.tracker.master.utility.AudienceNetworkInitializeHelper;

public class App extends Application {
    public static AppOpenManager appOpenManager;
    private static App instance;

    /**
     * Returns null until onCreate has reached the assignment below.
     */
    public static App getInstance() {
        return instance;
    }

    SharedPrefs prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AudienceNetworkAds.initialize(getApplicationContext());
        AudienceNetworkInitializeHelper.initialize(getApplicationContext());

        instance = this;
        prefs = new SharedPrefs(this);

        // Created after instance is set, so the manager can already rely on getInstance; fetchAd
        // starts loading right away rather than waiting for the first screen.
        appOpenManager = new AppOpenManager(this);
        appOpenManager.fetchAd();
    }


}
