/*
 * Lets the user pick a cycle length in days from a ValuePicker and saves it to SharedPrefs when
 * Done is tapped; Back closes without saving. The picker holds day counts as strings, and its
 * change listener keeps selectedValue equal to the last value it reported, which is what Done
 * stores.
 */
package com.solberix.tracker.master.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.database.TrackerDataBase;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;
import com.solberix.tracker.master.view.numberPicker.OnValueChangeListener;
import com.solberix.tracker.master.view.numberPicker.ValuePicker;

import java.util.ArrayList;
import java.util.List;

public class SetCycleLengthActivity extends BaseActivity implements View.OnClickListener {
    ValuePicker periodCycleLengthPicker;
    /**
     * Equals the first picker entry, so tapping Done without moving the picker stores 16.
     */
    int selectedValue = 16;
    SharedPrefs mPrefs;
    TrackerDataBase trackerDataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_cycle_length);
        mPrefs = new SharedPrefs(this);

        periodCycleLengthPicker = findViewById(R.id.periodCycleLengthPicker);
        trackerDataBase = new TrackerDataBase(this);

        List<String> valueSet = new ArrayList<>();
        // x runs from 15 to 100 and each entry is x + 1, so the picker offers "16" to "101", 86
        // entries.
        for (int x = 15; x <= 100; x++) {
            valueSet.add("" + (x + 1));
        }
        periodCycleLengthPicker.updateValues(valueSet);

        periodCycleLengthPicker.setOnValueChangeListener(new OnValueChangeListener() {
            @Override
            public void onValueChanged(String value) {
                // Every entry is plain decimal text built by the loop above, so the parse gets a
                // whole number.
                selectedValue = Integer.parseInt(value);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btnInfo:
                cycleLengthInfoDialog();
                break;
            case R.id.doneBtn:
                // Stores whatever the listener last set; any value already saved is overwritten.
                mPrefs.setCycleLength(selectedValue);
                finish();

                break;
        }
    }

    /**
     * Shows a fixed explanation with one button that only closes the dialog; nothing is saved.
     */
    private void cycleLengthInfoDialog() {
        new AlertDialog.Builder(this)
                .setMessage("The length of your cycle is the number of days between periods \n\nA typical cycle length ranges between 23 to 35 days\n\nThis app will predict more accurate with your usage")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create()
                .show();
    }
}
