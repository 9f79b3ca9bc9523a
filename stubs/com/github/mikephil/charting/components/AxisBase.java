/* Stand-in for MPAndroidChart (not the real library): the settings an axis draws its grid lines and labels with. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    private final Chart mChart;
    private int mTextColor = Color.BLACK;
    private float mTextSize = 10f;
    private int mGridColor = Color.LTGRAY;
    private float mGridLineWidth = 1f;
    private boolean mShowSpecificLabelPositions;
    private float[] mSpecificLabelPositions = new float[0];
    private IAxisValueFormatter mValueFormatter = (value, axis) -> formatForRange(value);

    protected AxisBase(Chart chart) {
        mChart = chart;
    }

    /**
     * Default label: grouped digits and as many decimals as the range of the axis's data needs,
     * read from the chart when asked. A range of 5000 gives 0 decimals, 50 gives 1, 0.02 gives 4.
     */
    private String formatForRange(float value) {
        float[] range = mChart.getAxisRange(this);
        int decimals = Math.max(0, 2 - (int) Math.floor(Math.log10(range[1] - range[0])));
        return new DecimalFormat(decimals > 0 ? "#,##0." + "0".repeat(decimals) : "#,##0").format(value);
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /** In dp. */
    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    /** In dp. */
    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public boolean isShowSpecificLabelPositions() {
        return mShowSpecificLabelPositions;
    }

    public void setShowSpecificLabelPositions(boolean show) {
        mShowSpecificLabelPositions = show;
    }

    public float[] getSpecificLabelPositions() {
        return mSpecificLabelPositions;
    }

    public void setSpecificLabelPositions(float[] positions) {
        mSpecificLabelPositions = positions;
    }
}
