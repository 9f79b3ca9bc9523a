/*
 * Builds the offscreen combined chart and the three RemoteViews states (loading, error, success)
 * for the extended widget, and drives its refresh. updateWidget reads the widget's ChartSettings
 * and schedules or cancels its refresh alarm. It then pushes the loading state and hands off to
 * ExtendedWidgetRemoteGenerator, whose listener pushes either the finished views or, on error, the
 * previous ones. generateCombinedChart turns the candle history and the enabled indicators into
 * MPAndroidChart datasets, styles the axes, and maps x indices back to candle timestamps for the
 * labels. Each state method inflates a fresh widget_extended layout, so each one sets the
 * visibilities and buttons it needs itself.
 */
package net.ralbenia.cryptochartswidget.utils.charts;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.constants.Constants;
import net.ralbenia.cryptochartswidget.model.exceptions.CryptoChartsException;
import net.ralbenia.cryptochartswidget.model.settings.BollingerIndicator;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.settings.ChartTypeEnum;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.model.settings.MACDIndicator;
import net.ralbenia.cryptochartswidget.model.settings.MAIndicator;
import net.ralbenia.cryptochartswidget.model.settings.VolumeIndicator;
import net.ralbenia.cryptochartswidget.model.vo.CandleDataVO;
import net.ralbenia.cryptochartswidget.model.vo.PriceInfosVO;
import net.ralbenia.cryptochartswidget.model.vo.WidgetDatasVO;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.services.AppWidgetAlarm;
import net.ralbenia.cryptochartswidget.services.ExtendedWidgetProvider;
import net.ralbenia.cryptochartswidget.services.ExtendedWidgetRemoteGenerator;
import net.ralbenia.cryptochartswidget.utils.configuration.SettingsUtils;

public class ExtendedWidgetUtils {

