package com.pipongteam.clockios;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.alarm.data.AlarmData;
import app.alarm.ui.AddAlarmFragment;
import ios.clock.iphone_apple.R;

import java.util.ArrayList;

/**
 * Adds or edits one alarm. The "data" extra is the alarm to edit; without it a new one is made.
 */
public class ActivityAddAlarm extends FragmentActivity {
    public AlarmData alarmData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alarmData = (AlarmData) getIntent().getSerializableExtra("data");
        if (alarmData == null) {
            alarmData = new AlarmData(-1, true, true, getString(R.string.alarm), "", new ArrayList<Integer>(), System.currentTimeMillis(), -1L);
        }
        if (savedInstanceState == null) {
            showFragment(new AddAlarmFragment(), false);
        }
    }

    // Replaces the shown fragment, so AddAlarmFragment's view is made again on return and shows
    // what the other screens wrote into alarmData.
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
