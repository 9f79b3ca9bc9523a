/* Stand-in for MPAndroidChart (not the real library): a vertical axis, on the left or right of the chart. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.charts.Chart;

public class YAxis extends AxisBase {

    /** The axis a data set is scaled on. */
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency mAxisDependency;

    public YAxis(Chart chart, AxisDependency axisDependency) {
        super(chart);
        mAxisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