	/**
	 * Returns a chart that is measured, laid out and filled with data without being attached to a
	 * window. Sizes come from the settings in dp and sp and are converted to pixels here. The x
	 * value of every entry is the candle's index in the history array, which is what the label
	 * positions and the timeMap below rely on.
	 */
	public static Chart generateCombinedChart(final ChartSettings settings, WidgetDatasVO dataVO, final Context appContext) {
		CombinedChart chart = new CombinedChart(appContext);

		// ====== SIZES =======
		int textSize = MiscUtils.convertSpToPx(appContext, settings.getTextSize());
		int marginAdjustment = MiscUtils.convertDpToPixel(appContext, 8);

		// ajustement
		int screenHeightOffset = textSize*2 - marginAdjustment;
		// Worked example: a text size of 12sp at scale 2 is 24px and the 8dp margin is 16px, so
		// the offset is 24*2 - 16 = 32. A 200dp widget height then gives 400 - 32 = 368px.
		int chartHeight = MiscUtils.convertDpToPixel(appContext, settings.getHeight()) - screenHeightOffset;
		int chartWidth = MiscUtils.convertDpToPixel(appContext, settings.getWidth());

		Log.d("cryptocharts", "generateCombinedChart=>[width=>" + chartWidth + ", height=>" + chartHeight + "]");
		// The chart is never added to a view hierarchy, so its size comes only from these two
		// calls.
		chart.measure(chartWidth, chartHeight);
		chart.layout(0, 0, chartWidth, chartHeight);

        CombinedData data = new CombinedData();

        // ====== DATAS =======
		List<LineDataSet> lineDatas = new ArrayList<LineDataSet>();
		List<BarDataSet> barDatas = new ArrayList<BarDataSet>();
		// Each indicator type adds its own datasets: MACD and Bollinger can add several lines, MA
		// one line and volume one bar set. Indicator subclasses not tested here add nothing.
		for(Indicator indicator : settings.getStudies()) {
			if(indicator instanceof MACDIndicator) {
				lineDatas.addAll(ChartDataUtils.generateMACDDatas((MACDIndicator)indicator, dataVO.getHistoDatas()));
			} else if(indicator instanceof MAIndicator) {
				lineDatas.add(ChartDataUtils.generateMADatas((MAIndicator) indicator, dataVO.getHistoDatas()));
			} else if(indicator instanceof BollingerIndicator) {
				lineDatas.addAll(ChartDataUtils.generateBollingerDatas((BollingerIndicator) indicator, dataVO.getHistoDatas(), settings.getBollingerColor()));
			} else if(indicator instanceof VolumeIndicator) {
				barDatas.add(ChartDataUtils.generateVolumeDatas(dataVO.getHistoDatas(), settings.getVolumeColor()));
			}
		}
		// Candle data goes straight into the CombinedData, while a line-type price chart joins the
		// indicator lines so that one LineData holds them all. CombinedData keeps one slot per
		// data type, so setting candle, line and bar data in turn does not overwrite each other.
		if(settings.getChartType() == ChartTypeEnum.CANDLE) {
			data.setData(ChartDataUtils.generateCandleStickData(dataVO.getHistoDatas(), settings));
		} else if(settings.getChartType() == ChartTypeEnum.LINE) {
			lineDatas.add(ChartDataUtils.generateExtendedLineData(dataVO.getHistoDatas(), settings));
		}

		// Empty lists are skipped, so no empty LineData or BarData is set on the chart.
		if(lineDatas.size() > 0) {
			LineData lineData = new LineData();
			for(LineDataSet lineDataSet : lineDatas) {
				lineData.addDataSet(lineDataSet);
			}
			data.setData(lineData);
		}
		if(barDatas.size() > 0) {
			BarData barData = new BarData();
			for(BarDataSet barDataSet : barDatas) {
				barData.addDataSet(barDataSet);
			}
			data.setData(barData);
		}


		// Maps each candle's index, as a float x value, to its timestamp in epoch seconds; for
		// example x 0f maps to the first candle's time. The axis formatter below uses it to turn
		// label positions back into times.
		final Map<Float, Long> timeMap = new HashMap<Float, Long>();
		CandleDataVO[] candleDatas = dataVO.getHistoDatas().getDatas();
		for(int i = 0 ; i < candleDatas.length ; i++) {
			CandleDataVO candleData = candleDatas[i];
			timeMap.put(i + 0f, candleData.getTime());
		}

		chart.getDescription().setEnabled(false);

		chart.setDrawGridBackground(false);
		chart.getXAxis().setGridColor(appContext.getResources().getColor(settings.getGridColorId()));
		chart.getAxisRight().setGridColor(appContext.getResources().getColor(settings.getGridColorId()));
		chart.getXAxis().setGridLineWidth(1.0f);
		chart.getAxisRight().setGridLineWidth(1.0f);

		chart.setDrawBorders(false);

		chart.setDrawMarkers(false);

		chart.getLegend().setEnabled(false);
		chart.setBackgroundColor(appContext.getResources().getColor(R.color.colorTransparent));
        chart.getAxisRight().setTextColor(appContext.getResources().getColor(settings.getTextColorId()));

		// Only the right axis shows price labels, so it carries the grid and text colours set
		// here, and formatPrice later reads its value formatter.
		chart.getAxisLeft().setEnabled(false);
		chart.setDrawValueAboveBar(false);

        int scaledTextSize = LabelsUtils.getTextSizeFromDensity(settings.getTextSize(), appContext);
        chart.getAxisRight().setTextSize(scaledTextSize);
		chart.getXAxis().setTextSize(scaledTextSize);
        chart.getXAxis().setLabelRotationAngle(settings.getLabelRotation());

		chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		chart.getXAxis().setTextColor(appContext.getResources().getColor(settings.getTextColorId()));
		// les positions
        
        chart.getXAxis().setShowSpecificLabelPositions(true);
        // Labels are drawn only at the indices computed by getLabelsPositions (candles on step
        // boundaries, plus the first and last) instead of at the library's automatic spacing.
        chart.getXAxis().setSpecificLabelPositions(LabelsUtils.getLabelsPositions(settings, dataVO.getHistoDatas(), appContext));

		// The same step in seconds is passed to getXLabelStringValue, which uses it to choose
		// between a date and a time.
		final long stepSeconds = LabelsUtils.getStepSeconds(settings, appContext);

        // les labels
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Fallback: an x value that is not exactly a candle index, say 2.5f, has no
                // timeMap entry and prints as its raw float text "2.5". The lookup boxes the
                // float, so a key matches only on exact equality.
                String formattedValue = value + "";

                if (timeMap.containsKey(value)) {
                    formattedValue = LabelsUtils.getXLabelStringValue(timeMap.get(value), stepSeconds, settings.getTimeFormat(), appContext);
                }
                return formattedValue;
            }
        });

        // Data is set only after all the styling; invalidate then requests a redraw with it.
        chart.setData(data);
        chart.invalidate();

        return chart;
    }

    @SuppressWarnings("deprecation")
	public static void updateWidget(final int widgetId, Context appContext) {
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
		final ChartSettings settings = SettingsUtils.getSettings(appContext, widgetId, WidgetType.EXTENDED);
		Date startDate = new Date();
		Log.d("cryptocharts", "ExtendedWidgetUtils::updateWidget[time=>" + startDate.toString() + ", widgetId=>" + widgetId + ", settings=>" + settings + ", time=>" + new Date().toString());

		if(settings.getRefreshInterval() == 0) {
			AppWidgetAlarm.cancelAlarm(appContext, widgetId, ExtendedWidgetProvider.class);
		} else {
			AppWidgetAlarm.startOrUpdateAlarm(appContext, widgetId, settings.getRefreshInterval(), ExtendedWidgetProvider.class);
		}

		RemoteViews loadingViews = ExtendedWidgetUtils.generateLoadingWidgetRemoteViews(settings, appContext, widgetId);
		appWidgetManager.updateAppWidget(widgetId, loadingViews);

		ExtendedWidgetRemoteGenerator generator = new ExtendedWidgetRemoteGenerator(appContext, settings, widgetId);
		generator.generateChart(new ExtendedWidgetRemoteGenerator.CombinedWidgetGeneratorListener() {
			@Override
			public void onWidgetRemoteViewsGenerated(RemoteViews newWidgetViews) {
				appWidgetManager.updateAppWidget(widgetId, newWidgetViews);
			}

			@Override
			public void onError(RemoteViews previousWidgetViews, Exception ex) {
				Log.e("cryptocharts", "ExtendedWidgetUtils::updateWidget. Exception occured. [message=>" + ex + ", settings=>" + settings.toString() + "]");
				Log.e("cryptocharts", "exception", ex);
				appWidgetManager.updateAppWidget(widgetId, previousWidgetViews);
			}
		});
	}

    /**
     * Hides the progress bar and the "updating" text and shows the error block, sizing its text
     * from the settings in sp.
     */
    public static RemoteViews generateErrorWidgetRemoteViews(Context appContext, CryptoChartsException ex, ChartSettings settings, int widgetId) {
		int textSize = settings.getTextSize();

		RemoteViews views = new RemoteViews(appContext.getPackageName(), R.layout.widget_extended);

		views.setViewVisibility(R.id.pgUpdate, View.GONE);
		views.setViewVisibility(R.id.tvUpdating, View.GONE);
		views.setViewVisibility(R.id.llError, View.VISIBLE);
		views.setTextViewTextSize(R.id.tvError, TypedValue.COMPLEX_UNIT_SP, textSize);

		WidgetUtils.configureBackgroundDisplay(views, R.id.ivBackground, settings, appContext);
        WidgetUtils.configureRemoteViewsButtons(views, widgetId, WidgetType.EXTENDED, settings, appContext);

		return views;
	}

	/**
	 * Only the progress bar is switched on; every other view keeps the visibility declared in the
	 * layout. Background and buttons are still configured.
	 */
	public static RemoteViews generateLoadingWidgetRemoteViews(ChartSettings settings, Context appContext, int widgetId) {
		RemoteViews views = new RemoteViews(appContext.getPackageName(), R.layout.widget_extended);

		views.setViewVisibility(R.id.pgUpdate, View.VISIBLE);

		WidgetUtils.configureBackgroundDisplay(views, R.id.ivBackground, settings, appContext);
        WidgetUtils.configureRemoteViewsButtons(views, widgetId, WidgetType.EXTENDED, settings, appContext);

		return views;
	}

    public static RemoteViews generateSuccessWidgetRemoteViews(ChartSettings settings, Bitmap graphBitmap, CombinedChart c, PriceInfosVO priceInfos, int widgetId, Context appContext) {
		int textSize = settings.getTextSize();

		RemoteViews views = new RemoteViews(appContext.getPackageName(), R.layout.widget_extended);

		WidgetUtils.configureBackgroundDisplay(views, R.id.ivBackground, settings, appContext);

        // Image
        views.setImageViewBitmap(R.id.ivChart, graphBitmap);

        // Title
		views.setTextViewText(R.id.tvFromSymbol, settings.getFromSymbol());
		views.setTextViewText(R.id.tvToSymbol, settings.getToSymbol());
		views.setTextViewText(R.id.tvPeriodicity, LabelsUtils.getAggregateStr(settings));
		views.setTextViewText(R.id.tvCurrentPrice, LabelsUtils.formatPrice(c, priceInfos.getPrice()));
		// The sign is added only for a strictly positive change: 3.456 gives "+3.46%" and -1.2
		// gives "-1.20%". A change of exactly 0 gives "0.00%" and, through the lines below, the
		// decreasing colour and the downward arrow. String.format uses the default locale, so the
		// decimal separator follows the device.
		views.setTextViewText(R.id.tvVariation, (priceInfos.getChangePCT24Hours() > 0 ? "+" : "") + String.format("%.2f", priceInfos.getChangePCT24Hours()) + "%");

		// Current time in epoch seconds, because getHourMinuteFromTimestamp multiplies by 1000
		// itself.
		long currentTime24h = new Date().getTime() / 1000;
		views.setTextViewText(R.id.tvLastUpdateValue, LabelsUtils.getHourMinuteFromTimestamp(currentTime24h, settings.getTimeFormat()));
		views.setTextColor(R.id.tvVariation, priceInfos.getChangePCT24Hours() > 0 ? settings.getIncreasingColor() : settings.getDecreasingColor());

		views.setTextViewText(R.id.tvVariation24HoursArrow, priceInfos.getChangePCT24Hours() > 0 ? Constants.ARROW_UPWARD_UNICODE : Constants.ARROW_DOWNWARS_UNICODE);
		views.setTextColor(R.id.tvVariation24HoursArrow, priceInfos.getChangePCT24Hours() > 0 ? settings.getIncreasingColor() : settings.getDecreasingColor());

		views.setViewPadding(R.id.tvSeparator, settings.getSeparatorsMargins(), 0, settings.getSeparatorsMargins(), 0);
		views.setViewPadding(R.id.tvSeparator2, settings.getSeparatorsMargins(), 0, settings.getSeparatorsMargins(), 0);

		// textColor is a colour resource id. tvVariation and the arrow, which are coloured above
		// from the change sign, and the 24-hour label receive null instead of this colour.
		Integer textColor = settings.getTextColorId();
        WidgetUtils.setTextView(appContext, views, R.id.tvToSymbol, textSize, textColor);
        WidgetUtils.setTextView(appContext, views, R.id.tvPeriodicity, textSize, textColor);
        WidgetUtils.setTextView(appContext, views, R.id.tvCurrentPrice, textSize, textColor);
        WidgetUtils.setTextView(appContext, views, R.id.tvVariation, textSize, null);
        WidgetUtils.setTextView(appContext, views, R.id.tvSeparator, textSize, textColor);
        WidgetUtils.setTextView(appContext, views, R.id.tvSeparator2, textSize, textColor);
        WidgetUtils.setTextView(appContext, views, R.id.tvSlash1, textSize, textColor);
        WidgetUtils.setTextView(appContext, views, R.id.tvSlash2, textSize, textColor);
        WidgetUtils.setTextView(appContext, views, R.id.tvLastUpdateValue, textSize, textColor);
        WidgetUtils.setTextView(appContext, views, R.id.tvVariation24HoursArrow, textSize, null);
        WidgetUtils.setTextView(appContext, views, R.id.tvFromSymbol, textSize, textColor);
        WidgetUtils.setTextView(appContext, views, R.id.tvVariation24HoursLabel, textSize, null);

		// Each state builds a new layout instance, so the success state switches on every header
		// element and explicitly switches off the error, progress, loading and updating views.
		views.setViewVisibility(R.id.llSettings, View.VISIBLE);
		views.setViewVisibility(R.id.tvFromSymbol, View.VISIBLE);
		views.setViewVisibility(R.id.llPrice, View.VISIBLE);
		views.setViewVisibility(R.id.tvSlash1, View.VISIBLE);
		views.setViewVisibility(R.id.tvToSymbol, View.VISIBLE);
		views.setViewVisibility(R.id.tvSlash2, View.VISIBLE);
		views.setViewVisibility(R.id.tvPeriodicity, View.VISIBLE);
		views.setViewVisibility(R.id.tvSeparator, View.VISIBLE);
		views.setViewVisibility(R.id.tvLastUpdateValue, View.VISIBLE);
		views.setViewVisibility(R.id.tvVariation24HoursArrow, View.VISIBLE);
		views.setViewVisibility(R.id.tvVariation24HoursLabel, View.VISIBLE);

		views.setViewVisibility(R.id.llError, View.GONE);
		views.setViewVisibility(R.id.pgUpdate, View.GONE);
		views.setViewVisibility(R.id.ivLoading, View.GONE);
		views.setViewVisibility(R.id.tvUpdating, View.GONE);

        WidgetUtils.configureRemoteViewsButtons(views, widgetId, WidgetType.EXTENDED, settings, appContext);
		return views;
	}

}
