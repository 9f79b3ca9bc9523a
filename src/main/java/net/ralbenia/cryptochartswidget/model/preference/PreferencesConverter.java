/*
 * Migrates a widget's stored settings from an older layout of SharedPreferences keys, named by the
 * fixed constants below, to the layout used by ChartWidgetPreferences and PreferencesUtils. It
 * also rescales old width and height values. Every key lives in the default SharedPreferences
 * under the widget id, an underscore and the key name. convertIfNeeded drives the migration:
 * convertFromV6 reads the old keys, deleteOldVersionPreferences removes them,
 * PreferencesUtils.savePreferences writes the result, and version 13 is then recorded.
 * convertToPrevious writes the old layout back with fixed values, and updateHeightAndWidthForPreV9
 * works only while the version key has not yet been raised to 13.
 */
package net.ralbenia.cryptochartswidget.model.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.model.settings.MACDIndicator;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.utils.configuration.PreferencesUtils;

public class PreferencesConverter {

    /**
     * Key names of the old layout, always used with the widget prefix. For example, widget 5 reads
     * "5_pref_zoom_key".
     */
    private static final String PREF_CHART_TYPE_KEY = "pref_chart_type_key";
    private static final String PREF_BASE_CURRENCY_KEY = "pref_crypto_currency_key";
    private static final String PREF_QUOTE_CURRENCY_KEY = "pref_display_currency_key";
    private static final String PREF_PERIODICITY_KEY = "pref_periodicity_key";
    private static final String PREF_HEIGHT_KEY = "pref_height_key";
    private static final String PREF_REFRESH_INTERVAL_KEY = "pref_update_interval_key";
    private static final String PREF_WIDTH_KEY = "pref_width_key";
    private static final String PREF_ZOOM_KEY = "pref_zoom_key";
    private static final String PREF_OPACITY_KEY = "pref_opacity_key";
    private static final String PREF_TOOLS_KEY = "pref_tools_key";
    private static final String PREF_LABEL_SIZE_KEY = "pref_label_size_key";
    private static final String PREF_EXCHANGE_KEY = "pref_exchange_key";

    /**
     * Conversion runs only when the widget is added and the stored version is missing or at most
     * 6. A stored version that is not an integer makes parseInt throw NumberFormatException. The
     * version key is rewritten to 13 on every call, even when the widget is not added, so later
     * calls skip the conversion.
     */
    public static void convertIfNeeded(Context context, int widgetId) {
        String widgetPrefix = widgetId + "_";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String appVersionStr = sharedPref.getString(widgetPrefix + context.getString(R.string.pref_app_version_key), null);
        boolean isWidgetAdded = PreferencesUtils.isWidgetAdded(context, widgetId);
        Integer appVersion = null;

        if (appVersionStr != null) {
            appVersion = Integer.parseInt(appVersionStr);
        }
        int newAppVersion = 13;

        // The old keys are read before they are deleted. Reversing these two steps would save
        // nulls and an empty tool list in place of the stored values.
        if (isWidgetAdded && (appVersion == null || appVersion <= 6)) {
            // appVersion is null when no version was stored, and String.format prints it as "null"
            // for %d.
            Log.d("cryptocharts", String.format("Convert app preferences from version %d to %d", appVersion, newAppVersion));
            ChartWidgetPreferences prefsV7 = convertFromV6(context, widgetId);
            deleteOldVersionPreferences(context, widgetId);
            PreferencesUtils.savePreferences(context, prefsV7, widgetId);
        }

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(widgetPrefix + context.getString(R.string.pref_app_version_key), Integer.toString(newAppVersion));
        // commit writes synchronously, so the version is stored before the method returns. Its
        // boolean result is ignored.
        editor.commit();
    }

    /**
     * Deletes all the previous version of preferences
     */
    public static void deleteOldVersionPreferences(Context context, int widgetId) {
        String widgetPrefix = widgetId + "_";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.remove(widgetPrefix + PREF_BASE_CURRENCY_KEY);
        editor.remove(widgetPrefix + PREF_QUOTE_CURRENCY_KEY);
        editor.remove(widgetPrefix + PREF_PERIODICITY_KEY);
        editor.remove(widgetPrefix + PREF_HEIGHT_KEY);
        editor.remove(widgetPrefix + PREF_WIDTH_KEY);
        editor.remove(widgetPrefix + PREF_REFRESH_INTERVAL_KEY);
        editor.remove(widgetPrefix + PREF_OPACITY_KEY);
        editor.remove(widgetPrefix + PREF_CHART_TYPE_KEY);
        editor.remove(widgetPrefix + PREF_ZOOM_KEY);
        editor.remove(widgetPrefix + PREF_LABEL_SIZE_KEY);
        editor.remove(widgetPrefix + PREF_EXCHANGE_KEY);
        editor.remove(widgetPrefix + PREF_TOOLS_KEY);
        // All twelve removals are applied in one commit.
        editor.commit();
    }

