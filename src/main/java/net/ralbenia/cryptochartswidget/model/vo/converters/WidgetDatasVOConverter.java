/*
 * Turns market DTOs from two sources into one WidgetDatasVO of candles plus a PriceInfosVO.
 * fromNomicsDatas finds the current price in a price list and derives the three changes through
 * getVariationPercentage. It matches candles at start times that PeriodUtils computes from the
 * settings' reference date, then copies the history candles with their times in seconds.
 * fromCryptoCompareDatas takes candles, time bounds and the 24-hour change straight from its DTO,
 * and computes the 1-hour and 7-day changes from the first minute and day candles. The two paths
 * set the aggregated flag differently, and only the second copies volumes.
 */
package net.ralbenia.cryptochartswidget.model.vo.converters;

import java.util.ArrayList;
import java.util.List;

import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCDataDTO;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCDataSimpleWidgetDTO;
import net.ralbenia.cryptochartswidget.model.dto.nomics.NomicsExchangeCandleDTO;
import net.ralbenia.cryptochartswidget.model.dto.nomics.NomicsExchangeMarketPricesDTO;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.settings.PeriodicityEnum;
import net.ralbenia.cryptochartswidget.model.vo.CandleDataVO;
import net.ralbenia.cryptochartswidget.model.vo.CandleHistoDatasVO;
import net.ralbenia.cryptochartswidget.model.vo.PriceInfosVO;
import net.ralbenia.cryptochartswidget.model.vo.WidgetDatasVO;
import net.ralbenia.cryptochartswidget.utils.configuration.PeriodUtils;
import net.ralbenia.cryptochartswidget.utils.nomics.NomicsUtils;

public class WidgetDatasVOConverter {

    /**
     * Timestamps are compared in seconds. The 1-hour change is read from day1HourDtos, the minute
     * candles, at the start of their 60-minute window (their first candle), while both
     * the 24-hour and 7-day changes are read from day24HourDtos. A price string that is not
     * numeric makes Float.parseFloat throw NumberFormatException.
     */
    public static WidgetDatasVO fromNomicsDatas(List<NomicsExchangeMarketPricesDTO> marketPricesDTO, List<NomicsExchangeCandleDTO> histoDtos,  List<NomicsExchangeCandleDTO> day1HourDtos,  List<NomicsExchangeCandleDTO> day24HourDtos, ChartSettings settings) {
        WidgetDatasVO vo = new WidgetDatasVO();
        PriceInfosVO priceInfos =new PriceInfosVO();
        float price = 0;
        // The loop has no break, so if several entries match both base and quote, the last one
        // sets the price. With no match the price stays 0.
        for (NomicsExchangeMarketPricesDTO d: marketPricesDTO) {
            if (d.getBase().equals(settings.getFromSymbol()) && d.getQuote().equals(settings.getToSymbol())) {
               price = Float.parseFloat(d.getPrice_quote());
            }
        }
        priceInfos.setPrice(price);
        // A change is only found if a candle's timestamp equals the computed start time to the
        // exact second.
        priceInfos.setChangePCT1Hour(getVariationPercentage(day1HourDtos, PeriodUtils.getStartDateFromPeriodicity(settings.getReferenceDate(), PeriodicityEnum.HISTO_MINUTE, 60),price));
        priceInfos.setChangePCT24Hours(getVariationPercentage(day24HourDtos, PeriodUtils.getStartDateFromPeriodicity(settings.getReferenceDate(), PeriodicityEnum.HISTO_HOUR, 24), price));
        priceInfos.setChangePCT7Days(getVariationPercentage(day24HourDtos, PeriodUtils.getStartDateFromPeriodicity(settings.getReferenceDate(), PeriodicityEnum.HISTO_DAY, 7), price));
        vo.setPriceInfos(priceInfos);
        CandleHistoDatasVO histoVo =new CandleHistoDatasVO();
        List<CandleDataVO> candlesVo = new ArrayList<>();
        for (NomicsExchangeCandleDTO histoDto: histoDtos) {
            CandleDataVO cvo = new CandleDataVO();
            cvo.setClose(histoDto.getClose());
            cvo.setOpen(histoDto.getOpen());
            cvo.setHigh(histoDto.getHigh());
            cvo.setLow(histoDto.getLow());
            // The parsed timestamp is divided by 1000, so candle times are stored in seconds, the
            // same unit getVariationPercentage compares.
            long time = NomicsUtils.parseNomicsDate(histoDto.getTimestamp())/1000;
            cvo.setTime(time);
            candlesVo.add(cvo);
        }
        histoVo.setDatas(candlesVo.toArray(new CandleDataVO[candlesVo.size()]));
        histoVo.setAggregated(false);
        // This path leaves both time bounds at 0 and does not copy volumes, unlike
        // fromCryptoCompareDatas.
        histoVo.setTimeFrom(0);
        histoVo.setTimeTo(0);
        vo.setHistoDatas(histoVo);
        return vo;
    }

