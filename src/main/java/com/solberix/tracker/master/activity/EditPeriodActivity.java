/*
 * Lets the user edit period days on a vertical calendar of the last 36 months. onCreate sets up
 * the list and starts a background task. That task clears the shared Singleton selection map,
 * reloads the stored days from the database and builds the month list; onPostExecute then attaches
 * TestAdapter and scrolls to the newest month. Saving sets the Singleton's changed flag, writes
 * its map to the database and closes the screen.
 */
package com.solberix.tracker.master.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.adapter.TestAdapter;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.model.ModelEditPeriod;
import com.solberix.tracker.master.utility.Singleton;
import com.solberix.tracker.master.view.PCRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class EditPeriodActivity extends BaseActivity implements View.OnClickListener {
    ArrayList<Calendar> calendarList = new ArrayList<>();
    PCRecyclerView recycler_view;
    public TextView monthTv, currentDateTv;
    HashMap<Long, ModelEditPeriod> selectedPeriodDays;
    TrackerDataBase trackerDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_period);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        monthTv = findViewById(R.id.monthTv);
        currentDateTv = findViewById(R.id.currentDateTv);

        trackerDataBase = new TrackerDataBase(this);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setSpeedScale(0.5);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        // Loading runs off the main thread; the adapter is only attached once the months and
        // stored days are ready.
        new loadPeriodCalendar().execute();
    }

    // Builds the list of the last 36 months, oldest first, ending with the current month
    private void fillCalendar() {
        for (int i = 0; i < 36; i++) {
            if (i == 0) {
                calendarList.add(Calendar.getInstance());
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -i);
                // Each older month is inserted at the front, so after 36 passes index 0 is 35
                // months back and the last index is the current month.
                calendarList.add(0, calendar);
            }
        }
    }

    private void setMonthTitle(Calendar mCalendar) {
        // The title uses the full month name and a four-digit year in the default locale.
        String title = new SimpleDateFormat("MMMM yyyy").format(mCalendar.getTime());
        monthTv.setText(title);
    }

    class loadPeriodCalendar extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The Singleton's map outlives this screen, so each visit empties it and starts from
            // the stored days alone.
            Singleton.getInstance().getSelectedPeriodDays().clear();
            selectedPeriodDays = trackerDataBase.getSelectedPeriodDate(Singleton.getInstance().getSelectedPeriodDays());
            // Appends to calendarList, which this activity builds only once, so the list stays at
            // 36 months.
            fillCalendar();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            recycler_view.setAdapter(new TestAdapter(EditPeriodActivity.this, calendarList));
            // The last index is the current month, so the calendar opens on it.
            recycler_view.scrollToPosition(calendarList.size() - 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;

            case R.id.editPeriodBtn:
                // Opens a new instance of this same editor on top of the current one.
                startActivity(new Intent(this, EditPeriodActivity.class));
                break;

            case R.id.saveChangesBtn:
                // The changed flag is set before the write. The map saved is the Singleton's, not
                // the selectedPeriodDays field, which this local variable shadows.
                Singleton.getInstance().setPeriodDatesChanged(true);
                HashMap<Long, ModelEditPeriod> selectedPeriodDays =
                        Singleton.getInstance().getSelectedPeriodDays();
                trackerDataBase.insertIntoTblPeriodDate(selectedPeriodDays);
                finish();
                break;

            case R.id.currentDateTv:
                // Jumps back to the current month, the last entry in the list.
                recycler_view.scrollToPosition(calendarList.size() - 1);
                break;
        }
    }
}
