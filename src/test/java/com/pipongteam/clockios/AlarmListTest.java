/*
 * Drives the main screen and the add and edit screens through clicks, then checks the rows shown,
 * the saved alarms and the trigger time set for each id. Row 0 of the list is always the sleep
 * alarm, so ordinary alarms start at row 1. Helpers such as startMain, click, row, scheduled and
 * assertFirstRing come from ClockTestBase.
 */
package com.pipongteam.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pipongteam.clockios.service.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.alarm.data.AlarmData;
import app.alarm.ui.AddAlarmFragment;
import app.alarm.ui.SoundFragment;
import app.storage.AlarmStorage;
import ios.clock.iphone_apple.R;

/**
 * Robolectric runs the activities, views and AlarmManager calls on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest extends ClockTestBase {

    // Saved and set: id 1 at 08:00 and id 2 at 06:00, so the list reads sleep, 06:00, 08:00.
    public void seedAlarms() {
        ArrayList<AlarmData> alarms = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            alarms.add(new AlarmData(id, true, true, "Alarm " + id, "", new ArrayList<Integer>(), at(10 - 2 * id, 0), -1L));
            // Ids start at 1, so id - 1 is the alarm just added; each is set before saving.
            AlarmReceiver.scheduleAlarm(context, alarms.get(id - 1));
        }
        AlarmStorage.saveAlarms(context, alarms);
    }

    public static AddAlarmFragment form(ActivityAddAlarm activity) {
        return (AddAlarmFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public ActivityAddAlarm openAddScreen() {
        startMain();
        click(main.findViewById(R.id.im_add));
        return opened(ActivityAddAlarm.class);
    }

    @Test
    public void addsAnAlarmThroughTheTitleRepeatAndSoundScreens() {
        ActivityAddAlarm add = openAddScreen();
        // Old value 0 and new 7; only the new value is checked, so hour 7 and minute 30 give the
        // 07:30 asserted below.
        form(add).onValueChange(form(add).hourPicker, 0, 7);
        form(add).onValueChange(form(add).minutePicker, 0, 30);

        click(add.findViewById(R.id.rl_title));
        ((EditText) add.findViewById(R.id.ed_title)).setText("Gym");
        click(add.findViewById(R.id.tv_back));
        assertEquals("Gym", text(add.findViewById(R.id.tv_title)));

        click(add.findViewById(R.id.rl_repeat));
        // Wednesday is tapped before Monday, yet the text reads "Mon Wed", in Monday-to-Sunday
        // order.
        click(add.findViewById(R.id.rl_4));
        click(add.findViewById(R.id.rl_2));
        click(add.findViewById(R.id.tv_cancel));
        assertEquals("Mon Wed", text(add.findViewById(R.id.tv_repeat)));

        click(add.findViewById(R.id.rl_sound));
        // Row 1 of the device sounds is picked; the check needs the sound to start playing.
        click(row(add, R.id.rv_sound, 1));
        assertTrue(((SoundFragment) add.getSupportFragmentManager().findFragmentById(android.R.id.content)).ringtone.isPlaying());
        // vibrate starts false in a new alarm, so one tap makes it true.
        click(add.findViewById(R.id.ic_ena_vib));
        click(add.findViewById(R.id.tv_cancel));
        assertEquals("Beacon", text(add.findViewById(R.id.tv_sound)));

        // A new alarm starts with snooze on, so this tap turns it off.
        click(add.findViewById(R.id.ic_ena_snooze));
        click(add.findViewById(R.id.tv_save));
        returnFrom(add);

        // Row 1, right after the sleep row, since this is the only ordinary alarm.
        assertEquals("07:30", text(row(main, R.id.rv_alarm, 1).findViewById(R.id.tv_time)));
        AlarmData saved = AlarmStorage.loadAlarms(context).get(0);
        // The first alarm in an empty store is given id 1.
        assertEquals(1, saved.id);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(saved.timeMillis);
        // Seconds must be 0, so the ring falls exactly on the minute.
        assertEquals(0, time.get(Calendar.SECOND));
        assertEquals("Gym", saved.title);
        assertEquals(Arrays.asList(2, 4), saved.repeatDays);
        assertEquals("content://media/internal/audio/media/2", saved.sound);
        assertTrue(saved.vibrate);
        assertFalse(saved.snoozeEnabled);
        // The first ring has to be at 07:30 on a Monday or Wednesday.
        assertFirstRing(scheduled(1).triggerAtTime, 7, 30, Calendar.MONDAY, Calendar.WEDNESDAY);
    }

    @Test
    public void cancelAddsNothing() {
        ActivityAddAlarm add = openAddScreen();
        click(add.findViewById(R.id.tv_cancel));
        returnFrom(add);
        // Only the sleep row is left.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_alarm)).getAdapter().getItemCount());
        assertTrue(AlarmStorage.loadAlarms(context).isEmpty());
    }

    @Test
    public void repeatDaysRunMondayToSundayWhicheverIsPickedFirst() {
        ActivityAddAlarm add = openAddScreen();
        click(add.findViewById(R.id.rl_repeat));
        click(add.findViewById(R.id.rl_8));
        click(add.findViewById(R.id.rl_2));
        // Sunday (1) was picked before Monday (2), but the list keeps Monday-to-Sunday order, so
        // Sunday comes last.
        assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.SUNDAY), add.alarmData.repeatDays);
        assertEquals(View.VISIBLE, add.findViewById(R.id.im_sun).getVisibility());
        // A second tap on the same day removes it and hides its check.
        click(add.findViewById(R.id.rl_8));
        assertEquals(Arrays.asList(Calendar.MONDAY), add.alarmData.repeatDays);
        assertEquals(View.GONE, add.findViewById(R.id.im_sun).getVisibility());
    }

    @Test
    public void editKeepsTheIdAndPlaceAndSetsTheNewTime() {
        seedAlarms();
        startMain();
        // Row 2 is 08:00, id 1, below 06:00.
        click(row(main, R.id.rv_alarm, 2));
        ActivityAddAlarm edit = opened(ActivityAddAlarm.class);
        assertEquals(1, edit.alarmData.id);
        form(edit).onValueChange(form(edit).minutePicker, 0, 15);
        click(edit.findViewById(R.id.tv_save));
        returnFrom(edit);

        // 08:15 still sorts after 06:00, so the row and the stored index (1) stay the same.
        assertEquals("08:15", text(row(main, R.id.rv_alarm, 2).findViewById(R.id.tv_time)));
        assertEquals(1, AlarmStorage.loadAlarms(context).get(1).id);
        assertFirstRing(scheduled(1).triggerAtTime, 8, 15);
    }

    @Test
    public void deletesFromTheEditScreenAndFromTheListsEditMode() {
        seedAlarms();
        startMain();
        click(row(main, R.id.rv_alarm, 2));
        ActivityAddAlarm edit = opened(ActivityAddAlarm.class);
        // Deleting id 1 leaves only id 2 stored, now first.
        click(edit.findViewById(R.id.rl_delete));
        returnFrom(edit);
        assertNull(scheduled(1));
        assertEquals(2, AlarmStorage.loadAlarms(context).get(0).id);

        click(main.findViewById(R.id.tv_edit));
        assertEquals("Cancel", text(main.findViewById(R.id.tv_edit)));
        // In edit mode the sleep row still shows no delete control, while an ordinary row swaps
        // its switch for one.
        assertEquals(View.GONE, row(main, R.id.rv_alarm, 0).findViewById(R.id.rl_delete).getVisibility());
        assertEquals(View.GONE, row(main, R.id.rv_alarm, 1).findViewById(R.id.im_ena).getVisibility());
        click(row(main, R.id.rv_alarm, 1).findViewById(R.id.rl_delete));
        assertNull(scheduled(2));
        assertTrue(AlarmStorage.loadAlarms(context).isEmpty());
        // Only the sleep row remains after the last ordinary alarm is deleted.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_alarm)).getAdapter().getItemCount());
    }

    @Test
    public void theSwitchSavesAndCancelsOrSetsTheAlarm() {
        seedAlarms();
        startMain();
        // No repeat days reads as "Never".
        assertEquals("Never", text(row(main, R.id.rv_alarm, 1).findViewById(R.id.tv_repeat)));
        assertEquals(View.GONE, row(main, R.id.rv_alarm, 0).findViewById(R.id.im_ena).getVisibility());
        click(row(main, R.id.rv_alarm, 1).findViewById(R.id.im_ena));
        ImageView enable = row(main, R.id.rv_alarm, 1).findViewById(R.id.im_ena);
        assertEquals(R.drawable.switch_off, shadowOf(enable.getDrawable()).getCreatedFromResId());
        // Saved in the list's order, 06:00 (id 2) first.
        assertFalse(AlarmStorage.loadAlarms(context).get(0).enabled);
        // Switching off cancels the alarm set for id 2.
        assertNull(scheduled(2));

        click(enable);
        assertTrue(AlarmStorage.loadAlarms(context).get(0).enabled);
        // Switching back on sets it again for the next 06:00.
        assertFirstRing(scheduled(2).triggerAtTime, 6, 0);
    }
}
