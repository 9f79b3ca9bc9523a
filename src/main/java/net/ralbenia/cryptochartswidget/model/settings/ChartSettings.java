/*
 * Holds one chart's configuration as a mutable bean: size, the symbol pair and exchange, data
 * request values (limit, aggregate, periodicity), chart type, display options, colors, a reference
 * date and a list of indicator studies. Every field has a plain getter and setter with no
 * validation, so zero, negative or null values pass through unchanged. The studies list starts
 * null and only exists once addStudy creates it or setStudies supplies one. toString prints only
 * part of this state.
 */
package net.ralbenia.cryptochartswidget.model.settings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartSettings
{
    /**
     * Width and height are stored exactly as given. Nothing here checks their range or unit.
     */
    private int height;
    private int width;

    private String fromSymbol;
    private String toSymbol;

    /**
     * Limit and aggregate are plain ints that start at 0 and are never checked.
     */
    private int limit;
    private int aggregate;

    /**
     * Holds the periodicity as an enum. Its getName and toString yield the lowercase form, such as
     * histohour, and that is what appears in toString below.
     */
    private PeriodicityEnum periodicty;

    /**
     * Stays null until setStudies or addStudy runs. It may hold any Indicator subclass, kept in
     * insertion order, and duplicates are allowed.
     */
    private List<Indicator> studies;

    private ChartTypeEnum chartType;

    /**
     * Starts at 0, like every int field here. No unit or lower bound is enforced.
     */
    private int refreshInterval;
    /**
     * The explicit 0 is also the int default, so a fresh instance reports 0 until setZoomMinutes
     * runs.
     */
    private int zoomMinutes = 0;
    private float labelRotation;
    private int opacity;
    private int textSize;
    private int separatorsMargins;
    private String exchange;
    private TimeFormatEnum timeFormat;

    /**
     * The color fields are plain unchecked ints. toString leaves all of them out, along with
     * exchange and referenceDate.
     */
    private int backgroundColorId;
    private int textColorId;
    private int gridColorId;
    private int increasingColor;
    private int decreasingColor;
    private int neutralColor;
    private int candleShadowColor;
    private int bollingerColor;
    private int volumeColor;
    private int priceLineColor;
    private int priceLineShadowColor;

    /**
     * Stays null until setReferenceDate runs. The caller's Date object itself is stored, so later
     * changes to that object show up here.
     */
    private Date referenceDate;

    public void setAggregate(int aggregate)
    {
        this.aggregate = aggregate;
    }

    public void setBackgroundColorId(int backgroundColorId)
    {
        this.backgroundColorId = backgroundColorId;
    }

    public void setBollingerColor(int bollingerColor)
    {
        this.bollingerColor = bollingerColor;
    }

    public void setCandleShadowColor(int candleShadowColor)
    {
        this.candleShadowColor = candleShadowColor;
    }

    public void setChartType(ChartTypeEnum chartType)
    {
        this.chartType = chartType;
    }

    public void setDecreasingColor(int decreasingColor)
    {
        this.decreasingColor = decreasingColor;
    }

    public void setExchange(String exchange)
    {
        this.exchange = exchange;
    }

    public void setFromSymbol(String fromSymbol)
    {
        this.fromSymbol = fromSymbol;
    }

    public void setGridColorId(int gridColorId)
    {
        this.gridColorId = gridColorId;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setIncreasingColor(int increasingColor)
    {
        this.increasingColor = increasingColor;
    }

    public void setLabelRotation(float labelRotation)
    {
        this.labelRotation = labelRotation;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public void setNeutralColor(int neutralColor)
    {
        this.neutralColor = neutralColor;
    }

    public void setOpacity(int opacity)
    {
        this.opacity = opacity;
    }

    public void setPeriodicty(PeriodicityEnum periodicty)
    {
        this.periodicty = periodicty;
    }

    public void setPriceLineColor(int priceLineColor)
    {
        this.priceLineColor = priceLineColor;
    }

    public void setPriceLineShadowColor(int priceLineShadowColor)
    {
        this.priceLineShadowColor = priceLineShadowColor;
    }

    public void setReferenceDate(Date referenceDate)
    {
        this.referenceDate = referenceDate;
    }

    public void setRefreshInterval(int refreshInterval)
    {
        this.refreshInterval = refreshInterval;
    }

    public void setSeparatorsMargins(int separatorsMargins)
    {
        this.separatorsMargins = separatorsMargins;
    }

    /**
     * Keeps the caller's list reference, so later addStudy calls append to that same list. Passing
     * null makes the next addStudy start a fresh ArrayList.
     */
    public void setStudies(List<Indicator> studies)
    {
        this.studies = studies;
    }

    public void setTextColorId(int textColorId)
    {
        this.textColorId = textColorId;
    }

    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

    public void setTimeFormat(TimeFormatEnum timeFormat)
    {
        this.timeFormat = timeFormat;
    }

    public void setToSymbol(String toSymbol)
    {
        this.toSymbol = toSymbol;
    }

    public void setVolumeColor(int volumeColor)
    {
        this.volumeColor = volumeColor;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setZoomMinutes(int zoomMinutes)
    {
        this.zoomMinutes = zoomMinutes;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    public String getFromSymbol()
    {
        return fromSymbol;
    }

    public String getToSymbol()
    {
        return toSymbol;
    }

    public int getLimit()
    {
        return limit;
    }

    public int getAggregate()
    {
        return aggregate;
    }

    public PeriodicityEnum getPeriodicty()
    {
        return periodicty;
    }

    /**
     * Returns the stored list itself, or null when no studies were ever set or added.
     */
    public List<Indicator> getStudies()
    {
        return studies;
    }

    public ChartTypeEnum getChartType()
    {
        return chartType;
    }

    public int getRefreshInterval()
    {
        return refreshInterval;
    }

    public int getZoomMinutes()
    {
        return zoomMinutes;
    }

    public float getLabelRotation()
    {
        return labelRotation;
    }

    public int getOpacity()
    {
        return opacity;
    }

    public int getTextSize()
    {
        return textSize;
    }

    public int getSeparatorsMargins()
    {
        return separatorsMargins;
    }

    public String getExchange()
    {
        return exchange;
    }

    public TimeFormatEnum getTimeFormat()
    {
        return timeFormat;
    }

    public int getBackgroundColorId()
    {
        return backgroundColorId;
    }

    public int getTextColorId()
    {
        return textColorId;
    }

    public int getGridColorId()
    {
        return gridColorId;
    }

    public int getIncreasingColor()
    {
        return increasingColor;
    }

    public int getDecreasingColor()
    {
        return decreasingColor;
    }

    public int getNeutralColor()
    {
        return neutralColor;
    }

    public int getCandleShadowColor()
    {
        return candleShadowColor;
    }

    public int getBollingerColor()
    {
        return bollingerColor;
    }

    public int getVolumeColor()
    {
        return volumeColor;
    }

    public Date getReferenceDate()
    {
        return referenceDate;
    }

    public int getPriceLineColor()
    {
        return priceLineColor;
    }

    public int getPriceLineShadowColor()
    {
        return priceLineShadowColor;
    }

    /**
     * The ArrayList is created on first use, so this may be called before any setStudies. After
     * setStudies, the indicator goes into the caller's list instead.
     */
    public void addStudy(final Indicator indicator)
    {
        if (studies == null)
        {
            studies = new ArrayList<>();
        }
        studies.add(indicator);
    }

    @Override
    public String toString()
    {
        // Builds a one-line brace-wrapped summary; for example, height 200 and width 300 start it
        // as "{height=>200, width=>300". Periodicity HISTO_DAY appears as ", periodictyhistoday".
        // The studies are printed through the list's toString, and none of the shown Indicator
        // classes override toString.
        return "{" +
                "height=>" + height +
                ", width=>" + width +
                ", fromSymbol=>" + fromSymbol +
                ", toSymbol=>" + toSymbol +
                ", limit=>" + limit +
                ", aggregate=>" + aggregate +
                ", periodicty" + periodicty +
                ", studies" + studies +
                ", chartType=>" + chartType +
                ", refreshInterval=>" + refreshInterval +
                ", zoomMinutes=>" + zoomMinutes +
                ", labelRotation=>" + labelRotation +
                ", opacity=>" + opacity +
                ", textSize=>" + textSize +
                ", separatorsMargins=>" + separatorsMargins +
                ", timeFormat=>" + timeFormat +
                "}";
    }
}
