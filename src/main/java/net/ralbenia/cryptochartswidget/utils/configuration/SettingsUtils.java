/*
 * Builds the ChartSettings for one widget from its stored preferences, which PreferencesUtils
 * returns as string values that are parsed here into numbers, enums and indicators. The
 * periodicity string is split into a time unit and an aggregation factor. getLimitValueFromStr
 * then turns the zoom duration into a number of points. A dark mode flag chooses between light and
 * dark color resources. Grid, background and text colors are kept as resource ids, while the other
 * colors are resolved to color ints through ContextCompat. The class holds no state, only
 * constants and static methods.
 */
package net.ralbenia.cryptochartswidget.utils.configuration;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.preference.ChartWidgetPreferences;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.settings.ChartTypeEnum;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.model.settings.LabelSizeEnum;
import net.ralbenia.cryptochartswidget.model.settings.PeriodicityEnum;
import net.ralbenia.cryptochartswidget.model.settings.TimeFormatEnum;
import net.ralbenia.cryptochartswidget.model.utils.IndicatorUtils;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.utils.charts.MiscUtils;
import net.ralbenia.cryptochartswidget.utils.charts.PeriodUtils;

public class SettingsUtils {
    /**
     * Rotation for axis labels in degrees, applied to every settings object built here.
     */
    private static final float LABEL_ROTATION_ANGLE = 45;

    private static final int MIN_HEIGHT_FOR_LABEL_ROTATION = 265;

