/* Stand-in for MPAndroidChart (not the real library): the list of data sets of one kind. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<?>> {

    private final List<T> mDataSets = new ArrayList<>();

    public ChartData() {
    }

    public ChartData(T dataSet) {
        mDataSets.add(dataSet);
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }
}
