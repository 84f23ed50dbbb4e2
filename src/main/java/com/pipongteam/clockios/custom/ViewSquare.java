package com.pipongteam.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.alarm.view.ClockFace;

/**
 * The square that holds the sleep screen's clock face. SleepFragment sets its side.
 */
public class ViewSquare extends FrameLayout {
    public ClockFace clockFace;

    public ViewSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
        clockFace = new ClockFace(context);
        addView(clockFace, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
