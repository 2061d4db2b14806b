/*
 * Shows an editor for the note attached to one day and saves it. onCreate reads the day from the
 * intent as epoch milliseconds, loads any stored PeriodInfo for that key into the text field, and
 * sets up a banner ad that loads after the container is first laid out. The save button writes the
 * note back under the same key and returns the text to the caller before finishing.
 */
package com.solberix.tracker.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.PeriodInfo;

import java.util.Date;

public class NoteActivity extends BaseActivity implements View.OnClickListener {

    EditText noteEt;
    TrackerDataBase trackerDataBase;
    PeriodInfo mPeriodInfo;
    private AdView adView;
    private FrameLayout adContainerView;
    private boolean initialLayoutComplete = false;
    /**
     * Defaults to the current moment and is replaced by the intent's day in onCreate. Its
     * millisecond value, as a string, is the database key for both the lookup and the save, so the
     * two always refer to the same row.
     */
    Date selectedDate = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        changeStatusBarColor(getResources().getColor(R.color.note_pade_activity));
        noteEt = findViewById(R.id.noteEt);
        trackerDataBase = new TrackerDataBase(this);

        if (getIntent() != null) {

            // The extra must be a decimal string of epoch milliseconds. Long.parseLong throws
            // NumberFormatException on anything else, including a missing extra.
            Long timeStampMillis = Long.parseLong(getIntent().getStringExtra("selectedDate"));
            selectedDate = new Date(timeStampMillis);
            mPeriodInfo = trackerDataBase.getSelectedPeriodInfo("" + selectedDate.getTime());
        }
        // A day with no stored row, or a row whose note is null, leaves the field empty.
        if (mPeriodInfo != null && mPeriodInfo.getNote() != null) {
            noteEt.setText(mPeriodInfo.getNote());
        }


        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adContainerView.addView(adView);
        // The listener stays registered and fires on each layout pass. The flag lets only the
        // first pass load the banner, once the container has a size on screen.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;
                    loadBanner();
                }
            }
        });
    }

    private void loadBanner() {

        adView.setAdUnitId(getString(R.string.bannar_id_admob));

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest =
                new AdRequest.Builder().build();


        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp for the adaptive size. For example, 1080 px
        // at density 3.0 gives 360, and the cast drops any fraction.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;

            case R.id.saveBtn:

                // Builds a fresh PeriodInfo holding only the date key and the note.
                // updateOrInsertNoteValue chooses between updating and inserting the row for that
                // key.
                PeriodInfo periodInfo = new PeriodInfo();
                periodInfo.setDate("" + selectedDate.getTime());
                periodInfo.setNote(noteEt.getText().toString());
                TrackerDataBase trackerDataBase = new TrackerDataBase(this);
                trackerDataBase.updateOrInsertNoteValue(periodInfo);

                Intent returnIntent = new Intent();
                // The caller receives the saved text under "result" with RESULT_OK. The back
                // button finishes without setting a result.
                returnIntent.putExtra("result", noteEt.getText().toString());
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
        }
    }


}
