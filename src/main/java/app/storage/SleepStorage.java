package app.storage;

import android.content.Context;

import com.google.gson.Gson;

import app.alarm.model.AlarmData;

import java.util.Calendar;

/**
 * Loads the sleep schedule.
 */
public class SleepStorage {

    // The schedule saved under "sleep", or when none is saved a default one: off, bedtime 23:00,
    // wake-up 07:00, every day.
    public static AlarmData loadSchedule(Context context) {
        String json = AlarmStorage.preferences(context).getString("sleep", "");
        if (!json.isEmpty()) {
            return new Gson().fromJson(json, AlarmData.class);
        }
        AlarmData sleep = new AlarmData();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        sleep.bedtime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        sleep.wakeup = calendar.getTimeInMillis();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            sleep.days.add(day);
        }
        return sleep;
    }
}
