/*
 * Describes a moving-average study as an Indicator with one period and one color value.
 */
package net.ralbenia.cryptochartswidget.model.settings;

import java.io.Serializable;

public class MAIndicator extends Indicator implements Serializable
{
    private int period;
    private int colorId;

    public void setColorId(int colorId)
    {
        this.colorId = colorId;
    }

    public void setPeriod(int period)
    {
        this.period = period;
    }

    public int getPeriod()
    {
        return period;
    }

    public int getColorId()
    {
        return colorId;
    }

    public MAIndicator()
    {
        //Default constructor
    }

    /**
     * Period 50 gives the name "MA (50)". The no-argument constructor instead leaves name and type
     * null until setters run.
     */
    public MAIndicator(final int period,
                       final int colorId)
    {
        super(IndicatorType.MA.getName() + " (" + period + ")", IndicatorType.MA, true);
        this.period = period;
        this.colorId = colorId;
    }
}
