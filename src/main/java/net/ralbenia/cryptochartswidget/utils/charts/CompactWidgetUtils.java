/*
 * Builds the compact home-screen widget's three displays (loading, error and success) and drives
 * its refresh. updateWidget reads the widget's ChartSettings, arms or cancels its periodic alarm,
 * and publishes the loading view at once. It then hands off to SimpleWidgetRemoteGenerator, whose
 * listener publishes either the finished views or the error views. generateSimpleLineChart builds
 * an off-screen chart with every axis, legend and description turned off, and
 * generateSuccessWidgetRemoteViews takes a chart, a bitmap and price data and fills in the
 * layout's texts. Each builder inflates widget_compact from scratch, so each one sets its own
 * visibility, background and buttons again.
 */
package net.ralbenia.cryptochartswidget.utils.charts;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;

import java.util.Date;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.constants.Constants;
import net.ralbenia.cryptochartswidget.model.exceptions.CryptoChartsException;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.vo.CandleHistoDatasVO;
import net.ralbenia.cryptochartswidget.model.vo.WidgetDatasVO;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.services.AppWidgetAlarm;
import net.ralbenia.cryptochartswidget.services.CompactWidgetProvider;
import net.ralbenia.cryptochartswidget.services.SimpleWidgetRemoteGenerator;
import net.ralbenia.cryptochartswidget.utils.configuration.SettingsUtils;

/**
 * Stateless static helpers; every method works only from its arguments and the settings it loads,
 * so calls for different widget ids do not share anything here.
 */
public class CompactWidgetUtils {

    /* Met à jour l'alarme, affiche le chargement puis génère le widget */
    public static void updateWidget(int widgetId, Context context){

        // The order is: load the settings, schedule the alarm, show loading, then generate
        // asynchronously. The manager and settings are final because the anonymous listener below
        // captures them.
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Settings are looked up per widget id and per COMPACT type, so two compact widgets can
        // refresh at different intervals and show different pairs.
        final ChartSettings settings = SettingsUtils.getSettings(context, widgetId, WidgetType.COMPACT);

        Log.d("cryptocharts", "CompactWidgetUtils::updateWidget[" +
                "time=>" + new Date() + ", " +
                "widgetId=>" + widgetId + ", " +
                "settings=>" + settings + ", " +
                "time=>" + new Date() + "");

        // An interval of zero means no automatic refresh, so any alarm left from an earlier
        // configuration is cancelled. Any other value starts the alarm or resets it to the new
        // interval.
        if (settings.getRefreshInterval() == 0) {
            AppWidgetAlarm.cancelAlarm(context, widgetId, CompactWidgetProvider.class);
        } else {
            AppWidgetAlarm.startOrUpdateAlarm(context, widgetId, settings.getRefreshInterval(), CompactWidgetProvider.class);
        }

        // The loading views are pushed before generation starts, so the user sees progress while
        // the chart is built. Being a full RemoteViews, they replace whatever the widget showed
        // before.
        appWidgetManager.updateAppWidget(widgetId, CompactWidgetUtils.generateLoadingWidgetRemoteViews(context, settings, widgetId));


        // The generator reports back through one of two callbacks. Both publish to the same widget
        // id, so the last update to arrive wins.
        SimpleWidgetRemoteGenerator generator = new SimpleWidgetRemoteGenerator(context, settings, widgetId);
        generator.generateChart(new SimpleWidgetRemoteGenerator.SimpleWidgetGeneratorListener() {
            @Override
            public void onWidgetRemoteViewsGenerated(RemoteViews successWidgetRemoteViewsGenerated) {

                // The finished views replace the loading views in one update.
                appWidgetManager.updateAppWidget(widgetId, successWidgetRemoteViewsGenerated);
            }

            @Override
            public void onError(RemoteViews errorWidgetRemoteViews, Exception e) {

                Log.e("cryptocharts", "CompactWidgetUtils::updateWidget. Exception occured." +
                        " [message=>" + e.getMessage() + ", " +
                        "settings=>" + settings.toString() + "]");

                // Error views are still published, otherwise the widget would keep showing the
                // loading state.
                appWidgetManager.updateAppWidget(widgetId, errorWidgetRemoteViews);

            }
        });
    }

