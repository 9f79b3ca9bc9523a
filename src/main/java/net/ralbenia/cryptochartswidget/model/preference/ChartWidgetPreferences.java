/*
 * Holds a widget's complete chart settings as fifteen key/value preferences, each with its key and
 * default read from app resources. The constructor chooses defaults by widget type, treats a null
 * type as EXTENDED, and stamps the app version preference with 13. Callers reach one preference
 * either through its typed getter and setter or by its string key through getPreferenceByKey,
 * which setPreferenceValueByKey builds on. Indicator tools are stored as a single JSON string, so
 * list-valued updates go through IndicatorUtils to serialize and parse that string.
 */
package net.ralbenia.cryptochartswidget.model.preference;

import android.content.Context;
import android.text.format.DateFormat;

import java.io.Serializable;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.model.utils.IndicatorUtils;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;

/**
 * Implements Serializable for Java serialization, so the WidgetPreference objects held in the
 * fields must themselves be serializable for default serialization to succeed.
 */
public class ChartWidgetPreferences implements Serializable {

    /**
     * The constructor assigns every field a non-null WidgetPreference. getPreferenceByKey relies
     * on this when it calls getKey on each field.
     */
    private WidgetPreference chartTypePref;
    private WidgetPreference cryptoCurrencyPref;
    private WidgetPreference displayCurrencyPref;
    private WidgetPreference periodicityPref;
    private WidgetPreference limitPref;
    private WidgetPreference widthPref;
    private WidgetPreference heightPref;
    private WidgetPreference refreshIntervalPref;
    private WidgetPreference opacityPref;
    /**
     * Its value is a JSON string of the indicator list, not a List. setToolsValue writes it and
     * addTool parses it back.
     */
    private WidgetPreference toolsPref;
    private WidgetPreference labelSizePref;
    private WidgetPreference exchangePref;
    private WidgetPreference timeFormatPref;
    private WidgetPreference darkModePref;
    /**
     * The constructor sets this to "13", the same number PreferencesConverter records as the
     * current preference version.
     */
    private WidgetPreference appVersionPref;

    /**
     * Unknown keys are ignored. When getPreferenceByKey finds no match, nothing is set and no
     * error is raised.
     */
    public void setPreferenceValueByKey(String preferenceKey, Object preferenceValue) {
        WidgetPreference preference = getPreferenceByKey(preferenceKey);
        if (preference != null) {
            preference.setValue(preferenceValue);
        }
    }

    /**
     * Compares the key with each preference's resource key in turn and returns the first match, or
     * null when none matches. A null key also yields null, because equals(null) is false.
     */
    public WidgetPreference getPreferenceByKey(String key) {
        WidgetPreference foundPref = null;
        if (this.chartTypePref.getKey().equals(key)) {
            foundPref = this.chartTypePref;
        } else if (this.cryptoCurrencyPref.getKey().equals(key)) {
            foundPref = this.cryptoCurrencyPref;
        } else if (this.chartTypePref.getKey().equals(key)) {
            foundPref = this.chartTypePref;
        } else if (this.displayCurrencyPref.getKey().equals(key)) {
            foundPref = this.displayCurrencyPref;
        } else if (this.periodicityPref.getKey().equals(key)) {
            foundPref = this.periodicityPref;
        } else if (this.limitPref.getKey().equals(key)) {
            foundPref = this.limitPref;
        } else if (this.widthPref.getKey().equals(key)) {
            foundPref = this.widthPref;
        } else if (this.heightPref.getKey().equals(key)) {
            foundPref = this.heightPref;
        } else if (this.refreshIntervalPref.getKey().equals(key)) {
            foundPref = this.refreshIntervalPref;
        } else if (this.toolsPref.getKey().equals(key)) {
            foundPref = this.toolsPref;
        } else if (this.opacityPref.getKey().equals(key)) {
            foundPref = this.opacityPref;
        } else if (this.labelSizePref.getKey().equals(key)) {
            foundPref = this.labelSizePref;
        } else if (this.exchangePref.getKey().equals(key)) {
            foundPref = this.exchangePref;
        } else if (this.timeFormatPref.getKey().equals(key)) {
            foundPref = this.timeFormatPref;
        } else if (this.darkModePref.getKey().equals(key)) {
            foundPref = this.darkModePref;
        } else if (this.appVersionPref.getKey().equals(key)) {
            foundPref = this.appVersionPref;
        }
        return foundPref;
    }

