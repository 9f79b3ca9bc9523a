/* Stand-in for MPAndroidChart (not the real library): the entries, colour and axis shared by every kind of data set. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> mEntries;
    private int mColor = Color.BLACK;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    /** The label would name the set in a legend, which this stand-in does not draw. */
    public DataSet(List<T> entries, String label) {
        mEntries = entries;
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        mAxisDependency = axisDependency;
    }

    // This stand-in draws no values and no highlights, so these switches change nothing.

    public void setDrawValues(boolean enabled) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
    }
}
