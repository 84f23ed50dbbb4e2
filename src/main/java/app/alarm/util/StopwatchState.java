package app.alarm.util;

import app.alarm.model.Lap;

import java.util.ArrayList;

/**
 * The stopwatch's timing state. MainActivity holds it, so it outlives StopwatchFragment.
 */
public class StopwatchState {
    public boolean running;
    public long elapsed;
    public long accumulated;
    public long startTime;
    public long lapStart;
    public long lapAccumulated;
    public ArrayList<Lap> laps = new ArrayList<>();
}
