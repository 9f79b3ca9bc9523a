/*
 * Holds one period's open, high, low and close prices, its two volumes and its time, as read from
 * one entry of the response. Prices are floats, so they keep about seven significant digits. Only
 * time and the four prices have setters; the volumes are read-only here. toString prints each
 * field as name:[value], separated by commas, in declaration order.
 */
package net.ralbenia.cryptochartswidget.model.dto.cryptocompare;

/**
 * One entry of a histo response's Data array. The time is in seconds.
 */
public class CCDataDTO {

    private long time;
    private float open;
    private float high;
    private float low;
    private float close;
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

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getVolumefrom() {
        return volumefrom;
    }

    public float getVolumeto() {
        return volumeto;
    }

    @Override
    public String toString() {
        return "time:[" + time + "],open:[" + open + "],high:[" + high + "],low:[" + low + "],close:[" + close
                + "],volumefrom:[" + volumefrom + "],volumeto:[" + volumeto + "]";
    }
}
