/*
 * Splash screen that starts the Mobile Ads SDK and, after a two-second delay on the main thread,
 * opens MainActivity if basic user info is already taken, or TakeUserPeriodInfo if not, then
 * finishes itself. Pressing Back removes the pending step and clears isMoveToNext, so no next
 * screen opens, and onDestroy removes it too.
 */
package com.solberix.tracker.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;

public class SplashScreenActivity extends BaseActivity {

    TextView titleTv;
    LottieAnimationView lottieAnimationView;
    SharedPrefs mPrefs;
    /**
     * isMoveToNext is cleared by Back and checked inside the runnable as a second guard besides
     * removing the callback.
     */
    boolean isMoveToNext = true, isAdLoad = false;
    Runnable mRunnable;
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        changeStatusBarColor(getResources().getColor(R.color.app_background));
        mPrefs = new SharedPrefs(this);
        lottieAnimationView = findViewById(R.id.animationView);
        titleTv = findViewById(R.id.titleTv);
        mHandler = new Handler();
        mRunnable = new Runnable() {
            public void run() {
                // The choice is read from SharedPrefs when the delay ends, not at creation.
                if (isMoveToNext) {
                    if (mPrefs.isTakeUserBasicInfo()) {
                        startActivity(new Intent(getBaseContext(), MainActivity.class));
                    } else {
                        startActivity(new Intent(getBaseContext(), TakeUserPeriodInfo.class));
                    }
                    // Finishing here keeps Back on the next screen from returning to the splash.
                    finish();
                }
            }
        };
        // Runs mRunnable once, 2000 milliseconds after creation, on the main thread's looper.
        mHandler.postDelayed(mRunnable, 2000);
    }


    @Override
    public void onBackPressed() {
        isMoveToNext = false;
        // The pending step is removed before super finishes the activity, so routing cannot start
        // after the user has left.
        mHandler.removeCallbacks(mRunnable);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A recreated splash posts its own delay, so this instance's must not open the next screen
        // as well.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }


}
