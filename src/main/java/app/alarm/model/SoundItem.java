package app.alarm.model;

/**
 * One alarm sound of the device.
 */
public class SoundItem {
    public String uri;
    public String name;

    public SoundItem(String uri, String name) {
        this.uri = uri;
        this.name = name;
    }
}
