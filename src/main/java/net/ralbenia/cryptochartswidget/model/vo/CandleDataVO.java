/*
 * Mutable holder for one chart candle: its time, its open, close, high and low prices and two
 * volumes. Each field is filled through its setter one at a time, so a new instance reads zero for
 * any field not yet set. The getters return exactly what was stored, with no derivation.
 */
package net.ralbenia.cryptochartswidget.model.vo;

/**
 * One candle of the chart. The time is in seconds.
 */
public class CandleDataVO {
    private long time;
    private float open;
    private float close;
    private float high;
    private float low;
    private float volumefrom;
    private float volumeto;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public void setVolumefrom(float volumefrom) {
        this.volumefrom = volumefrom;
    }

    public float getVolumeto() {
        return volumeto;
    }

    public void setVolumeto(float volumeto) {
        this.volumeto = volumeto;
    }
}
