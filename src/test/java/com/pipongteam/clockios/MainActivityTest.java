/*
 * Starts MainActivity and checks the alarm list's first row, switching between the alarm and
 * stopwatch tabs, and opening and closing the settings screen.
 */
package com.pipongteam.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ios.clock.iphone_apple.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ClockTestBase {

    @Test
    public void startsOnTheAlarmListAndSwitchesTabsAndOpensSettings() {
        startMain();
        assertEquals("Sleep | Wake Up", text(row(main, R.id.rv_alarm, 0).findViewById(R.id.tv_title)));

        click(main.findViewById(R.id.tv_tab_stopwatch));
        // The alarm list is gone from the view tree while the stopwatch tab is shown.
        assertNull(main.findViewById(R.id.rv_alarm));
        assertEquals("00:00.00", text(main.findViewById(R.id.tv_time)));
        click(main.findViewById(R.id.tv_tab_alarm));
        assertNotNull(main.findViewById(R.id.rv_alarm));

        click(main.findViewById(R.id.im_setting));
        // Settings is started without a request for a result, so it is read with
        // getNextStartedActivity rather than opened.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySetting.class.getName(), intent.getComponent().getClassName());
        ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class, intent).setup().get();
        click(setting.findViewById(R.id.tv_back));
        assertTrue(setting.isFinishing());
    }
}
