package net.ralbenia.cryptochartswidget.model.settings;

/**
 * One value of an indicator, stamped with its candle's time in seconds.
 */
public class DatasIndicator {
    private long time;
    private float value;

    public DatasIndicator(long time, float value) {
        this.time = time;
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
