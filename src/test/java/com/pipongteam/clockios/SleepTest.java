/*
 * Tests the sleep schedule screen. It opens from the list's first row with default times, and
 * shows the duration and goal status as times are picked. Done saves the days, switches, sound,
 * wake-up time and volume, updates the list and schedules id 0. Cancel leaves the stored schedule
 * untouched. pick opens a time field's TimePickerDialog, sets the hour and minute and confirms.
 */
package com.pipongteam.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pipongteam.clockios.custom.ViewDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.alarm.model.AlarmData;
import app.storage.AlarmStorage;
import app.storage.SleepStorage;
import ios.clock.iphone_apple.R;

@RunWith(RobolectricTestRunner.class)
public class SleepTest extends ClockTestBase {

    public static void pick(Activity activity, int timeId, int hour, int minute) {
        click(activity.findViewById(timeId));
        // The latest dialog is the one the click on the time field just opened.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theListsFirstRowOpensTheDefaultSchedule() {
        startMain();
        click(row(main, R.id.rv_alarm, 0));
        ActivitySleep sleep = opened(ActivitySleep.class);
        assertEquals("23:00", text(sleep.findViewById(R.id.tv_time_bedtime)));
        assertEquals("07:00", text(sleep.findViewById(R.id.tv_time_wakeup)));
        assertEquals("8 hr 0 min", text(sleep.findViewById(R.id.tv_time)));
    }

    @Test
    public void pickedTimesShowTheDurationAndWhetherItMeetsTheGoal() {
        ActivitySleep sleep = Robolectric.setupActivity(ActivitySleep.class);
        idle();
        TextView status = sleep.findViewById(R.id.tv_status);
        pick(sleep, R.id.tv_time_bedtime, 23, 30);
        pick(sleep, R.id.tv_time_wakeup, 6, 30);
        // 23:30 to 06:30 crosses midnight and gives 7 hours, which the status reports as not
        // meeting the goal.
        assertEquals("7 hr 0 min", text(sleep.findViewById(R.id.tv_time)));
        assertEquals(sleep.getString(R.string.this_schedule_not), text(status));
        assertEquals(sleep.getResources().getColor(R.color.c_selected), status.getCurrentTextColor());

        pick(sleep, R.id.tv_time_bedtime, 22, 30);
        // Moving bedtime to 22:30 gives 8 hours, which turns the status text and colour to the met
        // state.
        assertEquals("8 hr 0 min", text(sleep.findViewById(R.id.tv_time)));
        assertEquals(sleep.getString(R.string.this_schedule), text(status));
        assertEquals(Color.WHITE, status.getCurrentTextColor());
    }

    @Test
    public void doneSavesTheScheduleUpdatesTheListAndSetsTheAlarm() {
        startMain();
        click(row(main, R.id.rv_alarm, 0));
        ActivitySleep sleep = opened(ActivitySleep.class);
        ViewDay days = sleep.findViewById(R.id.vd);
        // Toggles the seventh day view; the saved days checked below are 2 to 7.
        click(days.getChildAt(6));
        click(sleep.findViewById(R.id.im_ena));
        click(sleep.findViewById(R.id.im_ena_snooze));
        click(sleep.findViewById(R.id.rl_sound));
        click(row(sleep, R.id.rv_sound, 0));
        click(sleep.findViewById(R.id.ic_ena_vib));
        // Closes the sound panel with the cancel button of the second fragment; the sound chosen
        // on row 0 still shows as Radar afterwards.
        click(sleep.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.tv_cancel));
        assertEquals("Radar", text(sleep.findViewById(R.id.tv_name_sound)));
        pick(sleep, R.id.tv_time_wakeup, 6, 15);
        SeekBar volume = sleep.findViewById(R.id.sb_volume);
        volume.setProgress(50);
        // setProgress does not end a drag, so the listener's stop handler is called by hand, as a
        // finished drag would.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        click(sleep.findViewById(R.id.tv_done));
        returnFrom(sleep);

        AlarmData saved = SleepStorage.loadSchedule(context);
        assertTrue(saved.enabled && saved.snooze && saved.vibrate);
        assertEquals("content://media/internal/audio/media/1", saved.sound);
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7), saved.days);
        // Robolectric's ring stream has 7 steps: half of it is 3.
        assertEquals(3, AlarmStorage.preferences(context).getInt("volume", -1));
        assertEquals("06:15", text(row(main, R.id.rv_alarm, 0).findViewById(R.id.tv_time)));
        // The sleep schedule is held in AlarmManager under id 0.
        assertFirstRing(scheduled(0).triggerAtTime, 6, 15, 2, 3, 4, 5, 6, 7);
    }

    @Test
    public void cancelLeavesTheSavedScheduleAsItWas() {
        AlarmData schedule = new AlarmData();
        schedule.bedtime = at(22, 0);
        schedule.wakeup = at(6, 0);
        // The schedule is stored as this exact JSON under "sleep", and the same string is compared
        // after cancelling.
        String json = new Gson().toJson(schedule);
        AlarmStorage.preferences(context).edit().putString("sleep", json).apply();
        ActivitySleep sleep = Robolectric.setupActivity(ActivitySleep.class);
        idle();
        assertEquals("22:00", text(sleep.findViewById(R.id.tv_time_bedtime)));
        pick(sleep, R.id.tv_time_bedtime, 21, 0);
        click(sleep.findViewById(R.id.tv_cancel));
        assertTrue(sleep.isFinishing());
        assertEquals(json, AlarmStorage.preferences(context).getString("sleep", ""));
    }
}
