/* Stand-in for MPAndroidChart (not the real library): the chart's legend, which this stand-in never draws. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
