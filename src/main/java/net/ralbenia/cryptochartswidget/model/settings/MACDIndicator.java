/*
 * Describes a MACD study as an Indicator with two periods and a color for each. The four-argument
 * constructor builds the name from both periods and marks the study configurable. The no-argument
 * constructor leaves name and type null and every int at 0, so setters must fill them in.
 */
package net.ralbenia.cryptochartswidget.model.settings;

import java.io.Serializable;

public class MACDIndicator extends Indicator implements Serializable
{
    /**
     * Neither the constructors nor the setters check that shortPeriod is below longPeriod.
     */
    private int shortPeriod;
    private int longPeriod;

    private int shortPeriodColor;
    private int longPeriodColor;

    public void setLongPeriod(int longPeriod)
    {
        this.longPeriod = longPeriod;
    }

    public void setLongPeriodColor(int longPeriodColor)
    {
        this.longPeriodColor = longPeriodColor;
    }

    public void setShortPeriod(int shortPeriod)
    {
        this.shortPeriod = shortPeriod;
    }

    public void setShortPeriodColor(int shortPeriodColor)
    {
        this.shortPeriodColor = shortPeriodColor;
    }

    public int getShortPeriod()
    {
        return shortPeriod;
    }

    public int getLongPeriod()
    {
        return longPeriod;
    }

    public int getShortPeriodColor()
    {
        return shortPeriodColor;
    }

    public int getLongPeriodColor()
    {
        return longPeriodColor;
    }

    public MACDIndicator()
    {
        //Default constructor
    }

    public MACDIndicator(final int shortPeriod,
                         final int longPeriod,
                         final int shortPeriodColor,
                         final int longPeriodColor)
    {
        // Periods 12 and 26 give the name "MACD (12, 26)". Changing the periods through setters
        // later leaves this name as built.
        super(IndicatorType.MACD.getName() + " (" + shortPeriod + ", " + longPeriod + ")",
                IndicatorType.MACD, true);
        this.shortPeriod = shortPeriod;
        this.longPeriod = longPeriod;
        this.shortPeriodColor = shortPeriodColor;
        this.longPeriodColor = longPeriodColor;
    }
}