    /**
     * Reads the V6 preference keys of a widget into {@link ChartWidgetPreferences}
     */
    public static ChartWidgetPreferences convertFromV6(Context context, int widgetId) {
        String widgetPrefix = widgetId + "_";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Starts from EXTENDED defaults. Time format, dark mode and app version have no old key,
        // so they keep these defaults.
        ChartWidgetPreferences preferences = new ChartWidgetPreferences(context, WidgetType.EXTENDED);

        // A key absent from storage yields null, and that null is passed to the setter in place of
        // the default.
        preferences.setCryptoCurrencyValue(sharedPref.getString(widgetPrefix + PREF_BASE_CURRENCY_KEY, null));
        preferences.setDisplayCurrencyValue(sharedPref.getString(widgetPrefix + PREF_QUOTE_CURRENCY_KEY, null));
        preferences.setPeriodicityValue(sharedPref.getString(widgetPrefix + PREF_PERIODICITY_KEY, null));
        preferences.setHeightValue(sharedPref.getString(widgetPrefix + PREF_HEIGHT_KEY, null));
        preferences.setWidthValue(sharedPref.getString(widgetPrefix + PREF_WIDTH_KEY, null));
        preferences.setRefreshIntervalValue(sharedPref.getString(widgetPrefix + PREF_REFRESH_INTERVAL_KEY, null));
        preferences.setOpacityValue(sharedPref.getString(widgetPrefix + PREF_OPACITY_KEY, null));
        preferences.setChartTypeValue(sharedPref.getString(widgetPrefix + PREF_CHART_TYPE_KEY, null));
        preferences.setLimitValue(sharedPref.getString(widgetPrefix + PREF_ZOOM_KEY, null));
        preferences.setLabelSizeValue(sharedPref.getString(widgetPrefix + PREF_LABEL_SIZE_KEY, null));
        preferences.setExchangeValue(sharedPref.getString(widgetPrefix + PREF_EXCHANGE_KEY, null));

        // Old tools were stored as a string set. Only the name MACD is mapped, to a MACDIndicator
        // with 12, 26 and the two MACD colours; any other name is dropped. List order follows the
        // set's iteration order.
        Set<String> oldTools = sharedPref.getStringSet(widgetPrefix + PREF_TOOLS_KEY, new HashSet<String>());
        List<Indicator> toolIndicators = new ArrayList<>();
        for (String toolName : oldTools) {
            if ("MACD".equals(toolName)) {
                toolIndicators.add(new MACDIndicator(12, 26, ContextCompat.getColor(context, R.color.tool_macd_short), ContextCompat.getColor(context, R.color.tool_macd_long)));
            }
        }
        preferences.setToolsValue(toolIndicators);
        return preferences;
    }

    /**
     * Writes fixed default values under the V6 preference keys of a widget
     */
    public static void convertToPrevious(Context context, int widgetId) {
        String widgetPrefix = widgetId + "_";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        // The values are fixed rather than copied from the current preferences. The version key is
        // left unchanged, so convertIfNeeded converts these values back only if the stored version
        // is missing or at most 6.
        editor.putString(widgetPrefix + PREF_BASE_CURRENCY_KEY, "BTC");
        editor.putString(widgetPrefix + PREF_QUOTE_CURRENCY_KEY, "USD");
        editor.putString(widgetPrefix + PREF_PERIODICITY_KEY, "MINUTE_15");
        editor.putString(widgetPrefix + PREF_HEIGHT_KEY, "700");
        editor.putString(widgetPrefix + PREF_WIDTH_KEY, "1245");
        editor.putString(widgetPrefix + PREF_REFRESH_INTERVAL_KEY, "3600000");
        editor.putString(widgetPrefix + PREF_OPACITY_KEY, "80");
        editor.putString(widgetPrefix + PREF_CHART_TYPE_KEY, "CANDLE");
        editor.putString(widgetPrefix + PREF_ZOOM_KEY, "D_1");
        editor.putString(widgetPrefix + PREF_LABEL_SIZE_KEY, "MEDIUM");
        editor.putString(widgetPrefix + PREF_EXCHANGE_KEY, "CCCAGG");
        // Tools are written as a string set, the form convertFromV6 reads back with getStringSet.
        editor.putStringSet(widgetPrefix + PREF_TOOLS_KEY, new HashSet<>(Arrays.asList("MACD")));
        editor.commit();
    }

    /**
     * Rescales the stored width and height of widgets whose preferences predate version 9.
     * Extended widgets use a different height ratio than compact ones.
     */
    public static void updateHeightAndWidthForPreV9(Context context, int widgetId, WidgetType widgetType) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Builds the same "<id>_<key>" name as the other methods. Once convertIfNeeded has stored
        // 13 here, the resize is skipped, so this method must run before that write to take
        // effect.
        String appVersionStr = sharedPref.getString(String.format("%s_%s", widgetId, context.getString(R.string.pref_app_version_key)), null);

        ChartWidgetPreferences preferences = PreferencesUtils.getPreferences(context, widgetId, widgetType);
        // A missing version counts as pre-9. A non-numeric stored value makes parseInt throw.
        if (appVersionStr == null || Integer.parseInt(appVersionStr) < 9) {
            Log.d("cryptocharts", "Resize from pre V9");
            String widthStr = (String) preferences.getWidthPref().getValue();
            String heightStr = (String) preferences.getHeightPref().getValue();
            // If either dimension is missing, the resize is skipped. Non-numeric strings make
            // parseInt throw NumberFormatException.
            if (heightStr != null && widthStr != null) {
                int width = Integer.parseInt(widthStr);
                int height = Integer.parseInt(heightStr);

                // With the values convertToPrevious writes, a width of 1245 becomes 415 by integer
                // division.
                int convertedWidth = width / 3;
                int convertedHeight;
                // An extended widget's height is divided by 3 + 1.8 = 4.8 in float and then
                // truncated, so 700 becomes 145. A compact widget's 700 becomes 233.
                if (widgetType == WidgetType.EXTENDED) {
                    convertedHeight = (int) (height / (3 + 0.6f * 3));
                } else {
                    convertedHeight = height / 3;
                }
                Log.d("cryptocharts", String.format("Resized dimensions before are %dx%d", width, height));
                Log.d("cryptocharts", String.format("Resized converted dimensions are %dx%d", convertedWidth, convertedHeight));
                // Only the rescaled pair is written and the stored version is not raised here, so
                // calling again while the version is still below 9 divides the values a second
                // time.
                PreferencesUtils.setHeightAndWidth(context, widgetId, convertedWidth, convertedHeight);
            }
        }

    }

}
