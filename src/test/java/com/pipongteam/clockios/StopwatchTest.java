/*
 * Drives the stopwatch tab through MainActivity, using real sleeps for elapsed time. It checks
 * button labels, lap rows, colours and the activity's stopwatchState through start, two laps,
 * pause, resume and reset. It also checks that switching tabs keeps the running time, the laps and
 * a paused time.
 */
package com.pipongteam.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.alarm.util.AlarmUtils;
import ios.clock.iphone_apple.R;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest extends ClockTestBase {

    public TextView button(int id) {
        return main.findViewById(id);
    }

    public TextView lapText(int position, int id) {
        return row(main, R.id.rv_stopwatch, position).findViewById(id);
    }

    @Test
    public void startLapPauseResumeAndReset() throws InterruptedException {
        startMain();
        click(button(R.id.tv_tab_stopwatch));
        click(button(R.id.tv_start));
        assertEquals("Pause", text(button(R.id.tv_start)));
        Thread.sleep(20);
        // While running, tv_reset acts as the Lap button; the sleeps give laps of about 20 and 80
        // ms, so the two rows get different colours.
        click(button(R.id.tv_reset));
        Thread.sleep(80);
        click(button(R.id.tv_reset));
        assertEquals("Lap 1", text(lapText(0, R.id.tv_title)));
        assertEquals(Color.parseColor("#67ce67"), lapText(0, R.id.tv_time).getCurrentTextColor());
        assertEquals(Color.parseColor("#eb5545"), lapText(1, R.id.tv_time).getCurrentTextColor());

        click(button(R.id.tv_start));
        assertEquals("Reset", text(button(R.id.tv_reset)));
        // The two sleeps add up to about 100 ms before the pause, so accumulated is at least 100.
        long paused = main.stopwatchState.accumulated;
        assertTrue(paused >= 100);
        click(button(R.id.tv_start));
        assertTrue(main.stopwatchState.elapsed >= paused);

        // Pause first, because tv_reset only resets while the stopwatch is stopped.
        click(button(R.id.tv_start));
        click(button(R.id.tv_reset));
        assertEquals("00:00.00", text(button(R.id.tv_time)));
        assertEquals(0, main.stopwatchState.laps.size());
        assertEquals("Lap", text(button(R.id.tv_reset)));
        assertEquals(Color.parseColor("#D3D3D3"), button(R.id.tv_reset).getCurrentTextColor());
        assertEquals("Start", text(button(R.id.tv_start)));
    }

    @Test
    public void switchingTabsKeepsTheTimeAndLaps() throws InterruptedException {
        startMain();
        click(button(R.id.tv_tab_stopwatch));
        click(button(R.id.tv_start));
        Thread.sleep(30);
        click(button(R.id.tv_reset));
        click(button(R.id.tv_tab_alarm));
        click(button(R.id.tv_tab_stopwatch));
        assertEquals("Pause", text(button(R.id.tv_start)));
        assertEquals("Lap 1", text(lapText(0, R.id.tv_title)));
        // The stopwatch kept running while the alarm tab was shown, so the time is not zero.
        assertNotEquals("00:00.00", text(button(R.id.tv_time)));

        click(button(R.id.tv_start));
        // Paused, the time is frozen, so the text formatted now must match the text shown after
        // the tab round trip.
        String shown = AlarmUtils.formatStopwatch(main.stopwatchState.elapsed);
        click(button(R.id.tv_tab_alarm));
        click(button(R.id.tv_tab_stopwatch));
        assertEquals(shown, text(button(R.id.tv_time)));
        assertEquals("Reset", text(button(R.id.tv_reset)));
    }
}
