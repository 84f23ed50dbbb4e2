/*
 * Checks, under Robolectric, what happens when a saved alarm fires and how the next ring time is
 * worked out. The first test saves two alarms and a volume, schedules one, and fires it through
 * the shadow AlarmManager. It then reads back the ring stream, the media player, the vibrator,
 * storage and the next scheduled alarm. The second test gives AlarmUtils.getNextTime a ring time
 * that has already begun.
 */
package com.pipongteam.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.pipongteam.clockios.service.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.alarm.data.AlarmData;
import app.alarm.util.AlarmUtils;
import app.storage.AlarmStorage;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest extends ClockTestBase {

    @Test
    public void ringsAtTheSavedVolumeVibratesSwitchesAOneTimeAlarmOffAndSetsTheNext() {
        // An empty repeat list makes this a one-time alarm, which the test expects to find saved
        // as disabled after it rings.
        AlarmData once = new AlarmData(1, true, true, "Once", "content://media/internal/audio/media/2", new ArrayList<Integer>(), at(6, 0), -1L);
        once.vibrate = true;
        AlarmData daily = new AlarmData(2, true, true, "Daily", "", new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7)), at(9, 0), -1L);
        AlarmStorage.saveAlarms(context, new ArrayList<>(Arrays.asList(once, daily)));
        // The saved volume is 3 while setUpDevice sets the ring stream to 5, so reading 3 back
        // shows the receiver applied the saved value.
        AlarmStorage.preferences(context).edit().putInt("volume", 3).apply();
        AlarmReceiver.scheduleAlarm(context, once);
        ArrayList<MediaPlayer> players = new ArrayList<>();
        // The receiver makes its own player, so players are caught as they are created; index 0 is
        // the first one made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // scheduled(1) finds the pending intent held for id 1; idle then runs the work the
        // receiver posted, before anything is asserted.
        shadowOf(context.getSystemService(AlarmManager.class)).fireAlarm(scheduled(1));
        idle();

        assertEquals(3, context.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(DataSource.toDataSource(once.sound), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
        assertTrue(shadowOf(context.getSystemService(Vibrator.class)).isVibrating());
        // Index 0 is the one-time alarm because it was saved first.
        assertFalse(AlarmStorage.loadAlarms(context).get(0).enabled);
        assertFirstRing(scheduled(2).triggerAtTime, 9, 0);
    }

    @Test
    public void aRingTimeThatHasBegunMovesToTheNextMatchingDay() {
        Calendar now = Calendar.getInstance();
        // The ring time is now with seconds and milliseconds kept, so the minute has already begun
        // and must not ring today.
        AlarmData alarm = new AlarmData(1, true, true, "", "", new ArrayList<Integer>(), now.getTimeInMillis(), -1L);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // For example, now 14:37:25.400 gives an expected 14:37:00.000 on the next day.
        Calendar expected = (Calendar) now.clone();
        expected.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(expected.getTimeInMillis(), AlarmUtils.getNextTime(alarm));

        alarm.repeatDays.add(now.get(Calendar.DAY_OF_WEEK));
        // With today's weekday as the only repeat day, the next match is a week away: 1 + 6 = 7
        // days.
        expected.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(expected.getTimeInMillis(), AlarmUtils.getNextTime(alarm));
    }
}
