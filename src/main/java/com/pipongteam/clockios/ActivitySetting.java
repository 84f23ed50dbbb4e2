package com.pipongteam.clockios;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ios.clock.iphone_apple.R;

/**
 * The settings screen. The app names no setting yet, so it has a title and Back.
 */
public class ActivitySetting extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
