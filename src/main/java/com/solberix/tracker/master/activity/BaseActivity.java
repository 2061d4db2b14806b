/*
 * Gives subclasses a status bar tint and four outward actions. Each action builds an Intent and
 * passes it to startActivity. The more apps and privacy policy actions share openUrl, and the
 * share text takes its link from getStoreUrl.
 */
package com.solberix.tracker.master.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.solberix.tracker.master.R;

/**
 * Parent of every screen. It holds the status bar colouring and the rate, share, more apps and
 * privacy policy actions that several screens offer.
 */
public class BaseActivity extends AppCompatActivity {

    public void changeStatusBarColor(int color) {
        // setStatusBarColor exists only from Lollipop on, so on older releases this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Opens this app's page in the store app.
     */
    public void rateUsClick() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void shareAppClick() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The shared text holds the web store link rather than the market scheme used by
        // rateUsClick, so it opens for receivers without the store app.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n" + getStoreUrl());
        // The chooser asks the user for a target on every share.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    public void moreAppsClick() {
        openUrl(getString(R.string.more_apps_url));
    }

    public void privacyPolicyClick() {
        openUrl(getString(R.string.privacy_policy_url));
    }

    private String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
