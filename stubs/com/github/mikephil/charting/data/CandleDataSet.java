/* Stand-in for MPAndroidChart (not the real library): candles, each a body from open to close and a shadow from high to low. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {

    private float mShadowWidth = 1f;
    private int mShadowColor = Color.BLACK;
    private int mIncreasingColor = Color.BLACK;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.FILL;
    private int mDecreasingColor = Color.BLACK;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    private int mNeutralColor = Color.BLACK;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    /** In dp; also the outline width of stroked bodies. */
    public float getShadowWidth() {
        return mShadowWidth;
    }

    public void setShadowWidth(float width) {
        mShadowWidth = width;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    /** Increasing when close > open, decreasing when close < open, neutral otherwise. */
    public int getBodyColor(CandleEntry entry) {
        if (entry.getClose() > entry.getOpen()) {
            return mIncreasingColor;
        }
        return entry.getClose() < entry.getOpen() ? mDecreasingColor : mNeutralColor;
    }

    public Paint.Style getBodyPaintStyle(CandleEntry entry) {
        if (entry.getClose() > entry.getOpen()) {
            return mIncreasingPaintStyle;
        }
        return entry.getClose() < entry.getOpen() ? mDecreasingPaintStyle : Paint.Style.FILL;
    }
}
