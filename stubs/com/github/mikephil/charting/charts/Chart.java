/* Stand-in for MPAndroidChart (not the real library): the base chart view, drawn by its subclass in onDraw. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;

public abstract class Chart extends ViewGroup {

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis(this);

    public Chart(Context context) {
        super(context);
        // A ViewGroup skips onDraw unless told otherwise.
        setWillNotDraw(false);
    }

    /** {min, max} of the data the axis shows, always with max > min. */
    public abstract float[] getAxisRange(AxisBase axis);

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** Markers only show on highlight, which this stand-in does not have. */
    public void setDrawMarkers(boolean enabled) {
    }

    /** The chart has no child views. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
