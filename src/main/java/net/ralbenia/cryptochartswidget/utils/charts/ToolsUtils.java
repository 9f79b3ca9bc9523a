/*
 * Turns candle arrays into indicator series for charting, each result holding one time-stamped
 * value per candle. generateMACDDatas computes an exponential moving average by hand.
 * generateMADatas and generateBollingDatas load the candles into a ta4j series and read values
 * back from its indicators, and the Bollinger path goes through getDatasFromIndicator.
 */
package net.ralbenia.cryptochartswidget.utils.charts;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;

import net.ralbenia.cryptochartswidget.model.settings.DatasIndicator;
import net.ralbenia.cryptochartswidget.model.vo.CandleDataVO;

import org.ta4j.core.Bar;
import org.ta4j.core.BaseTimeSeries;
import org.ta4j.core.Indicator;
import org.ta4j.core.TimeSeries;
import org.ta4j.core.indicators.EMAIndicator;
import org.ta4j.core.indicators.bollinger.BollingerBandsLowerIndicator;
import org.ta4j.core.indicators.bollinger.BollingerBandsMiddleIndicator;
import org.ta4j.core.indicators.bollinger.BollingerBandsUpperIndicator;
import org.ta4j.core.indicators.helpers.ClosePriceIndicator;
import org.ta4j.core.indicators.statistics.StandardDeviationIndicator;
import org.ta4j.core.num.Num;
import org.ta4j.core.num.PrecisionNum;

public class ToolsUtils {

    public static DatasIndicator[] generateMACDDatas(float n, CandleDataVO[] vos) {

        DatasIndicator[] datas = new DatasIndicator[vos.length];

        float SMA = 0;

        for(int i=0; i<vos.length;i++){
            // The first n-1 slots hold 0, and the slot at index n-1 holds the plain average of the
            // first n closes as the seed. Later slots apply the smoothing recurrence to the
            // previous value, and with fewer than n candles every value stays 0.
            if(i < n -1) {
                SMA = SMA + vos[i].getClose();
                datas[i] = new DatasIndicator(vos[i].getTime(), 0);
            }else if(i == n-1) {
                SMA = SMA + vos[i].getClose();
                datas[i] = new DatasIndicator(vos[i].getTime(), (SMA / n));
            }else{
                // With n = 9 the weight is 0.2, so each value is 0.2 of the new close plus 0.8 of
                // the previous value.
                float multiple = (2 / (n + 1));
                float EMA = vos[i].getClose() * multiple + datas[i - 1].getValue() * (1-multiple);
                datas[i] = new DatasIndicator(vos[i].getTime(), EMA);
            }
        }

        return datas;
    }


    public static DatasIndicator[] generateMADatas(int timeframe, CandleDataVO[] vos) {

        TimeSeries series = new BaseTimeSeries("my_live_series");
        for(CandleDataVO vo: vos){
            // Each candle becomes a bar ending at its time in UTC; bar i lines up with candle i,
            // so the indicator index below maps back to the same candle.
            series.addBar(ZonedDateTime.ofInstant(Instant.ofEpochSecond(vo.getTime()), ZoneOffset.UTC), vo.getOpen(), vo.getClose(), vo.getLow(),vo.getClose(), vo.getVolumeto());
        }

        ClosePriceIndicator closePriceInidcator = new ClosePriceIndicator(series);

        EMAIndicator ema = new EMAIndicator(closePriceInidcator, timeframe);


        DatasIndicator[] datas = new DatasIndicator[vos.length];
        // Values are read for every index, including the first timeframe-1 ones, where the average
        // has not yet covered a full window.
        for(int i=0; i<vos.length;i++){
            Num value = ema.getValue(i);
            float val = value.floatValue();
            datas[i] = new DatasIndicator(vos[i].getTime(), val);
        }
        return datas;
    }

    public static List<DatasIndicator[]> generateBollingDatas(CandleDataVO[] vos, int timeframe){

        TimeSeries tStock = new BaseTimeSeries("bollinger_serie");
        for(CandleDataVO vo: vos){
            tStock.addBar(ZonedDateTime.ofInstant(Instant.ofEpochSecond(vo.getTime()), ZoneOffset.UTC), vo.getOpen(), vo.getHigh(), vo.getLow(), vo.getClose(),vo.getVolumeto());
        }

        ClosePriceIndicator closeIndicator = new ClosePriceIndicator(tStock);
        // The middle band is this exponential average of closes rather than a simple one. The
        // lower and upper bands sit below and above it by the standard deviation over the same
        // timeframe, times the indicators' default multiplier.
        Indicator ema = new EMAIndicator(closeIndicator, timeframe);
        StandardDeviationIndicator sDeviation = new StandardDeviationIndicator(closeIndicator, timeframe);

        BollingerBandsMiddleIndicator middleBand = new BollingerBandsMiddleIndicator(ema);

        BollingerBandsLowerIndicator lowerBand = new BollingerBandsLowerIndicator(middleBand, sDeviation);

        BollingerBandsUpperIndicator upperBand = new BollingerBandsUpperIndicator(middleBand, sDeviation);

        DatasIndicator[] dataLoweBd = getDatasFromIndicator(lowerBand);
        DatasIndicator[] dataMidBd = getDatasFromIndicator(middleBand);
        DatasIndicator[] dataUpBd = getDatasFromIndicator(upperBand);


        // The list order is lower, middle, upper, so callers index 0, 1 and 2 accordingly.
        return Arrays.asList(dataLoweBd, dataMidBd, dataUpBd);
    }

    /**
     * Returns one value per bar of the indicator's series, stamped with the bar's end time, which
     * addBar set to the candle's time. The cast requires values of type PrecisionNum.
     */
    private static DatasIndicator[] getDatasFromIndicator(Indicator indicator) {

        TimeSeries timeSeries = indicator.getTimeSeries();
        int barCount = timeSeries.getBarCount();
        DatasIndicator[] datas = new DatasIndicator[barCount];

        for(int i=0;i<barCount;i++){
            Bar bar = timeSeries.getBar(i);
            PrecisionNum value = (PrecisionNum) indicator.getValue(i);
            float bb= value.floatValue();
            long endTime = bar.getEndTime().toEpochSecond();
            datas[i] = new DatasIndicator(endTime, bb);
        }

        return datas;
    }

}
