/*
 * Holds the stopwatch state and a two-tab bar that puts a fresh alarm list or stopwatch fragment
 * into fl_content. The alarm tab is opened on first launch, and each tap recolors both tabs.
 */
package com.pipongteam.clockios;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.alarm.ui.AlarmListFragment;
import app.alarm.ui.StopwatchFragment;
import app.alarm.util.StopwatchState;
import ios.clock.iphone_apple.R;

/**
 * The launcher: the alarm list first, and a tab bar to switch between it and the stopwatch.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    // Held here so a running or paused stopwatch outlives its fragment.
    public StopwatchState stopwatchState = new StopwatchState();
    /**
     * Kept so onClick can tell which tab was tapped and color both.
     */
    public TextView alarmTab, stopwatchTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        alarmTab = findViewById(R.id.tv_tab_alarm);
        alarmTab.setOnClickListener(this);
        stopwatchTab = findViewById(R.id.tv_tab_stopwatch);
        stopwatchTab.setOnClickListener(this);
        // Only on first creation; after a recreation the fragment manager brings back the shown
        // fragment.
        if (savedInstanceState == null) {
            onClick(alarmTab);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap makes a new fragment, even for the tab already shown; stopwatch timing survives
        // because it lives in stopwatchState.
        Fragment fragment = v == alarmTab ? new AlarmListFragment() : new StopwatchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
        // The tapped tab gets c_selected, the other gray.
        alarmTab.setTextColor(v == alarmTab ? getResources().getColor(R.color.c_selected) : Color.GRAY);
        stopwatchTab.setTextColor(v == stopwatchTab ? getResources().getColor(R.color.c_selected) : Color.GRAY);
    }
}