    /**
     * Each preference value is cast to String, and the numeric ones go through Integer.parseInt,
     * so a non-numeric width, height, refresh interval or opacity throws NumberFormatException.
     */
    public static ChartSettings getSettings(Context context, int widgetId, WidgetType widgetType) {

        ChartWidgetPreferences chartWidgetPreferences = PreferencesUtils.getPreferences(context, widgetId, widgetType);


        String periodString = (String) chartWidgetPreferences.getPeriodicityPref().getValue();
        // The periodicity preference has the form unit, underscore, aggregation. A value such as
        // "HOUR_4" gives aggregation 4 here and the string "histohour" on the next line. A value
        // with no underscore throws ArrayIndexOutOfBoundsException.
        int aggregation = Integer.parseInt(periodString.split("_")[1]);
        String periodicityStr = "histo" + periodString.split("_")[0].toLowerCase();
        PeriodicityEnum periodicity = PeriodicityEnum.fromString(periodicityStr);

        String cryptoCurrency =  (String) chartWidgetPreferences.getCryptoCurrencyPref().getValue();
        String fiatCurrency =  (String) chartWidgetPreferences.getDisplayCurrencyPref().getValue();

        int width = Integer.parseInt((String) chartWidgetPreferences.getWidthPref().getValue());
        int height = Integer.parseInt((String) chartWidgetPreferences.getHeightPref().getValue());
        int refreshInterval = Integer.parseInt((String) chartWidgetPreferences.getRefreshIntervalPref().getValue());

        List<Indicator> studies = IndicatorUtils.parseTools((String) chartWidgetPreferences.getToolsPref().getValue());

        ChartTypeEnum chartType = ChartTypeEnum.fromString((String) chartWidgetPreferences.getChartTypePref().getValue());

        final TimeFormatEnum timeFormat =
                TimeFormatEnum.fromString((String) chartWidgetPreferences.getTimeFormatPref().getValue());

        final int opacity = Integer.parseInt((String) chartWidgetPreferences.getOpacityPref().getValue());

        final LabelSizeEnum labelSizeEnum = LabelSizeEnum.fromString((String) chartWidgetPreferences.getLabelSizePref().getValue());
        final int labelSize;
        // SMALL maps to text size 10 and LARGE to 16. Any other value falls to the default of 12.
        switch (labelSizeEnum) {
            case SMALL:
                labelSize = 10;
                break;
            case LARGE:
                labelSize = 16;
                break;
            default:
                labelSize = 12;
                break;
        }
        // A width of 900 or more gets a 10 dp margin and anything narrower gets 5 dp. The next
        // line converts that dp value to pixels for this context's density.
        int separatorsMargins = width >= 900 ? 10 : 5;

        separatorsMargins = MiscUtils.convertDpToPixel(context, separatorsMargins);

        //Compute number of points from the zoom value selected.
        int zoomMinutes = PeriodUtils.getMinutesFromPeriodStr((String) chartWidgetPreferences.getLimitPref().getValue());
        // The limit is the number of points that fit in the zoom window at the chosen unit and
        // aggregation.
        int nbPoints = getLimitValueFromStr(zoomMinutes, aggregation, periodicity);
        //If dark mode
        final int bgcolor, textUIColor,
                gridColor, increasingColor, decreasingColor, neutralColor,
                candleShadowColor, bollingerColor, volumeColor, linePriceColor, linePriceShadowColor;

        // parseBoolean returns true only for "true", ignoring case. Any other string, including
        // null, selects the light palette.
        boolean darkMode = Boolean.parseBoolean((String) chartWidgetPreferences.getDarkModePref().getValue());
        bgcolor = darkMode ? R.color.colorWidgetBackgroundDark : R.color.colorWidgetBackgroundLight;
        textUIColor = darkMode ? R.color.colorWidgetTextDark : R.color.colorWidgetTextLight;

        gridColor = darkMode ? R.color.grid_dark : R.color.grid_light;
        increasingColor = darkMode ? R.color.variation_positive_dark : R.color.variation_positive_light;
        decreasingColor = darkMode ? R.color.variation_negative_dark : R.color.variation_negative_light;
        neutralColor = darkMode ? R.color.variation_neutral_dark : R.color.variation_neutral_light;
        candleShadowColor = darkMode ? R.color.candle_shadow_dark : R.color.candle_shadow_light;
        bollingerColor = darkMode ? R.color.bollinger_dark : R.color.bollinger_light;
        volumeColor = darkMode ? R.color.volume_dark : R.color.volume_light;
        linePriceColor = darkMode ? R.color.price_line_dark : R.color.price_line_light;
        linePriceShadowColor = darkMode ? R.color.price_line_shadow_dark : R.color.price_line_shadow_light;

        String exchange = (String) chartWidgetPreferences.getExchangePref().getValue();

        final ChartSettings chartSettings = new ChartSettings();

        chartSettings.setHeight(height);
        chartSettings.setWidth(width);
        chartSettings.setAggregate(aggregation);
        chartSettings.setFromSymbol(cryptoCurrency);
        chartSettings.setLimit(nbPoints);
        chartSettings.setToSymbol(fiatCurrency);
        chartSettings.setPeriodicty(periodicity);
        chartSettings.setRefreshInterval(refreshInterval);
        chartSettings.setOpacity(opacity);
        chartSettings.setZoomMinutes(zoomMinutes);

        chartSettings.setTextSize(labelSize);
        chartSettings.setSeparatorsMargins(separatorsMargins);

        chartSettings.setChartType(chartType);
        chartSettings.setExchange(exchange);
        chartSettings.setTimeFormat(timeFormat);
        // Grid, background and text colors are stored as resource ids, so the reader must resolve
        // them. The colors below are resolved to ARGB ints now, using this context's resources.
        chartSettings.setGridColorId(gridColor);
        chartSettings.setBackgroundColorId(bgcolor);
        chartSettings.setTextColorId(textUIColor);
        chartSettings.setIncreasingColor(ContextCompat.getColor(context, increasingColor));
        chartSettings.setDecreasingColor(ContextCompat.getColor(context, decreasingColor));
        chartSettings.setNeutralColor(ContextCompat.getColor(context, neutralColor));
        chartSettings.setCandleShadowColor(ContextCompat.getColor(context, candleShadowColor));
        chartSettings.setBollingerColor(ContextCompat.getColor(context, bollingerColor));
        chartSettings.setVolumeColor(ContextCompat.getColor(context, volumeColor));
        chartSettings.setPriceLineColor(ContextCompat.getColor(context, linePriceColor));
        chartSettings.setPriceLineShadowColor(ContextCompat.getColor(context, linePriceShadowColor));

        // The study list is reset to a new empty list before the loop, so addStudy always appends
        // to a fresh list and never to one left over.
        chartSettings.setStudies(new ArrayList<>());

        for (Indicator study : studies) {
            chartSettings.addStudy(study);
        }

        chartSettings.setLabelRotation(LABEL_ROTATION_ANGLE);

        return chartSettings;
    }

    /**
     * Converts a zoom window to a point count by dividing the zoom minutes by the minutes one
     * point covers, which is the unit length times the aggregation. Integer division drops any
     * remainder. For example, a zoom of 1440 with HISTO_HOUR and aggregation 4 gives 1440 / (60 *
     * 4) = 6 points. A zoom of 90 with HISTO_HOUR and aggregation 1 gives 1 point.
     */
    public static int getLimitValueFromStr(int zoomMins, int aggregation, PeriodicityEnum periodicity) {
        int periodMins = 0;
        switch (periodicity) {
            case HISTO_MINUTE:
                periodMins = 1;
                break;
            case HISTO_HOUR:
                periodMins = 60;
                break;
            case HISTO_DAY:
                periodMins = 1440;
                break;
            default:
                break;
        }
        return zoomMins / (periodMins * aggregation);
    }
}
