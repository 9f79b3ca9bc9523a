/*
 * Turns candle history into MPAndroidChart datasets: candlesticks, close-price lines, volume bars
 * and overlays for moving average, Bollinger bands and MACD, whose values come from ToolsUtils.
 * Every series uses the candle's array index as its x value, so datasets built here share one
 * x-axis and can be combined in one chart. Colors come either from ChartSettings or from the
 * caller.
 */
package net.ralbenia.cryptochartswidget.utils.charts;

import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralbenia.cryptochartswidget.model.settings.BollingerIndicator;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.settings.DatasIndicator;
import net.ralbenia.cryptochartswidget.model.settings.MACDIndicator;
import net.ralbenia.cryptochartswidget.model.settings.MAIndicator;
import net.ralbenia.cryptochartswidget.model.vo.CandleDataVO;
import net.ralbenia.cryptochartswidget.model.vo.CandleHistoDatasVO;

public class ChartDataUtils {


    /**
     * Skips the first period results so the line starts where a full period of candles exists;
     * with period 20 and 100 results the entries run from x = 20 to 99, each at the same index as
     * its candle.
     */
    public static LineDataSet generateMADatas(MAIndicator maInd, CandleHistoDatasVO histoDatas) {
        DatasIndicator[] maDatas = ToolsUtils.generateMADatas(maInd.getPeriod(), histoDatas.getDatas());

        List<Entry> values = new ArrayList<>();

        for (int i = maInd.getPeriod(); i < maDatas.length; i++) {
            DatasIndicator x = maDatas[i];
            values.add(new Entry(i, x.getValue()));
        }

        LineDataSet set1;
        set1 = new LineDataSet(values, "MA");
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setColor(maInd.getColorId());
        set1.setLineWidth(2f);

        return set1;
    }

    /**
     * The bands are read from the ToolsUtils list in order low, middle, up, and the returned list
     * keeps that order; all three share the one color passed in.
     */
    public static List<LineDataSet> generateBollingerDatas(BollingerIndicator bollInd, CandleHistoDatasVO histoDatas, int color) {
        List<DatasIndicator[]> bollDatas = ToolsUtils.generateBollingDatas(histoDatas.getDatas(), bollInd.getPeriod());

        // Unlike the MA line, these entries start at x = 0, since datasToEntries keeps every
        // value.
        List<Entry> yValsDown = datasToEntries(bollDatas.get(0));

        List<Entry> yValsMiddle = datasToEntries(bollDatas.get(1));

        List<Entry> yValsUp = datasToEntries(bollDatas.get(2));

        LineDataSet set1 = new LineDataSet(yValsDown, "Bollinger low");
        LineDataSet set2 = new LineDataSet(yValsMiddle, "Bollinger middle");
        LineDataSet set3 = new LineDataSet(yValsUp, "Bollinger up");


        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(color);
        set1.setDrawCircles(false);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);

        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setColor(color);
        set3.setDrawCircles(false);
        set3.setLineWidth(1f);
        set3.setCircleRadius(3f);

        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setColor(color);
        set2.setDrawCircles(false);
        set2.setLineWidth(1f);
        set2.setCircleRadius(3f);

        List<LineDataSet> datas = new ArrayList<>();
        datas.add(set1);
        datas.add(set2);
        datas.add(set3);

