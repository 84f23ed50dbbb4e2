package app.alarm.util;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;

import app.alarm.data.AlarmData;
import app.alarm.model.SoundItem;
import app.storage.AlarmStorage;
import ios.clock.iphone_apple.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AlarmUtils {

    // Two digits, e.g. 7 gives "07".
    public static String padTime(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    // The short day names in the list's order, e.g. [2, 4] gives "Mon Wed", or "Never" for none.
    public static String describeRepeat(ArrayList<Integer> days, Context context) {
        if (days.isEmpty()) {
            return context.getString(R.string.never);
        }
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder text = new StringBuilder();
        for (int day : days) {
            text.append(text.length() == 0 ? "" : " ").append(names[day]);
        }
        return text.toString();
    }

    // The device's alarm sounds.
    public static ArrayList<SoundItem> getSounds(Context context) {
        ArrayList<SoundItem> sounds = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();
        while (cursor.moveToNext()) {
            sounds.add(new SoundItem(manager.getRingtoneUri(cursor.getPosition()).toString(), cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)));
        }
        cursor.close();
        return sounds;
    }

    // The ring stream's maximum volume, or 10 without an AudioManager.
    public static int getMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) : 10;
    }

    // Minutes, seconds and hundredths, e.g. 12,340 ms gives "00:12.34".
    public static String formatStopwatch(long millis) {
        return String.format(Locale.US, "%02d:%02d.%02d", millis / 60000, millis / 1000 % 60, millis / 10 % 100);
    }

    // The first moment after now at the alarm's hour and minute, on one of its repeat days, or on
    // any day when it has none.
    public static long getNextTime(AlarmData alarm) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.timeMillis);
        Calendar next = Calendar.getInstance();
        long now = next.getTimeInMillis();
        next.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        while (next.getTimeInMillis() <= now
                || !alarm.repeatDays.isEmpty() && !alarm.repeatDays.contains(next.get(Calendar.DAY_OF_WEEK))) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    // Of the saved alarms and the sleep alarm, the enabled one that rings soonest, or null.
    public static AlarmData getNextAlarm(Context context) {
        ArrayList<AlarmData> alarms = AlarmStorage.loadAlarms(context);
        alarms.add(AlarmStorage.loadDraftAlarm(context));
        AlarmData next = null;
        long soonest = Long.MAX_VALUE;
        for (AlarmData alarm : alarms) {
            long time = alarm.enabled ? getNextTime(alarm) : Long.MAX_VALUE;
            if (time < soonest) {
                next = alarm;
                soonest = time;
            }
        }
        return next;
    }
}
