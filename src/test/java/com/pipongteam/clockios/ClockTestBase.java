/*
 * Shared harness for the Robolectric tests. Before each test it registers a fake media store with
 * two internal sounds, makes any media source playable, and sets the ring volume to 5. Helpers
 * start MainActivity, drain the main looper after each action, open a screen MainActivity started
 * for a result, and hand that result back. Others build today's times and check ring times against
 * the alarms the shadow AlarmManager holds. For one screen, opened must come before returnFrom:
 * the first peeks at the started-for-result request and the second consumes it.
 */
package com.pipongteam.clockios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the app as a person would: MainActivity, the screens it starts for a result, and a device
 * with two alarm sounds.
 */
public abstract class ClockTestBase {
    public Context context = RuntimeEnvironment.getApplication();
    public MainActivity main;

    // The host's media store, as RingtoneManager reads it.
    public static class MediaStoreRows extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            // Only URIs containing "internal" get rows, so ids 1 and 2 map to Radar and Beacon;
            // any other query returns an empty cursor.
            String[] titles = uri.toString().contains("internal") ? new String[]{"Radar", "Beacon"} : new String[0];
            for (int id = 1; id <= titles.length; id++) {
                Object[] row = new Object[projection.length];
                for (int column = 0; column < row.length; column++) {
                    // Every column other than _id gets the title, whatever the projection asks
                    // for; for example, id 1 fills each such column with Radar.
                    row[column] = projection[column].equals("_id") ? (Object) id : titles[id - 1];
                }
                rows.addRow(row);
            }
            return rows;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUpDevice() {
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        // Each source reports a 1000 ms duration and no preparation delay, so players can be
        // prepared and started on any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A known starting volume of 5 lets tests tell a saved volume apart from the default.
        context.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    public MainActivity startMain() {
        main = Robolectric.setupActivity(MainActivity.class);
        idle();
        return main;
    }

    public static void idle() {
        // Clicks and results post work to the main looper; running it here makes their effects
        // visible before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        // Fails the test when no click listener handled the click.
        assertTrue(view.performClick());
        idle();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // Opens the screen that MainActivity last started for a result.
    public <T extends Activity> T opened(Class<T> type) {
        // Peek leaves the request queued so returnFrom can still take it.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    // Hands a finished screen's result back to MainActivity.
    public void returnFrom(Activity done) {
        assertTrue(done.isFinishing());
        // Get removes the request, pairing it with the screen being closed.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    // Today at hour:minute.
    public static long at(int hour, int minute) {
        // Seconds and milliseconds stay as they are now; at(6, 0) called at 14:37:25 gives
        // 06:00:25 today, which may be in the past.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    // Checks that a ring time is the first moment after now at hour:minute:00 on one of the days,
    // or on any day when none is given.
    public static void assertFirstRing(long ring, int hour, int minute, Integer... days) {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ring);
        assertTrue(ring > now);
        assertEquals(hour * 60 + minute, calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
        assertEquals(0, calendar.get(Calendar.SECOND));
        // earlier 0 is the ring day itself, which must be after now. Each of the seven days before
        // it that matches must be at or before now, so no matching day was still ahead. For
        // example, with a Tuesday 06:15 ring and days 2 to 7, Monday 06:15 must already have
        // passed.
        for (int earlier = 0; earlier < 8; earlier++) {
            if (days.length == 0 || Arrays.asList(days).contains(calendar.get(Calendar.DAY_OF_WEEK))) {
                assertTrue(earlier == 0 ? calendar.getTimeInMillis() > now : calendar.getTimeInMillis() <= now);
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    // The alarm AlarmManager holds for this id, or null.
    public ShadowAlarmManager.ScheduledAlarm scheduled(int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Matches the "id" extra of the saved intent; the default of -1 means an intent
            // without an id never matches ids 0 and up.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == id) {
                return alarm;
            }
        }
        return null;
    }
}