        return datas;
    }

    /**
     * Both averages are clipped from the long period onward, so the two lines start at the same x;
     * with periods 12 and 26 both begin at x = 26.
     */
    public static List<LineDataSet> generateMACDDatas(MACDIndicator macdInd, CandleHistoDatasVO histoDatas) {
        DatasIndicator[] shortPeriodDatas = ToolsUtils.generateMACDDatas(macdInd.getShortPeriod(), histoDatas.getDatas());
        DatasIndicator[] longPeriodDatas = ToolsUtils.generateMACDDatas(macdInd.getLongPeriod(), histoDatas.getDatas());

        List<Entry> shortPeriodValues = new ArrayList<>();

        for (int i = macdInd.getLongPeriod(); i < shortPeriodDatas.length; i++) {
            DatasIndicator x = shortPeriodDatas[i];
            shortPeriodValues.add(new Entry(i, x.getValue()));
        }

        List<Entry> longPeriodValues = new ArrayList<>();

        for (int i = macdInd.getLongPeriod(); i < longPeriodDatas.length; i++) {
            DatasIndicator x = longPeriodDatas[i];
            longPeriodValues.add(new Entry(i, x.getValue()));
        }

        LineDataSet set1, set2;
        set1 = new LineDataSet(shortPeriodValues, "MACD Short");
        set2 = new LineDataSet(longPeriodValues, "MACD Long");

        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setColor(macdInd.getShortPeriodColor());
        set1.setLineWidth(2f);

        set2.setDrawCircles(false);
        set2.setDrawValues(false);
        set2.setColor(macdInd.getLongPeriodColor());
        set2.setLineWidth(2f);

        // Arrays.asList gives a fixed-size list, so callers can replace items but not add or
        // remove them.
        return Arrays.asList(set1,set2);
    }

    /**
     * One CandleEntry per candle at x = its index; the library constructor takes high, low, open,
     * close in that order, matching the arguments below.
     */
    public static CandleData generateCandleStickData(CandleHistoDatasVO vo, ChartSettings settings) {
        Map<Float, Long> xTimeValues = new HashMap<>();

        List<CandleEntry> yValues = new ArrayList<CandleEntry>();

        float tmpXValue = 0f;

        CandleDataVO[] datas = vo.getDatas();

        for (int i = 0; i < datas.length; i++) {
            CandleDataVO data = datas[i];

            tmpXValue = i;

            xTimeValues.put(tmpXValue, data.getTime());

            yValues.add(new CandleEntry(
                    tmpXValue, data.getHigh(),
                    data.getLow(), data.getOpen(),
                    data.getClose()
            ));
        }

        CandleDataSet set = new CandleDataSet(yValues, "candle");

        set.setDrawHighlightIndicators(false);
        set.setDrawValues(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setShadowWidth(0.7f);
        // Increasing and decreasing bodies are filled; neutral candles get their own color.
        set.setDecreasingColor(settings.getDecreasingColor());
        set.setDecreasingPaintStyle(Paint.Style.FILL);
        set.setIncreasingColor(settings.getIncreasingColor());
        set.setIncreasingPaintStyle(Paint.Style.FILL);
        set.setNeutralColor(settings.getNeutralColor());
        set.setShadowWidth(1f);
        set.setShadowColor(settings.getCandleShadowColor());

        // create a data object with the datasets
        return  new CandleData(set);
    }

    /**
     * Plots only closing prices as a plain line of width 2 with no fill or circles, wrapped in a
     * LineData holding this single set.
     */
    public static LineData generateCompactLineData(CandleHistoDatasVO vo, int color) {
        Map<Float, Long> xTimeValues = new HashMap<>();

        List<Entry> yValues = new ArrayList<Entry>();

        float tmpXValue = 0f;

        CandleDataVO[] datas = vo.getDatas();

        for (int i = 0; i < datas.length; i++) {
            CandleDataVO data = datas[i];

            tmpXValue = i;

            xTimeValues.put(tmpXValue, data.getTime());

            yValues.add(new Entry(tmpXValue, data.getClose()));
        }

        LineDataSet set = new LineDataSet(yValues, "line");

        set.setDrawHighlightIndicators(false);
        set.setDrawValues(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawCircles(false);
        set.setDrawFilled(false);
        set.setLineWidth(2f);
        set.setFormLineWidth(10f);
        set.setDrawCircleHole(true);
        set.setHighlightLineWidth(4f);
        set.setColor(color);

        LineData lineData = new LineData(set);

        return lineData;
    }

    public static LineDataSet generateExtendedLineData(CandleHistoDatasVO vo, ChartSettings settings) {
        // Built on the compact line so both share the same points and base styling; only fill and
        // colors change.
        LineData lineData = ChartDataUtils.generateCompactLineData(vo, settings.getPriceLineColor());

        // Index 0 is the single set generateCompactLineData creates.
        LineDataSet lineDataSet = (LineDataSet) lineData.getDataSetByIndex(0);

        lineDataSet.setDrawFilled(true);
        lineDataSet.setColor(settings.getPriceLineColor());
        lineDataSet.setFillColor(settings.getPriceLineShadowColor());

        return lineDataSet;
    }

    public static List<Entry> datasToEntries(DatasIndicator[] datas) {
        List<Entry> entries = new ArrayList<>();

        // x restarts at 0 for each array, so entries line up with candles only when the indicator
        // array is as long as the candle array.
        for (int i = 0; i < datas.length; i++) {
            DatasIndicator x = datas[i];
            entries.add(new Entry(i, x.getValue()));
        }

        return entries;
    }

    /**
     * Maps each candle's volumeto linearly into the bottom third of the price range, so bars share
     * the price axis with candles; lows down to 100 and highs up to 160 give a band from 100 to
     * 120, and with volumes from 10 to 50 a volume of 30 becomes 100 + (20 × 20) / 40 = 110.
     */
    public static BarDataSet generateVolumeDatas(CandleHistoDatasVO vo, int color) {
        List<BarEntry> values = new ArrayList<>();

        // Starting the high at 0 and the minimums at Float.MAX_VALUE lets the first candle replace
        // them when its values are positive.
        float candleHigh = 0f;
        float candleLow = Float.MAX_VALUE;

        float volumeMax = 0f;
        float volumeMin = Float.MAX_VALUE;
        CandleDataVO[] datas = vo.getDatas();

        // This first pass only collects the price and volume extremes the scaling needs.
        for (int i = 0; i < datas.length; i++) {
            CandleDataVO x = datas[i];

            if (x.getHigh() > candleHigh) {
                candleHigh = x.getHigh();
            }

            if (x.getLow() < candleLow) {
                candleLow = x.getLow();
            }

            if (x.getVolumeto() > volumeMax) {
                volumeMax = x.getVolumeto();
            }

            if (x.getVolumeto() < volumeMin) {
                volumeMin = x.getVolumeto();
            }
        }

        float volumeSpan = candleHigh - candleLow;

        // The band's bottom is the lowest low, so the smallest volume draws down to it.
        float volumeOffset = candleLow;

        // Volume bars fill the lowest third of the price range
        volumeSpan = volumeSpan / 3f;

        float volumeTop = candleLow + volumeSpan;

        for (int i = 0; i < datas.length; i++) {
            CandleDataVO x = datas[i];

            // volumeMin lands on volumeOffset and volumeMax on volumeTop, with other volumes in
            // between in proportion.
            float volumePoint = ((x.getVolumeto() - volumeMin) * (volumeTop - volumeOffset)) / (volumeMax - volumeMin)  + volumeOffset;

            values.add(new BarEntry(i, volumePoint));
        }

        BarDataSet set = new BarDataSet(values, "BarDataSet");

        set.setColor(color);

        return set;
    }

}
