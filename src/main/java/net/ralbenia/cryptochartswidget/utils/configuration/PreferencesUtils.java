/*
 * Reads and writes the app's settings in the default SharedPreferences. Per-widget chart settings
 * live under keys prefixed with the widget id and an underscore; savePreferences writes them and
 * getPreferences reads them back. App-wide entries hold the exchange catalogue as Gson JSON with
 * its update time, a first-launch flag, the rating prompt state and the interstitial counter.
 * Exchange data comes from the AppState cache when that is set, otherwise it is parsed from JSON
 * and enriched, otherwise it is built from defaults. Every write uses commit, which saves
 * synchronously.
 */
package net.ralbenia.cryptochartswidget.utils.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Locale;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.constants.AppState;
import net.ralbenia.cryptochartswidget.model.preference.ChartWidgetPreferences;
import net.ralbenia.cryptochartswidget.model.preference.PreferencesConverter;
import net.ralbenia.cryptochartswidget.model.utils.IndicatorUtils;
import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;

public class PreferencesUtils {
    /**
     * Loads exchange data on a background thread and hands it to the listener on the main thread.
     * datas is written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    public static class GetExchangeDatasTask extends AsyncTask<Void, Void, Void> {
        GetExchangeDatasListener listener;
        Context context;
        ExchangesDataVO datas;

        public GetExchangeDatasTask(GetExchangeDatasListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            datas = PreferencesUtils.getExchangeData(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            listener.onDatasReceived(this.datas);
        }
    }

    public interface GetExchangeDatasListener {
        public void onDatasReceived(ExchangesDataVO datas);
    }

    /**
     * Builds a widget's settings. Each value is read under the widget's prefixed key and falls
     * back to the preference's default, whose getDefaultValue must be a String for the casts.
     * Conversion runs first so that the reads see data already in the current format.
     */
    public static ChartWidgetPreferences getPreferences(Context context, int widgetId, WidgetType widgetType) {
        // Converts preferences stored in an older format
        PreferencesConverter.convertIfNeeded(context, widgetId);

        // For widget 42, every key becomes 42_ followed by the preference key, which matches what
        // savePreferences writes.
        String widgetIdPrefix = widgetId + "_";
        ChartWidgetPreferences chartWidgetPreferences = new ChartWidgetPreferences(context, widgetType);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        chartWidgetPreferences.setCryptoCurrencyValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getCryptoCurrencyPref().getKey(), (String) chartWidgetPreferences.getCryptoCurrencyPref().getDefaultValue()));
        chartWidgetPreferences.setDisplayCurrencyValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getDisplayCurrencyPref().getKey(), (String) chartWidgetPreferences.getDisplayCurrencyPref().getDefaultValue()));
        chartWidgetPreferences.setPeriodicityValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getPeriodicityPref().getKey(), (String) chartWidgetPreferences.getPeriodicityPref().getDefaultValue()));
        chartWidgetPreferences.setHeightValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getHeightPref().getKey(), (String) chartWidgetPreferences.getHeightPref().getDefaultValue()));
        chartWidgetPreferences.setWidthValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getWidthPref().getKey(), (String) chartWidgetPreferences.getWidthPref().getDefaultValue()));
        chartWidgetPreferences.setRefreshIntervalValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getRefreshIntervalPref().getKey(), (String) chartWidgetPreferences.getRefreshIntervalPref().getDefaultValue()));
        chartWidgetPreferences.setOpacityValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getOpacityPref().getKey(), (String) chartWidgetPreferences.getOpacityPref().getDefaultValue()));
        // The tools value is stored as a string and is parsed here by IndicatorUtils.parseTools.
        chartWidgetPreferences.setToolsValue(IndicatorUtils.parseTools(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getToolsPref().getKey(), (String) chartWidgetPreferences.getToolsPref().getDefaultValue())));
        chartWidgetPreferences.setChartTypeValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getChartTypePref().getKey(), (String) chartWidgetPreferences.getChartTypePref().getDefaultValue()));
        chartWidgetPreferences.setLimitValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getLimitPref().getKey(), (String) chartWidgetPreferences.getLimitPref().getDefaultValue()));
        chartWidgetPreferences.setLabelSizeValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getLabelSizePref().getKey(), (String) chartWidgetPreferences.getLabelSizePref().getDefaultValue()));
        chartWidgetPreferences.setExchangeValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getExchangePref().getKey(), (String) chartWidgetPreferences.getExchangePref().getDefaultValue()));
        chartWidgetPreferences.setTimeFormatValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getTimeFormatPref().getKey(), (String) chartWidgetPreferences.getTimeFormatPref().getDefaultValue()));
        chartWidgetPreferences.setDarkModeValue(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getDarkModePref().getKey(), (String) chartWidgetPreferences.getDarkModePref().getDefaultValue()));
        // Unlike the other settings, the app version has no default: a widget without that key
        // gets null.
        chartWidgetPreferences.setAppVersionPref(prefs.getString(widgetIdPrefix + chartWidgetPreferences.getAppVersionPref().getKey(), null));

        return chartWidgetPreferences;
    }

    /**
     * Serializes the whole catalogue into one JSON string under key_exchanges_datas and replaces
     * any earlier copy. The update time is saved separately by saveExchangesDatasLastUpdateTime.
     */
    public static void saveExchangeDatas(Context context, ExchangesDataVO datas) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();

        String json = gson.toJson(datas);

        editor.putString(context.getString(R.string.key_exchanges_datas), json);
        editor.commit();
    }

    /**
     * Asynchronous form of getExchangeData: it starts a GetExchangeDatasTask and returns at once,
     * and the listener gets the data later on the main thread. AsyncTask requires execute to be
     * called from the main thread.
     */
    public static void getExchangeData(Context context, GetExchangeDatasListener listener) {
        GetExchangeDatasTask getExchangeDatas = new GetExchangeDatasTask(listener, context);
        getExchangeDatas.execute();
    }

    /**
     * Warning this method must be called in background
     */
    public static ExchangesDataVO getExchangeData(Context context) {
        ExchangesDataVO stored = null;

        // A cached AppState value is returned as it is, without reading preferences and without
        // the enrichment below.
        if(AppState.EXCHANGE_DATA != null) {
            stored = AppState.EXCHANGE_DATA;

            Log.d("cryptocharts", "PreferencesUtils::getExchangesDatas from AppState");
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String jsonDatas = prefs.getString(context.getString(R.string.key_exchanges_datas), null);

            if(jsonDatas != null) {
                Gson gson = new Gson();
                stored = gson.fromJson(jsonDatas, ExchangesDataVO.class);

                // Order matters here. National currencies join the coin list first, so the CCCAGG
                // exchange built from that list pairs them too, and empty exchanges are pruned
                // last. The result is not put into AppState, so each uncached call parses the JSON
                // again.
                ExchangeUtils.addNationalCurrenciesToCoinList(context, stored.getCoinList());
                ExchangeUtils.addCCCAGGToExchange(context, stored.getExchangesPairs(), stored.getCoinList());
                ExchangeUtils.removeEmptyExchanges(stored.getExchangesPairs());
            } else {
                // Defaults come from resource arrays with an empty exchange map, and lack the
                // national currencies and the CCCAGG entry added above.
                stored = ExchangeUtils.generateDefaultExchangeDatas(context);
            }
        }

        return stored;
    }

    public static long getExchangesLastUpdateTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no update time has been saved, including after clearExchangeDatas.
        long lastUpdateTime = prefs.getLong(context.getString(R.string.key_exchanges_last_update), 0);

        return lastUpdateTime;
    }

    public static void saveExchangesDatasLastUpdateTime(Context context, long lastUpdateTime) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putLong(context.getString(R.string.key_exchanges_last_update), lastUpdateTime);
        editor.commit();
    }

    public static boolean isVersionFirstLaunch(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to true, so every launch counts as a first launch until
        // setIsNotVersionFirstLaunch stores false.
        return prefs.getBoolean(context.getString(R.string.key_is_version_first_launch), true);
    }

    public static void setIsNotVersionFirstLaunch(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(context.getString(R.string.key_is_version_first_launch), false);
        editor.commit();
    }

    /**
     * Removes the JSON and its update time in one commit so they go together. Afterwards
     * getExchangesLastUpdateTime gives 0, and getExchangeData falls back to defaults unless
     * AppState holds a value.
     */
    public static void clearExchangeDatas(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove(context.getString(R.string.key_exchanges_datas));
        editor.remove(context.getString(R.string.key_exchanges_last_update));
        editor.commit();
    }

    /**
     * Writes every widget setting under the widget's prefix in one commit, and each getValue must
     * be a String for the casts. The chart-type key written here is the one isWidgetAdded checks.
     */
    public static void savePreferences(Context context, ChartWidgetPreferences chartWidgetPreferences, int widgetId) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String widgetIdPrefix = widgetId + "_";

        editor.putString(widgetIdPrefix + chartWidgetPreferences.getChartTypePref().getKey(), (String) chartWidgetPreferences.getChartTypePref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getCryptoCurrencyPref().getKey(), (String) chartWidgetPreferences.getCryptoCurrencyPref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getDisplayCurrencyPref().getKey(), (String) chartWidgetPreferences.getDisplayCurrencyPref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getPeriodicityPref().getKey(), (String) chartWidgetPreferences.getPeriodicityPref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getLimitPref().getKey(), (String) chartWidgetPreferences.getLimitPref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getWidthPref().getKey(), (String) chartWidgetPreferences.getWidthPref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getHeightPref().getKey(), (String) chartWidgetPreferences.getHeightPref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getRefreshIntervalPref().getKey(), (String) chartWidgetPreferences.getRefreshIntervalPref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getToolsPref().getKey(), (String) chartWidgetPreferences.getToolsPref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getOpacityPref().getKey(), (String) chartWidgetPreferences.getOpacityPref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getLabelSizePref().getKey(), (String) chartWidgetPreferences.getLabelSizePref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getExchangePref().getKey(), (String) chartWidgetPreferences.getExchangePref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getTimeFormatPref().getKey(), (String) chartWidgetPreferences.getTimeFormatPref().getValue());
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getDarkModePref().getKey(), (String) chartWidgetPreferences.getDarkModePref().getValue());

        // The app version entry is always written as the string 13, whatever value was read into
        // the preferences.
        editor.putString(widgetIdPrefix + chartWidgetPreferences.getAppVersionPref().getKey(), Integer.toString(13));

        editor.commit();
    }

    /**
     * Stores width and height as decimal strings, so 250 becomes 250, under pref_width_key and
     * pref_height_key with the widget prefix. getPreferences reads them back only where those are
     * the keys of its width and height preferences.
     */
    public static void setHeightAndWidth(Context context, int widgetId, int width, int height) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String widgetIdPrefix = widgetId + "_";

        editor.putString(widgetIdPrefix + context.getString(R.string.pref_width_key), width + "");
        editor.putString(widgetIdPrefix + context.getString(R.string.pref_height_key), height + "");
        editor.commit();
    }

    public static int getConfigureOpenCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns 0 until the count is first incremented, and again after a reset.
        return prefs.getInt(context.getString(R.string.pref_rate_configure_open_count), 0);
    }

    /**
     * The count is read, increased by one and written back, so two callers running at once can
     * both read the same count and store the same value.
     */
    public static void incrementConfigureOpenCount(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int openCount = PreferencesUtils.getConfigureOpenCount(context);

        openCount++;

        editor.putInt(context.getString(R.string.pref_rate_configure_open_count), openCount);
        editor.commit();
    }

    public static void resetConfigureOpenCount(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(context.getString(R.string.pref_rate_configure_open_count), 0);
        editor.commit();
    }

    public static void setRateAccepted(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(context.getString(R.string.pref_rate_accepted), true);
        editor.commit();
    }

    public static boolean getRateAltreadyAccepted(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to false until setRateAccepted stores true.
        return prefs.getBoolean(context.getString(R.string.pref_rate_accepted), false);
    }

    public static int getInterstitialAdCounter(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getInt(context.getString(R.string.pref_interstitial_ad_counter), 0);
    }

    /**
     * Cycles the counter through 0 to 9 and wraps 9 back to 0. Since AdPolicyUtils allows an ad on
     * even values, five of the ten values in this cycle (0, 2, 4, 6, 8) allow one.
     */
    public static void incrementInterstitialAdCounter(Context context) {
        int counter = PreferencesUtils.getInterstitialAdCounter(context);

        if (counter == 9 ) {
            counter = 0;
        } else {
            counter++;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(context.getString(R.string.pref_interstitial_ad_counter), counter);
        editor.commit();
    }

    /**
     * A widget counts as added once its chart-type key exists. savePreferences writes that key,
     * and "%d_%s" in Locale.ROOT gives the same widgetId + "_" prefix, whatever the locale's
     * digits.
     */
    public static boolean isWidgetAdded(Context context, int appWidgetId) {
        String widgetPrefKey = String.format(Locale.ROOT, "%d_%s", appWidgetId, context.getString(R.string.pref_chart_type_key));
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String widgetConfigOnPrefs = defaultSharedPreferences.getString(widgetPrefKey, null);

        return (widgetConfigOnPrefs != null);
    }
}
