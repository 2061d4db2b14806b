package com.solberix.tracker.master.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solberix.tracker.master.R;
import com.solberix.tracker.master.sharedPrefs.SharedPrefs;

/**
 * First-run screen. It shows the stored period and cycle lengths, lets the user change them in
 * their picker screens, and on continue marks the basic info as taken and opens the home screen.
 */
public class TakeUserPeriodInfo extends BaseActivity implements View.OnClickListener {
    TextView periodLengthTv, cycleLengthTv;
    SharedPrefs mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_user_period_info);
        changeStatusBarColor(getResources().getColor(R.color.app_background));
        mPrefs = new SharedPrefs(this);
        periodLengthTv = findViewById(R.id.periodLengthTv);
        cycleLengthTv = findViewById(R.id.cycleLengthTv);
    }

    /**
     * Refreshed on every return, so the values picked in the length screens show here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        periodLengthTv.setText(mPrefs.getPeriodLength() + " Days");
        cycleLengthTv.setText(mPrefs.getCycleLength() + " Days");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.periodLengthLayout:
                startActivity(new Intent(this, SetPeriodLengthActivity.class));
                break;
            case R.id.cycleLengthLayout:
                startActivity(new Intent(this, SetCycleLengthActivity.class));
                break;
            case R.id.continueBtn:
                mPrefs.setTakeUserBasicInfo(true);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}