    // Uses the open of the first candle starting at the given time (in seconds), or 0 if none matches
    private static float getVariationPercentage(List<NomicsExchangeCandleDTO> datas, long time,float price) {
        // Worked example: a price of 110 against a matched open of 100 gives (110-100)/100*100 = 10.
        // With no match the open stays 0, and the result is NaN or Infinity instead of throwing.
        float open = 0;
        for (NomicsExchangeCandleDTO dto: datas) {
            // The equality is exact, so a candle one second away from the start time is not used.
            // The break keeps the first matching candle.
            if ((NomicsUtils.parseNomicsDate(dto.getTimestamp())/1000) ==time) {
                open = dto.getOpen();
                break;
            }
        }
        return ((price-open)/open*100);
    }

    /**
     * data and its histo, price, day and minute parts must be non-null, and the day and minute
     * arrays non-empty. Otherwise this throws NullPointerException or
     * ArrayIndexOutOfBoundsException.
     */
    public static WidgetDatasVO fromCryptoCompareDatas(CCDataSimpleWidgetDTO data) {
        CandleHistoDatasVO histoVo = new CandleHistoDatasVO();
        histoVo.setTimeTo(data.getHistoGraphDatas().getTimeTo());
        histoVo.setTimeFrom(data.getHistoGraphDatas().getTimeFrom());
        histoVo.setAggregated(true);
        List<CandleDataVO>  candleDatas = new ArrayList<>();
        for (CCDataDTO dataDto : data.getHistoGraphDatas().getData()) {
            CandleDataVO cvo = new CandleDataVO();
            cvo.setClose(dataDto.getClose());
            cvo.setHigh(dataDto.getHigh());
            cvo.setLow(dataDto.getLow());
            cvo.setOpen(dataDto.getOpen());
            cvo.setTime(dataDto.getTime());
            cvo.setVolumefrom(dataDto.getVolumefrom());
            cvo.setVolumeto(dataDto.getVolumeto());
            candleDatas.add(cvo);
        }
        histoVo.setDatas(candleDatas.toArray(new CandleDataVO[candleDatas.size()]));

        float price = data.getPriceMultiFull().getPRICE();
        // The first element of each series gives the reference open, so each change is measured
        // from the start of that window.
        float day7 =  data.getHistoDaysDatas().getData()[0].getOpen();
        float hour1 = data.getHistoMinutesDatas().getData()[0].getOpen();
        // The 24-hour change is read from the DTO as a percentage, not recomputed from candles.
        float day24 = data.getPriceMultiFull().getCHANGEPCT24HOUR();

        PriceInfosVO priceInfos = new PriceInfosVO();
        priceInfos.setPrice(price);
        // For example, a price of 50 against a 7-day open of 40 gives (50-40)/40*100 = 25.
        priceInfos.setChangePCT7Days(((price -day7)/day7)*100);
        priceInfos.setChangePCT1Hour(((price - hour1)/hour1)*100);
        priceInfos.setChangePCT24Hours(day24);
        WidgetDatasVO vo = new WidgetDatasVO();
        vo.setHistoDatas(histoVo);
        vo.setPriceInfos(priceInfos);
        return vo;
    }
}
