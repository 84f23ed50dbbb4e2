package app.alarm.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One alarm of the list. It travels between screens as the "data" extra. An id of -1 marks a new
 * alarm, and a groupId other than -1 marks the sleep alarm.
 */
public class AlarmData implements Serializable {
    public int id;
    public boolean enabled;
    public boolean snoozeEnabled;
    public String title;
    // A sound's uri, or "" for the default sound.
    public String sound;
    public boolean vibrate;
    // Calendar.SUNDAY (1) through Calendar.SATURDAY (7).
    public ArrayList<Integer> repeatDays;
    // Only the hour and minute count.
    public long timeMillis;
    public long groupId;

    public AlarmData(int id, boolean enabled, boolean snoozeEnabled, String title, String sound, ArrayList<Integer> repeatDays, long timeMillis, long groupId) {
        this.id = id;
        this.enabled = enabled;
        this.snoozeEnabled = snoozeEnabled;
        this.title = title;
        this.sound = sound;
        this.repeatDays = repeatDays;
        this.timeMillis = timeMillis;
        this.groupId = groupId;
    }
}
