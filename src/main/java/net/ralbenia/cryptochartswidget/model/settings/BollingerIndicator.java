/*
 * Describes a Bollinger study as an Indicator with one period and one color value. The constructor
 * builds the display name from the period and marks the study configurable.
 */
package net.ralbenia.cryptochartswidget.model.settings;

import java.io.Serializable;

public class BollingerIndicator extends Indicator implements Serializable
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

    /**
     * Period 20 gives the name "BOLLINGER (20)". Calling setPeriod later leaves that name as it
     * was built.
     */
    public BollingerIndicator(int period, int colorId)
    {
        super(IndicatorType.BOLLINGER.getName() + " (" + period + ")", IndicatorType.BOLLINGER, true);
        this.period = period;
        this.colorId = colorId;
    }
}
