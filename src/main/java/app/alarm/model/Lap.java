package app.alarm.model;

/**
 * One stopwatch lap. highlight is -1 for the shortest lap, 1 for the longest and 0 for the others.
 */
public class Lap {
    public long time;
    public int highlight;

    public Lap(long time) {
        this.time = time;
    }
}
