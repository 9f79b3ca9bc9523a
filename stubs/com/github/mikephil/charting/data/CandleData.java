/* Stand-in for MPAndroidChart (not the real library): the candle sets of a chart. */
package com.github.mikephil.charting.data;

public class CandleData extends ChartData<CandleDataSet> {

    public CandleData(CandleDataSet dataSet) {
        super(dataSet);
    }
}
