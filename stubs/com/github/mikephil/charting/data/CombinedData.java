/* Stand-in for MPAndroidChart (not the real library): the bar, candle and line data drawn together by a CombinedChart. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {

    private BarData mBarData;
    private CandleData mCandleData;
    private LineData mLineData;

    public void setData(BarData data) {
        mBarData = data;
    }

    public void setData(CandleData data) {
        mCandleData = data;
    }

    public void setData(LineData data) {
        mLineData = data;
    }

    /** Every data set, in drawing order: bars, then candles, then lines on top. */
    public List<DataSet<?>> getDataSets() {
        List<DataSet<?>> dataSets = new ArrayList<>();
        for (ChartData<?> data : new ChartData<?>[] {mBarData, mCandleData, mLineData}) {
            if (data != null) {
                dataSets.addAll(data.getDataSets());
            }
        }
        return dataSets;
    }
}
