/* Stand-in for MPAndroidChart (not the real library): the bar sets of a chart. */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
}
