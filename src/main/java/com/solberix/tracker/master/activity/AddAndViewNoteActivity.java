/*
 * Shows one day's log for a period tracker: a horizontal calendar picks the day, and future days
 * get only the note area while today and past days also get a symptom list. fillData builds the
 * fixed category list and adapter, then fillOtherDetails reloads the chosen day. That reload has
 * two sources: a BackgroundTask that reports back through onComplete, and a database row that
 * fills the temperature, weight and note views. Symptom taps insert or delete rows keyed by the
 * selected day's millisecond value as a string. Note, temperature and weight taps open editor
 * screens, sometimes behind an interstitial ad, and onActivityResult writes their results back. A
 * banner ad loads after the first layout.
 */
package com.solberix.tracker.master.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solberix.tracker.master.R;
import com.solberix.tracker.master.adapter.SymptomsAndOtherDataListAdapter;
import com.solberix.tracker.master.dataLoader.BackgroundTask;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.mInterface.OnBackgroundListener;
import com.solberix.tracker.master.mInterface.OnRecyclerViewItemClick;
import com.solberix.tracker.master.model.CategoryModel;
import com.solberix.tracker.master.model.PeriodInfo;
import com.solberix.tracker.master.model.Subcategory;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.utility.Singleton;
import com.solberix.tracker.master.utility.Utility;
import com.solberix.tracker.master.view.DateItemClickListener;
import com.solberix.tracker.master.view.HorizontalCalender;
import com.solberix.tracker.master.view.fastscroll.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click handler for the layout rows, its adapter's item listener and the
 * background task's completion listener.
 */
