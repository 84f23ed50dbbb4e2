package com.pipongteam.clockios.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ios.clock.iphone_apple.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

/**
 * Seven day buttons, Monday to Sunday. A tap toggles its day (Calendar.SUNDAY 1 … SATURDAY 7) in
 * the list given to setDays and tells the DayResultListener.
 */
public class ViewDay extends LinearLayout implements View.OnClickListener {
    public ArrayList<Integer> days = new ArrayList<>();
    public DayResultListener dayResult;

    public ViewDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            TextView dayText = new TextView(context);
            // i % 7 + 1 runs 2 … 7 and then 1, Monday to Sunday.
            dayText.setTag(i % 7 + 1);
            dayText.setText(names[i % 7 + 1]);
            dayText.setGravity(Gravity.CENTER);
            dayText.setOnClickListener(this);
            addView(dayText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setDayResult(DayResultListener dayResult) {
        this.dayResult = dayResult;
    }

    public void setDays(ArrayList<Integer> days) {
        this.days = days;
        for (int i = 0; i < getChildCount(); i++) {
            TextView dayText = (TextView) getChildAt(i);
            dayText.setTextColor(days.contains(dayText.getTag()) ? getResources().getColor(R.color.c_selected) : Color.GRAY);
        }
    }

    @Override
    public void onClick(View v) {
        Integer day = (Integer) v.getTag();
        if (!days.remove(day)) {
            days.add(day);
        }
        dayResult.updateTimeViews();
    }

    // SleepFragment implements this with a method it already has.
    public interface DayResultListener {
        void updateTimeViews();
    }
}
