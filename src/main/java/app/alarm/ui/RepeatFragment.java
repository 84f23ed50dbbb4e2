/*
 * Toggles the repeat weekdays of the alarm held by the hosting ActivityAddAlarm. Each of the seven
 * rows maps to a Calendar day constant. A tap removes that day if it is present or adds it
 * otherwise, re-sorts the list Monday to Sunday, and stores the new list on alarmData.
 * updateDayIcons hides every check icon and then shows one for each stored day. The cancel button
 * goes back.
 */
package app.alarm.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pipongteam.clockios.ActivityAddAlarm;

import ios.clock.iphone_apple.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class RepeatFragment extends Fragment implements View.OnClickListener {

    /**
     * Index 0 is Monday through index 6 Sunday, matching the switch in updateDayIcons.
     */
    public ImageView[] dayIcons;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_repeat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.rl_2).setOnClickListener(this);
        view.findViewById(R.id.rl_3).setOnClickListener(this);
        view.findViewById(R.id.rl_4).setOnClickListener(this);
        view.findViewById(R.id.rl_5).setOnClickListener(this);
        view.findViewById(R.id.rl_6).setOnClickListener(this);
        view.findViewById(R.id.rl_7).setOnClickListener(this);
        view.findViewById(R.id.rl_8).setOnClickListener(this);

        // This order must match the dayIcons indexes used by updateDayIcons.
        int[] dayIconIds = new int[]{
                R.id.im_mon,
                R.id.im_tus,
                R.id.im_wed,
                R.id.im_thu,
                R.id.im_fri,
                R.id.im_sat,
                R.id.im_sun
        };
        dayIcons=new ImageView[7];
        for (int i=0;i<7;i++){
            dayIcons[i]=view.findViewById(dayIconIds[i]);
        }

        updateDayIcons();

    }


    // Hàm click lên từng lựa chọn sẽ set lại list nhắc hẹn trong AlarmData
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else {
            // Any clicked row not listed below, which is rl_8, falls through to Sunday.
            int day=Calendar.SUNDAY;
            // Each row id maps to a Calendar day constant, with MONDAY being 2 and SUNDAY being 1.
            switch (v.getId()) {
                case R.id.rl_2:
                    day = Calendar.MONDAY;
                    break;
                case R.id.rl_3:
                    day = Calendar.TUESDAY;
                    break;
                case R.id.rl_4:
                    day = Calendar.WEDNESDAY;
                    break;
                case R.id.rl_5:
                    day = Calendar.THURSDAY;
                    break;
                case R.id.rl_6:
                    day = Calendar.FRIDAY;
                    break;
                case R.id.rl_7:
                    day = Calendar.SATURDAY;
                    break;

            }
            ActivityAddAlarm activity = (ActivityAddAlarm) getActivity();
            if (activity != null) {
                // Works on a copy, so the alarm's list is replaced in one assignment rather than
                // changed in place.
                ArrayList<Integer> days = new ArrayList<>(activity.alarmData.repeatDays);
                boolean add=true;
                for (Integer d:days){
                    // d is an Integer, so the comparison unboxes it. days.remove(d) then removes
                    // by value, not by index.
                    if (d==day){
                        days.remove(d);
                        add=false;
                        // Leaving the loop right after the removal keeps the iterator from
                        // advancing over the modified list.
                        break;
                    }
                }
                if (add){
                    days.add(day);
                }
                // For example, [SUNDAY=1, TUESDAY=3, MONDAY=2] gets keys 8, 3 and 2 and sorts to
                // Monday, Tuesday, Sunday.
                Collections.sort(days, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        // Sunday counts as 8, so it sorts last, as the rows run Monday to Sunday.
                        return (o1==Calendar.SUNDAY?8:o1)-(o2==Calendar.SUNDAY?8:o2);
                    }
                });
                activity.alarmData.repeatDays = days;
            }
            // Runs even without an activity, in which case updateDayIcons does nothing.
            updateDayIcons();
        }
    }

    //Nhận dạng và thể hiện sự lựa chọn của AlarmData
    public final void updateDayIcons() {
        ActivityAddAlarm activity = (ActivityAddAlarm) getActivity();
        if (activity != null) {
            // Hiding all icons first is what makes a just-removed day disappear.
            for(ImageView icon:dayIcons){
                icon.setVisibility(View.GONE);
            }
            for (int day : activity.alarmData.repeatDays) {
                ImageView dayIcon=null;
                switch (day) {
                    case Calendar.MONDAY:
                        dayIcon =dayIcons[0];
                        break;

                    case Calendar.TUESDAY:
                        dayIcon =dayIcons[1];
                        break;
                    case Calendar.WEDNESDAY:
                        dayIcon =dayIcons[2];
                        break;
                    case Calendar.THURSDAY:
                        dayIcon =dayIcons[3];
                        break;
                    case Calendar.FRIDAY:
                        dayIcon =dayIcons[4];
                        break;
                    case Calendar.SATURDAY:
                        dayIcon =dayIcons[5];
                        break;
                    case Calendar.SUNDAY:
                        dayIcon =dayIcons[6];
                        break;
                    // A value outside Calendar's day constants shows no icon.
                    default:
                        break;
                }
                if (dayIcon!=null){
                    dayIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