public class AddAndViewNoteActivity extends BaseActivity implements View.OnClickListener, OnRecyclerViewItemClick, OnBackgroundListener {
    /**
     * Database access for period info and symptom rows; created once in onCreate.
     */
    TrackerDataBase trackerDataBase;
    SharedPrefs prefs;
    ProgressBar progressBar;
    /**
     * Replaced on every fillOtherDetails call, so it always reflects the last day looked up, or
     * null if that day has no row.
     */
    PeriodInfo mPeriodInfo;
    FastScrollRecyclerView mRecyclerView;
    TextView noteTv, noteTwoTv, tempTv, weightTv;
    HorizontalCalender horizontalCalender;
    /**
     * The day every read and write keys on; stored and passed on as "" + getTime(), the
     * millisecond value as a decimal string.
     */
    Date selectedDate;
    /**
     * The screen to open next. Kept as a field because the ad-dismiss callback may start it later
     * than the click that built it.
     */
    Intent mIntent;
    /**
     * Request codes that onActivityResult uses to tell which editor returned.
     */
    private final int LAUNCH_CODE_NOTE = 1;
    private final int LAUNCH_CODE_TEMP = 2;
    private final int LAUNCH_CODE_WEIGHT = 3;
    SymptomsAndOtherDataListAdapter symptomsAndOtherDataListAdapter;
    /**
     * Category list shown by the adapter; rebuilt by fillData and reassigned in onComplete.
     */
    List<CategoryModel> symptomsCategoryList = new ArrayList<>();
    GridLayoutManager gridLayoutManager;
    /**
     * Set when a load succeeds and cleared when the ad is shown or a load fails, so non-null means
     * loaded and not yet shown.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * -1 means no interstitial has been requested yet. After that it cycles between 0 and 1 (see
     * launchActivity).
     */
    int adCounter = -1;
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Request code of the pending launch. It is read both by launchActivity and by the ad-dismiss
     * callback, and matched in onActivityResult.
     */
    int launchCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_and_view_note);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        trackerDataBase = new TrackerDataBase(this);
        prefs = new SharedPrefs(this);
        progressBar = findViewById(R.id.progrssBar);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Only a starting value; fillOtherDetails replaces it with the database row for the
        // selected day.
        mPeriodInfo = Singleton.getInstance().getPeriodInfo();

        noteTv = findViewById(R.id.noteTv);
        noteTwoTv = findViewById(R.id.noteTwoTv);
        tempTv = findViewById(R.id.tempTv);
        weightTv = findViewById(R.id.weightTv);

        horizontalCalender = findViewById(R.id.horizontal_calendar);
        // Must be set before fillData runs below, since fillData and fillOtherDetails both read
        // selectedDate.
        selectedDate = Singleton.getInstance().getSelectedDate();
        horizontalCalender.initialize(new DateItemClickListener() {
            @Override
            public void onDateClick(Date selectedGivenDate) {
                selectedDate = selectedGivenDate;

                // A day later than the value Utility.getCurrentDateWithSpecificFormat returns
                // hides the symptom scroll area and shows only the note area; today or any earlier
                // day gets the reverse.
                if (selectedDate.getTime() > Utility.getCurrentDateWithSpecificFormat().getTime()) {
                    findViewById(R.id.nestedScrollView).setVisibility(View.GONE);
                    findViewById(R.id.noteRelativeLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.noteRelativeLayout).setVisibility(View.GONE);
                    findViewById(R.id.nestedScrollView).setVisibility(View.VISIBLE);
                }
                // Reloads the saved symptoms, temperature, weight and note for the newly picked
                // day.
                fillOtherDetails();
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });

        // A grid with one span, so each category takes a full row.
        gridLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        fillData();

        // The posted task runs on the thread that created the Handler. After 700 ms it shows the
        // interstitial held statically by CalendarWithCustomRowActivity, but only if that ad
        // reports it is loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CalendarWithCustomRowActivity.mInterstitialAd != null && CalendarWithCustomRowActivity.mInterstitialAd.isAdLoaded()) {
                    CalendarWithCustomRowActivity.mInterstitialAd.show();
                }
            }
        }, 700);

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainerView.addView(adView);
        // The listener is never removed and fires on every layout pass; the initialLayoutComplete
        // flag limits it to one banner load.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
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
        // The ad unit id comes from a string resource, and the size is computed from the screen
        // width.
        adView.setAdUnitId(getString(R.string.bannar_id_admob));
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to density-independent units, truncating. For example, 1080 px at
        // density 2.625 gives 411.43, which is stored as 411.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the banner resume its ad activity along with the screen.
        if (adView != null) {
            adView.resume();
        }
    }

    private boolean initialLayoutComplete = false;

    @Override
    public void onDestroy() {
        // Destroys the banner before the activity's own teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar home button acts like the back key, and the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sets today as the selected day and scrolls the calendar strip to it.
            case R.id.backToTodayBtn:
                selectedDate = Utility.getCurrentDateWithSpecificFormat();
                horizontalCalender.scrollToDate(selectedDate);
                break;
            // Both note rows open the same note editor.
            case R.id.noteLayout:
            case R.id.noteLayoutTwo:
                mIntent = new Intent(this, NoteActivity.class);
                mIntent.putExtra("selectedDate", "" + selectedDate.getTime());
                // launchCode is set before launchActivity because launchActivity passes it on, and
                // the ad-dismiss callback may read it later.
                launchCode = LAUNCH_CODE_NOTE;
                launchActivity();
                break;
            case R.id.tempLayout:
                mIntent = new Intent(this, TemperatureActivity.class);
                mIntent.putExtra("selectedDate", "" + selectedDate.getTime());
                launchCode = LAUNCH_CODE_TEMP;
                launchActivity();
                break;
            case R.id.weightLayout:
                mIntent = new Intent(this, WeightActivity.class);
                mIntent.putExtra("selectedDate", "" + selectedDate.getTime());
                launchCode = LAUNCH_CODE_WEIGHT;
                launchActivity();
                break;
        }
    }

    /**
     * Builds the category list synchronously on the calling thread, attaches a new adapter, sets
     * which layout is visible, then loads the day's data.
     */
    void fillData() {

        // No wait is needed before the list exists, so the progress bar is hidden at once.
        progressBar.setVisibility(View.GONE);

        // A fresh list on each call, so calling fillData again does not duplicate categories.
        symptomsCategoryList = new ArrayList<>();

        CategoryModel categoryModel;
        ArrayList<Subcategory> subcategoryItemList;

        // Each category is created with an empty name and named just after. Each Subcategory gets
        // a label, an icon resource, its category's name and false. The list order is the display
        // order: 3, 14, 13, 8 and 4 items, 42 in all.
        categoryModel = new CategoryModel("");
        subcategoryItemList = new ArrayList<>();
        categoryModel.setCategoryName("Sexual activity");

        subcategoryItemList.add(new Subcategory("Unprotected sex", R.drawable.ic_unprotected, "Sexual activity", false));
        subcategoryItemList.add(new Subcategory("Protected sex", R.drawable.ic_protected, "Sexual activity", false));
        subcategoryItemList.add(new Subcategory("Kissing", R.drawable.ic_kissing, "Sexual activity", false));

        categoryModel.setSubcategoryItemList(subcategoryItemList);
        symptomsCategoryList.add(categoryModel);

        categoryModel = new CategoryModel("");
        subcategoryItemList = new ArrayList<>();
        categoryModel.setCategoryName("Symptoms");

        subcategoryItemList.add(new Subcategory("Feel good", R.drawable.ic_feel_good, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Abdominal", R.drawable.ic_abdominal, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Tender breasts", R.drawable.ic_pain, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Low back pain", R.drawable.ic_back_pain, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Bloating", R.drawable.ic_bloating, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Headache", R.drawable.ic_headache, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Acne", R.drawable.ic_acne, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Nausea", R.drawable.ic_nausea, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Fatigue", R.drawable.ic_fatigue, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Insomnia", R.drawable.ic_insomnia, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Constipation", R.drawable.ic_constipation, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Diarrhea", R.drawable.ic_diarrhea, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Gas", R.drawable.ic_gass, "Symptoms", false));
        subcategoryItemList.add(new Subcategory("Spotting", R.drawable.ic_spotting, "Symptoms", false));

        categoryModel.setSubcategoryItemList(subcategoryItemList);
        symptomsCategoryList.add(categoryModel);


        categoryModel = new CategoryModel("");
        subcategoryItemList = new ArrayList<>();
        categoryModel.setCategoryName("Moods");

        subcategoryItemList.add(new Subcategory("Normal", R.drawable.ic_normal, "Moods", false));
        subcategoryItemList.add(new Subcategory("Angry", R.drawable.ic_angry, "Moods", false));
        subcategoryItemList.add(new Subcategory("Happy", R.drawable.ic_happy, "Moods", false));
        subcategoryItemList.add(new Subcategory("In love", R.drawable.ic_in_love, "Moods", false));
        subcategoryItemList.add(new Subcategory("Depressed", R.drawable.ic_depressed, "Moods", false));
        subcategoryItemList.add(new Subcategory("Emotional", R.drawable.ic_emotional, "Moods", false));
        subcategoryItemList.add(new Subcategory("Exhausted", R.drawable.ic_exhausted, "Moods", false));
        subcategoryItemList.add(new Subcategory("Anxious", R.drawable.ic_anxious, "Moods", false));
        subcategoryItemList.add(new Subcategory("Sad", R.drawable.ic_sad, "Moods", false));
        subcategoryItemList.add(new Subcategory("Worried", R.drawable.ic_worried, "Moods", false));
        subcategoryItemList.add(new Subcategory("Stressed", R.drawable.ic_stressed, "Moods", false));
        subcategoryItemList.add(new Subcategory("Tense", R.drawable.ic_tense, "Moods", false));
        subcategoryItemList.add(new Subcategory("Ill", R.drawable.ic_ill, "Moods", false));

        categoryModel.setSubcategoryItemList(subcategoryItemList);
        symptomsCategoryList.add(categoryModel);


        categoryModel = new CategoryModel("");
        subcategoryItemList = new ArrayList<>();
        categoryModel.setCategoryName("Vaginal discharge");

        subcategoryItemList.add(new Subcategory("Dry", R.drawable.ic_dry, "Vaginal discharge", false));
        subcategoryItemList.add(new Subcategory("Sticky", R.drawable.ic_sticky, "Vaginal discharge", false));
        subcategoryItemList.add(new Subcategory("Creamy", R.drawable.ic_creamy, "Vaginal discharge", false));
        subcategoryItemList.add(new Subcategory("Watery", R.drawable.ic_watery, "Vaginal discharge", false));
        subcategoryItemList.add(new Subcategory("Egg-white", R.drawable.ic_egg, "Vaginal discharge", false));
        subcategoryItemList.add(new Subcategory("Unusual", R.drawable.ic_unusual, "Vaginal discharge", false));
        subcategoryItemList.add(new Subcategory("Position cervix", R.drawable.ic_position_cervix, "Vaginal discharge", false));
        subcategoryItemList.add(new Subcategory("Texture", R.drawable.ic_texture, "Vaginal discharge", false));

        categoryModel.setSubcategoryItemList(subcategoryItemList);
        symptomsCategoryList.add(categoryModel);

        categoryModel = new CategoryModel("");
        subcategoryItemList = new ArrayList<>();
        categoryModel.setCategoryName("Lochia");

        subcategoryItemList.add(new Subcategory("Red", R.drawable.ic_red_lochia, "Lochia", false));
        subcategoryItemList.add(new Subcategory("Brownish/pink", R.drawable.ic_pink_lochia, "Lochia", false));
        subcategoryItemList.add(new Subcategory("Yellowish/whitish", R.drawable.ic_yellowish, "Lochia", false));
        subcategoryItemList.add(new Subcategory("None", R.drawable.ic_none, "Lochia", false));

        categoryModel.setSubcategoryItemList(subcategoryItemList);
        symptomsCategoryList.add(categoryModel);

        // Passing this as the listener sends item taps to onItemClick.
        symptomsAndOtherDataListAdapter = new SymptomsAndOtherDataListAdapter(this, symptomsCategoryList, this);
        mRecyclerView.setAdapter(symptomsAndOtherDataListAdapter);

        // Same visibility rule as onDateClick, applied here for the day the screen opened on.
        if (selectedDate.getTime() > Utility.getCurrentDateWithSpecificFormat().getTime()) {
            findViewById(R.id.nestedScrollView).setVisibility(View.GONE);
            findViewById(R.id.noteRelativeLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noteRelativeLayout).setVisibility(View.GONE);
            findViewById(R.id.nestedScrollView).setVisibility(View.VISIBLE);
        }

        fillOtherDetails();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK updates a view, so a cancelled editor leaves the shown values as they
        // were.
        if (requestCode == LAUNCH_CODE_NOTE) {
            if (resultCode == RESULT_OK) {
                // The note editor returns its text in the "result" extra; it fills both note
                // views.
                String result = data.getStringExtra("result");
                noteTv.setText(result);
                noteTwoTv.setText(result);

                // An empty note hides both note views; any other text shows them.
                if (result.isEmpty()) {
                    noteTv.setVisibility(View.GONE);
                    noteTwoTv.setVisibility(View.GONE);
                } else {
                    noteTv.setVisibility(View.VISIBLE);
                    noteTwoTv.setVisibility(View.VISIBLE);
                }
            }
        } else if (requestCode == LAUNCH_CODE_TEMP) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                // The returned string is shown as given, with no unit suffix added here, unlike
                // fillOtherDetails.
                tempTv.setText(result);
            }
        } else if (requestCode == LAUNCH_CODE_WEIGHT) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                weightTv.setText(result);
            }
        }
    }

    /**
     * Reloads everything tied to selectedDate. Symptom selections come through the background
     * task, and the other fields come from one database row.
     */
    void fillOtherDetails() {

        // Filters the category list against the saved symptoms for this day and reports back
        // through onComplete, which posts the adapter refresh to the UI thread.
        new BackgroundTask(this, symptomsCategoryList,
                "" + selectedDate.getTime(), this).filterCategoryItems();

        // Looks up the row by the same millisecond string used when saving; it is null when the
        // day has nothing stored.
        mPeriodInfo = trackerDataBase.getSelectedPeriodInfo("" + selectedDate.getTime());
        // The views are cleared first so a day without a row does not keep the previous day's
        // values. Note visibility is only ever set to visible here.
        tempTv.setText("");
        noteTv.setText("");
        noteTwoTv.setText("");
        weightTv.setText("");
        if (mPeriodInfo != null) {

            // The stored value in the unit chosen in prefs is shown with its suffix; for example,
            // a Celsius value "36.6" shows as "36.6°C". A null or empty value leaves the cleared
            // text.
            if (prefs.isTemperatureUnitCelsius()) {
                if (mPeriodInfo.getTemperatureInCelsius() != null && !mPeriodInfo.getTemperatureInCelsius().isEmpty()) {
                    tempTv.setText(mPeriodInfo.getTemperatureInCelsius() + "°C");
                }
            } else {
                if (mPeriodInfo.getTemperatureInFahrenheit() != null && !mPeriodInfo.getTemperatureInFahrenheit().isEmpty()) {
                    tempTv.setText(mPeriodInfo.getTemperatureInFahrenheit() + "°F");
                }
            }

            // Same rule for weight; for example, a stored "60" in kilograms shows as "60 KG".
            if (prefs.isWeightUnitKG()) {
                if (mPeriodInfo.getWeightInKG() != null && !mPeriodInfo.getWeightInKG().isEmpty()) {
                    weightTv.setText(mPeriodInfo.getWeightInKG() + " KG");
                }
            } else {
                if (mPeriodInfo.getWeightInLB() != null && !mPeriodInfo.getWeightInLB().isEmpty()) {
                    weightTv.setText(mPeriodInfo.getWeightInLB() + " LB");
                }
            }


            // The note is shown in both note views only when it is non-empty.
            if (mPeriodInfo.getNote() != null && !mPeriodInfo.getNote().isEmpty()) {
                noteTv.setText(mPeriodInfo.getNote());
                noteTwoTv.setText(mPeriodInfo.getNote());
                noteTv.setVisibility(View.VISIBLE);
                noteTwoTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(Subcategory subcategory, int position, Date selectedDate) {
        // Reads the item's selection state after the tap. A selected item adds a symptom row for
        // the day, and an unselected one deletes it. The key uses this activity's selectedDate
        // field, not the date parameter.
        if (subcategory.isSelected()) {

            trackerDataBase.insertTblPeriodSymptoms(subcategory, "" + this.selectedDate.getTime());
        } else {

            trackerDataBase.deletePeriodSymptoms(subcategory, "" + this.selectedDate.getTime());
        }
    }

    @Override
    public void onComplete(List<CategoryModel> symptomsCategoryList) {

        // Keeps the list the task returned, then redraws the adapter on the UI thread, since this
        // may be called from another thread.
        this.symptomsCategoryList = symptomsCategoryList;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception during the redraw is logged and swallowed rather than ending
                    // the screen.
                    symptomsAndOtherDataListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Utility.logCatMsg("Exception " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads asynchronously; the field stays unchanged until one of the callbacks below runs.
        InterstitialAd.load(this, getString(R.string.interstitial_id_admob), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // Dismissing the ad is what opens the pending screen when launchActivity
                        // showed an ad instead of starting it directly.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Opens the screen chosen by the click that triggered the ad.
                                // mIntent and launchCode must still hold that click's values.
                                startActivityForResult(mIntent, launchCode);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad shows, so the same ad object is never
                                // shown twice, and the next show waits for a new load.
                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Stays null on failure, so launchActivity falls back to starting the
                        // screen without an ad.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Rotates ads across taps. The first tap starts a load and opens the screen directly. The
     * second shows the loaded ad, or opens directly if none is ready. The third starts a new load
     * and opens directly. The fourth shows, and so on.
     */
    private void launchActivity() {
        // First tap ever: the counter moves from -1 to 0, and the screen opens while the ad loads
        // in the background.
        if (adCounter == -1) {
            adCounter = adCounter + 1;
            loadInterstitialAd();
            startActivityForResult(mIntent, launchCode);
        } else if (adCounter == 0) {
            // Counter 0 becomes 1; this is the tap that may show an ad.
            adCounter = adCounter + 1;
            if (mInterstitialAd != null) {
                // The screen is not started here. It is opened by onAdDismissedFullScreenContent,
                // using the mIntent and launchCode set just before this call.
                showAdAfterWait();
            } else {
                startActivityForResult(mIntent, launchCode);
            }
        } else {
            // Counter 1 becomes 2. Since 2 % 2 is 0, the counter resets to 0 and a new ad is
            // loaded, so the next tap is a showing tap again.
            adCounter = adCounter + 1;
            if (adCounter % 2 == 0) {
                adCounter = 0;
                loadInterstitialAd();
            }
            startActivityForResult(mIntent, launchCode);
        }
    }

    /**
     * Shows a loading dialog, then after 1700 ms dismisses it and shows the interstitial; the ad's
     * dismiss callback opens the pending screen.
     */
    private void showAdAfterWait() {
        // The dialog's content is inflated with no parent, because the dialog supplies its own
        // window.
        AlertDialog loadingDialog = new AlertDialog.Builder(this)
                .setView(LayoutInflater.from(this).inflate(R.layout.loading_ad_layout, null))
                .create();
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen finished or destroyed during the wait neither dismisses nor shows anything.
                if (isFinishing() || isDestroyed()) return;
                loadingDialog.dismiss();
                // Shows the ad stored in the field when this delayed task runs, not when the wait
                // started.
                mInterstitialAd.show(AddAndViewNoteActivity.this);
            }
        }, 1700);
    }
}