    /**
     * Each default starts from a shared resource value. Chart type, zoom limit, period, width and
     * height are then replaced by the compact or extended variant. Example: for a null type,
     * chartTypeDefaultStr ends as the pref_chart_type_default_extended string.
     */
    public ChartWidgetPreferences(Context context, WidgetType type) {

        String exchangeDefaultStr = context.getString(R.string.pref_exchange_default);

        String chartTypeDefaultStr = context.getString(R.string.pref_chart_type_default);
        String cryptoCurrencyDefaultStr = context.getString(R.string.pref_base_currency_default);
        String displayCurrencyDefaultStr = context.getString(R.string.pref_quote_currency_default);
        String limitDefaultStr = context.getString(R.string.pref_zoom_default);
        String periodicityDefaultStr = context.getString(R.string.pref_period_default);
        String widthDefaultStr = context.getString(R.string.pref_width_default);
        String heightDefault = context.getString(R.string.pref_height_default);
        String refreshIntervalDefault = context.getString(R.string.pref_update_interval_default);
        String labelSizeDefault = context.getString(R.string.pref_label_size_default);

        String toolsDefaultStr = context.getString(R.string.pref_tools_default);
        // The opacity default is an integer resource. It is converted to a string so that every
        // preference value here starts as a String.
        int opacityDefaultInt = context.getResources().getInteger(R.integer.pref_opacity_default);
        String opacityDefault = Integer.toString(opacityDefaultInt);
        // The time format default follows the device's 24-hour setting at the moment of
        // construction, not a fixed resource.
        String timeFormatDefault = DateFormat.is24HourFormat(context) ? context.getString(R.string.pref_time_format_24_hours) : context.getString(R.string.pref_time_format_12_hours);
        String darkModeDefaultStr = context.getString(R.string.pref_dark_mode_default);

        // Falling back to EXTENDED keeps null out of the enum switch below, which would otherwise
        // throw a NullPointerException.
        WidgetType widgetType = type != null ? type : WidgetType.EXTENDED;

        // Only these two cases replace the shared defaults. Any other type value keeps the generic
        // resource defaults read above.
        switch (widgetType) {
            case COMPACT:
                chartTypeDefaultStr = context.getString(R.string.pref_chart_type_default_compact);
                limitDefaultStr = context.getString(R.string.pref_zoom_default_compact);
                periodicityDefaultStr = context.getString(R.string.pref_period_default_compact);
                widthDefaultStr = context.getString(R.string.pref_width_default_compact);
                heightDefault = context.getString(R.string.pref_height_default_compact);
                break;
            case EXTENDED:
                chartTypeDefaultStr = context.getString(R.string.pref_chart_type_default_extended);
                limitDefaultStr = context.getString(R.string.pref_zoom_default_extended);
                periodicityDefaultStr = context.getString(R.string.pref_period_default_extended);
                widthDefaultStr = context.getString(R.string.pref_width_default_extended);
                heightDefault = context.getString(R.string.pref_height_default_extended);
                break;
        }

        // Keys come from string resources, so the stored key names change only if those resources
        // change. The values set here are defaults that callers later overwrite through the
        // setters.
        this.chartTypePref = new WidgetPreference(context.getString(R.string.pref_chart_type_key), chartTypeDefaultStr);
        this.cryptoCurrencyPref = new WidgetPreference(context.getString(R.string.pref_base_currency_key), cryptoCurrencyDefaultStr);
        this.displayCurrencyPref = new WidgetPreference(context.getString(R.string.pref_quote_currency_key), displayCurrencyDefaultStr);
        this.periodicityPref = new WidgetPreference(context.getString(R.string.pref_period_key), periodicityDefaultStr);
        this.limitPref = new WidgetPreference(context.getString(R.string.pref_zoom_key), limitDefaultStr);
        this.widthPref = new WidgetPreference(context.getString(R.string.pref_width_key), widthDefaultStr);
        this.heightPref = new WidgetPreference(context.getString(R.string.pref_height_key), heightDefault);
        this.refreshIntervalPref = new WidgetPreference(context.getString(R.string.pref_update_interval_key), refreshIntervalDefault);
        this.opacityPref = new WidgetPreference(context.getString(R.string.pref_opacity_key), opacityDefault);
        this.toolsPref = new WidgetPreference(context.getString(R.string.pref_tools_key), toolsDefaultStr);
        this.labelSizePref = new WidgetPreference(context.getString(R.string.pref_label_size_key), labelSizeDefault);
        this.exchangePref = new WidgetPreference(context.getString(R.string.pref_exchange_key), exchangeDefaultStr);
        this.timeFormatPref = new WidgetPreference(context.getString(R.string.pref_time_format_key), timeFormatDefault);
        this.darkModePref = new WidgetPreference(context.getString(R.string.pref_dark_mode_key), darkModeDefaultStr);

        // The version is fixed at 13 rather than read from a resource. It matches newAppVersion in
        // PreferencesConverter.convertIfNeeded.
        this.appVersionPref = new WidgetPreference(context.getString(R.string.pref_app_version_key), Integer.toString(13));
    }

