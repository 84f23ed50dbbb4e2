package app.alarm.model;

import java.util.ArrayList;

/**
 * The sleep schedule, stored as JSON under "sleep". Only the hour and minute of bedtime and wakeup
 * count.
 */
public class AlarmData {
    public boolean enabled;
    public boolean snooze;
    public boolean vibrate;
    public String sound = "";
    public long bedtime;
    public long wakeup;
    public ArrayList<Integer> days = new ArrayList<>();
}
