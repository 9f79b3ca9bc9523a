/* Stand-in for MPAndroidChart (not the real library): the chart's description, which this stand-in never draws. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