    public WidgetPreference getChartTypePref() {
        return chartTypePref;
    }

    public void setChartTypeValue(String value) {
        this.chartTypePref.setValue(value);
    }

    public WidgetPreference getCryptoCurrencyPref() {
        return cryptoCurrencyPref;
    }

    public void setCryptoCurrencyValue(String value) {
        this.cryptoCurrencyPref.setValue(value);
    }

    public WidgetPreference getDisplayCurrencyPref() {
        return displayCurrencyPref;
    }

    public void setDisplayCurrencyValue(String value) {
        this.displayCurrencyPref.setValue(value);
    }

    public WidgetPreference getPeriodicityPref() {
        return periodicityPref;
    }

    public void setPeriodicityValue(String value) {
        this.periodicityPref.setValue(value);
    }

    public WidgetPreference getLimitPref() {
        return limitPref;
    }

    public void setLimitValue(String value) {
        this.limitPref.setValue(value);
    }

    public WidgetPreference getWidthPref() {
        return widthPref;
    }

    public void setWidthValue(String value) {
        this.widthPref.setValue(value);
    }

    public WidgetPreference getHeightPref() {
        return heightPref;
    }

    public void setHeightValue(String value) {
        this.heightPref.setValue(value);
    }

    public WidgetPreference getRefreshIntervalPref() {
        return refreshIntervalPref;
    }

    public void setRefreshIntervalValue(String value) {
        this.refreshIntervalPref.setValue(value);
    }

    public WidgetPreference getOpacityPref() {
        return opacityPref;
    }

    public void setOpacityValue(String value) {
        this.opacityPref.setValue(value);
    }

    public WidgetPreference getToolsPref() {
        return toolsPref;
    }

    /**
     * Serializes the whole list to JSON and replaces the stored string. Passing a partial list
     * therefore drops any indicator it leaves out.
     */
    public void setToolsValue(List<Indicator> value) {
        String indicatorsJSONStr = IndicatorUtils.toolsToJSON(value);
        this.toolsPref.setValue(indicatorsJSONStr);
    }

    /**
     * Performs a read-modify-write: it parses the current JSON into a list, appends the tool and
     * re-serializes. The cast throws ClassCastException if a non-String value was stored through
     * setPreferenceValueByKey. There is no duplicate check, so adding the same indicator twice
     * stores it twice.
     */
    public void addTool(Indicator tool) {
        List<Indicator> indicators = IndicatorUtils.parseTools((String) this.toolsPref.getValue());
        indicators.add(tool);
        setToolsValue(indicators);
    }

    public WidgetPreference getLabelSizePref() {
        return labelSizePref;
    }

    public void setLabelSizeValue(String value) {
        this.labelSizePref.setValue(value);
    }

    public WidgetPreference getExchangePref() {
        return exchangePref;
    }

    public void setExchangeValue(String value) {
        this.exchangePref.setValue(value);
    }

    public WidgetPreference getTimeFormatPref() {
        return timeFormatPref;
    }

    public void setTimeFormatValue(String value) {
        this.timeFormatPref.setValue(value);
    }

    public WidgetPreference getDarkModePref() {
        return darkModePref;
    }

    public void setDarkModeValue(String value) {
        this.darkModePref.setValue(value);
    }

    public WidgetPreference getAppVersionPref() {
        return appVersionPref;
    }

    public void setAppVersionPref(String value) {
        this.appVersionPref.setValue(value);
    }

}
