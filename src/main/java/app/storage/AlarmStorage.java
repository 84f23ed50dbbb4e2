package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.alarm.data.AlarmData;
import ios.clock.iphone_apple.R;

import java.util.ArrayList;

/**
 * Keeps the alarms as JSON under "alarms" in the "preferences" file.
 */
public class AlarmStorage {

    public static ArrayList<AlarmData> loadAlarms(Context context) {
        String json = preferences(context).getString("alarms", "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<AlarmData>>() {
        }.getType());
    }

    public static void saveAlarms(Context context, ArrayList<AlarmData> alarms) {
        preferences(context).edit().putString("alarms", new Gson().toJson(alarms)).apply();
    }

    // The sleep alarm that heads the list, built from the saved sleep schedule. Its groupId of 0
    // keeps it out of saveAlarms.
    public static AlarmData loadDraftAlarm(Context context) {
        app.alarm.model.AlarmData sleep = SleepStorage.loadSchedule(context);
        AlarmData draft = new AlarmData(0, sleep.enabled, sleep.snooze, context.getString(R.string.sleep_alarm), sleep.sound, sleep.days, sleep.wakeup, 0L);
        draft.vibrate = sleep.vibrate;
        return draft;
    }

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }
}
