/* Stand-in for MPAndroidChart (not the real library): the line sets of a chart. */
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
    }

    public LineData(LineDataSet dataSet) {
        super(dataSet);
    }
}
