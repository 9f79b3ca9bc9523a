/* Stand-in for MPAndroidChart (not the real library): the horizontal axis, labelled below the chart. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.charts.Chart;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private float mLabelRotationAngle;

    public XAxis(Chart chart) {
        super(chart);
    }

    /** Labels are always drawn below the chart, the only position there is. */
    public void setPosition(XAxisPosition position) {
    }

    /** In degrees, clockwise. */
    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }
}