    /**
     * Renders into a detached view: the chart is never attached to a window, so it gets its size
     * only from the measure and layout calls below.
     */
    public static Chart generateSimpleLineChart(ChartSettings settings, CandleHistoDatasVO histoDatas, Context context) {

        CombinedChart mChart = new CombinedChart(context);

        // Settings hold the size in dp. It is converted to pixels so the chart matches the
        // widget's on-screen area.
        int width = MiscUtils.convertDpToPixel(context, settings.getWidth());
        int height = MiscUtils.convertDpToPixel(context, settings.getHeight());

        // Without measure and layout the detached view keeps a zero size, and anything drawn from
        // it would be empty.
        mChart.measure(width, height);
        mChart.layout(0, 0, width, height);

        CombinedData data = new CombinedData();
        // The combined data carries only the compact line series, coloured with the settings'
        // price line colour.
        data.setData(ChartDataUtils.generateCompactLineData(histoDatas, settings.getPriceLineColor()));

        Description description = mChart.getDescription();
        // Description, grid, borders, markers, legend and all three axes are switched off, so the
        // line alone fills the chart area.
        description.setEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBorders(false);
        mChart.setDrawMarkers(false);

        mChart.getLegend().setEnabled(false);

        // A transparent background lets the widget's own background image show through the chart.
        mChart.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTransparent));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(false);


        mChart.setDrawValueAboveBar(false);

        // Data is set after all styling. The invalidate that follows asks for a redraw with both
        // the data and the styling applied.
        mChart.setData(data);

        mChart.invalidate();

        return mChart;
    }

    /**
     * Hides both progress bars and the updating text, and shows the error block with its message
     * view at the configured text size.
     */
    public static RemoteViews generateErrorWidgetRemoteViews(Context context, CryptoChartsException exception, ChartSettings settings, int appWidgetId){
        int textSize = settings.getTextSize();

        RemoteViews error = new RemoteViews(context.getPackageName(), R.layout.widget_compact);

        error.setViewVisibility(R.id.pgUpdate, View.GONE);
        error.setViewVisibility(R.id.pgUpdateError, View.GONE);

        error.setViewVisibility(R.id.llError, View.VISIBLE);
        // The size is given in sp, so it follows the user's font-scale setting.
        error.setTextViewTextSize(R.id.tvError, TypedValue.COMPLEX_UNIT_SP, textSize);

        error.setViewVisibility(R.id.tvUpdating, View.GONE);
        error.setViewVisibility(R.id.tvError, View.VISIBLE);

        /* Reconfigure les boutons et le fond */
        WidgetUtils.configureRemoteViewsButtons(error, appWidgetId, WidgetType.COMPACT, settings, context);
        // A freshly inflated RemoteViews carries none of the earlier button or background setup,
        // so both are applied again here.
        WidgetUtils.configureBackgroundDisplay(error, R.id.ivBackground, settings, context);

        return error;
    }

    public static RemoteViews generateLoadingWidgetRemoteViews(Context context, ChartSettings settings, int appWidgetId) {

        // Only the main progress bar is switched on. Every other view keeps the visibility defined
        // in the layout.
        RemoteViews loading = new RemoteViews(context.getPackageName(), R.layout.widget_compact);

        loading.setViewVisibility(R.id.pgUpdate, View.VISIBLE);

        /* Reconfigure les boutons, car la vue a été complètement recréée */
        WidgetUtils.configureRemoteViewsButtons(loading, appWidgetId, WidgetType.COMPACT, settings, context);

        WidgetUtils.configureBackgroundDisplay(loading, R.id.ivBackground, settings, context);

        return loading;
    }



    /**
     * The bitmap is what the widget displays. The chart is used only by LabelsUtils.formatPrice to
     * format the current price.
     */
    public static RemoteViews generateSuccessWidgetRemoteViews(ChartSettings settings, Bitmap bitmap, CombinedChart chart, WidgetDatasVO wdVO, int widgetId, Context context) {

        int textSize = settings.getTextSize();

        // Widget
        RemoteViews successRemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_compact);

        // Graphique
        successRemoteViews.setImageViewBitmap(R.id.ivChart, bitmap);

        // Symboles
        successRemoteViews.setTextViewText(R.id.tvFromSymbol, settings.getFromSymbol());
        successRemoteViews.setTextViewText(R.id.tvToSymbol, settings.getToSymbol());

        // Périodicity
        successRemoteViews.setTextViewText(R.id.tvPeriodicity, LabelsUtils.getAggregateStr(settings));

        // Variation
        successRemoteViews.setTextViewText(R.id.tvCurrentPrice, LabelsUtils.formatPrice(chart, wdVO.getPriceInfos().getPrice()));
        // A "+" is added only for strictly positive changes; negatives already carry "-" from the
        // formatting, and zero gets no sign. For example, 1.234 gives "+1.23%", -0.5 gives
        // "-0.50%" and 0 gives "0.00%". String.format uses the default locale, so the decimal
        // separator may be a comma.
        successRemoteViews.setTextViewText(R.id.tvVariation1Hour, (wdVO.getPriceInfos().getChangePCT1Hour() > 0 ? "+" : "") + String.format("%.2f", wdVO.getPriceInfos().getChangePCT1Hour()) + "%");
        successRemoteViews.setTextViewText(R.id.tvVariation24Hours, (wdVO.getPriceInfos().getChangePCT24Hours() > 0 ? "+" : "") + String.format("%.2f", wdVO.getPriceInfos().getChangePCT24Hours()) + "%");
        successRemoteViews.setTextViewText(R.id.tvVariation7Days, (wdVO.getPriceInfos().getChangePCT7Days() > 0 ? "+" : "") + String.format("%.2f", wdVO.getPriceInfos().getChangePCT7Days()) + "%");

        // Dernière mise à jour
        successRemoteViews.setTextViewText(R.id.tvLastUpdateValue, LabelsUtils.getHourMinuteFromTimestamp(new Date().getTime()/1000, settings.getTimeFormat()));

        // Flèches de variations
        successRemoteViews.setTextViewText(R.id.tvVariation1HourArrow, (wdVO.getPriceInfos().getChangePCT1Hour() > 0 ? Constants.ARROW_UPWARD_UNICODE : Constants.ARROW_DOWNWARS_UNICODE));
        successRemoteViews.setTextViewText(R.id.tvVariation24HoursArrow, (wdVO.getPriceInfos().getChangePCT24Hours() > 0 ? Constants.ARROW_UPWARD_UNICODE : Constants.ARROW_DOWNWARS_UNICODE));
        successRemoteViews.setTextViewText(R.id.tvVariation7DaysArrow, (wdVO.getPriceInfos().getChangePCT7Days() > 0 ? Constants.ARROW_UPWARD_UNICODE : Constants.ARROW_DOWNWARS_UNICODE));

        // ZOOM
        successRemoteViews.setTextViewText(R.id.tvZoom, LabelsUtils.getZoomStr(settings));

        // Les colors
        successRemoteViews.setTextColor(R.id.tvVariation1HourArrow, (wdVO.getPriceInfos().getChangePCT1Hour()  > 0 ? settings.getIncreasingColor() : settings.getDecreasingColor()));
        successRemoteViews.setTextColor(R.id.tvVariation24HoursArrow, (wdVO.getPriceInfos().getChangePCT24Hours()  > 0 ? settings.getIncreasingColor() : settings.getDecreasingColor()));
        successRemoteViews.setTextColor(R.id.tvVariation7DaysArrow, (wdVO.getPriceInfos().getChangePCT7Days()  > 0 ? settings.getIncreasingColor() : settings.getDecreasingColor()));

        successRemoteViews.setTextColor(R.id.tvVariation1Hour, (wdVO.getPriceInfos().getChangePCT1Hour()  > 0 ? settings.getIncreasingColor() : settings.getDecreasingColor()));
        successRemoteViews.setTextColor(R.id.tvVariation24Hours, (wdVO.getPriceInfos().getChangePCT24Hours()  > 0 ? settings.getIncreasingColor() : settings.getDecreasingColor()));
        successRemoteViews.setTextColor(R.id.tvVariation7Days, (wdVO.getPriceInfos().getChangePCT7Days()  > 0 ? settings.getIncreasingColor() : settings.getDecreasingColor()));

        // The zoom icon is tinted through setColorFilter with the resolved text colour, to match
        // the surrounding text.
        successRemoteViews.setInt(R.id.ivZoom, "setColorFilter", context.getResources().getColor(settings.getTextColorId()));

        /* Marges du séparateur */
        successRemoteViews.setViewPadding(R.id.tvSeparator, settings.getSeparatorsMargins(), 0, settings.getSeparatorsMargins(), 0);

        // Taille et couleur des textes
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvZoom, textSize, settings.getTextColorId());
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvToSymbol, textSize, settings.getTextColorId());
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvPeriodicity, textSize, settings.getTextColorId());
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvCurrentPrice, textSize, settings.getTextColorId());
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvSeparator, textSize, settings.getTextColorId());
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvSeparator2, textSize, settings.getTextColorId());
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvSlash1, textSize, settings.getTextColorId());
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvSlash2, textSize, settings.getTextColorId());
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvLastUpdateValue, textSize, settings.getTextColorId());

        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation24HoursArrow, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvFromSymbol, textSize, settings.getTextColorId());
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation24HoursLabel, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation7Days, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation7DaysArrow, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation7DaysLabel, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation1Hour, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation1HourArrow, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation1HourLabel, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation24Hours, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation24HoursArrow, textSize, null);
        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvVariation24HoursLabel, textSize, null);

        WidgetUtils.setTextView(context, successRemoteViews, R.id.tvZoom, textSize, null);


        /* On affiche les infos */
        successRemoteViews.setViewVisibility(R.id.ivLoading, View.GONE);
        successRemoteViews.setViewVisibility(R.id.llInfos, View.VISIBLE);
        successRemoteViews.setViewVisibility(R.id.llVariations, View.VISIBLE);
        successRemoteViews.setViewVisibility(R.id.rlChart, View.VISIBLE);
        successRemoteViews.setViewVisibility(R.id.llError, View.GONE);

        /* On cache les prgress */
        successRemoteViews.setViewVisibility(R.id.pgUpdate, View.GONE);
        successRemoteViews.setViewVisibility(R.id.pgUpdateError, View.GONE);

        /* Reconfigure le fond */
        WidgetUtils.configureBackgroundDisplay(successRemoteViews, R.id.ivBackground, settings, context);

        /* Reconfigure les boutons, car la vue a été complètement recréée */
        WidgetUtils.configureRemoteViewsButtons(successRemoteViews, widgetId, WidgetType.COMPACT, settings, context);

        return successRemoteViews;
    }
}
