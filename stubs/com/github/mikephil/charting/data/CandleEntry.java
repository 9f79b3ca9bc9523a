/* Stand-in for MPAndroidChart (not the real library): one candle; its y is the close. */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float mHigh;
    private final float mLow;
    private final float mOpen;

    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, close);
        mHigh = high;
        mLow = low;
        mOpen = open;
    }

    public float getHigh() {
        return mHigh;
    }

    public float getLow() {
        return mLow;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return getY();
    }
}
