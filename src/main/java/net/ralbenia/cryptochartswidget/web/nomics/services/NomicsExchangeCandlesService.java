/*
 * Describes the Nomics exchange candles request and builds its query parameters from
 * ChartSettings. Three static helpers each fill a Parameters holder. One derives the interval and
 * start date from the chart's periodicity and aggregate; the other two use fixed 1m and 1h
 * intervals. The market is the from symbol followed by the to symbol. Start values are converted
 * from seconds to a Date and then formatted by NomicsUtils.
 */
package net.ralbenia.cryptochartswidget.web.nomics.services;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralbenia.cryptochartswidget.model.dto.nomics.NomicsExchangeCandleDTO;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.settings.PeriodicityEnum;
import net.ralbenia.cryptochartswidget.utils.configuration.PeriodUtils;
import net.ralbenia.cryptochartswidget.utils.nomics.NomicsUtils;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NomicsExchangeCandlesService {
    @GET("/v1/exchange_candles")
    Observable<List<NomicsExchangeCandleDTO>> getExchangeCandles(@Query("interval") String interval, @Query("exchange") String exchange, @Query("market") String market, @Query("start") String start, @Query("key") String key);

    /**
     * Allowed interval multipliers for each periodicity, listed in ascending order, which the
     * graph helper depends on. The daily entry holds only Integer.MAX_VALUE. A double-brace
     * HashMap subclass fills the map once as an interface constant.
     */
    Map<PeriodicityEnum, List<Integer>> intervalAggregates = new HashMap<PeriodicityEnum, List<Integer>>() {{
        put(PeriodicityEnum.HISTO_MINUTE, Arrays.asList(1, 5, 30));
        put(PeriodicityEnum.HISTO_HOUR, Arrays.asList(1, 4));
        put(PeriodicityEnum.HISTO_DAY, Arrays.asList(Integer.MAX_VALUE));
    }};

    static Parameters generateGraphHistoricalParameters(ChartSettings settings) {
        String market = settings.getFromSymbol() + settings.getToSymbol();
        String exchange = settings.getExchange();
        String intervalUnit;
        switch (settings.getPeriodicty()) {
            case HISTO_MINUTE:
                intervalUnit = "m";
                break;
            case HISTO_HOUR:
                intervalUnit = "h";
                break;
            case HISTO_DAY:
                intervalUnit = "d";
                break;
            default:
                intervalUnit = "m";
                break;
        }

        int aggregate = settings.getAggregate();
        String aggregateText = "";
        // Keeps the largest multiplier that does not exceed the aggregate, because the list
        // ascends and each later match overwrites the earlier one. Example: HISTO_MINUTE with
        // aggregate 10 checks 1, 5 and 30 and ends with 5, giving the interval 5m. If nothing
        // fits, aggregateText stays empty and the interval is only the unit. That happens with
        // aggregate 0, or with HISTO_DAY and any aggregate below Integer.MAX_VALUE, which gives d.
        for(int intervalAggregate : intervalAggregates.get(settings.getPeriodicty()))
        {
            if(intervalAggregate<=aggregate)
            {
                aggregateText = Integer.toString(intervalAggregate);
            }
        }
        String interval = aggregateText + intervalUnit;
        // The lookback is limit times the requested aggregate, not the chosen multiplier, so the
        // span follows the settings even when the interval was rounded down. For example, limit 30
        // with aggregate 10 passes 300 as the count.
        long startDate = PeriodUtils.getStartDateFromPeriodicity(settings.getReferenceDate(), settings.getPeriodicty(), settings.getLimit() * aggregate);
        // The start value is multiplied by 1000, so it is read as seconds and turned into the
        // milliseconds that Date expects.
        String start = NomicsUtils.formatNomicsDate(new Date(startDate * 1000));

        Parameters parameters = new Parameters();
        parameters.start = start;
        parameters.market = market;
        parameters.exchange = exchange;
        parameters.interval = interval;

        return parameters;
    }

    static Parameters generateMinutesHistoricalParameters(ChartSettings settings) {
        String market = settings.getFromSymbol() + settings.getToSymbol();
        String exchange = settings.getExchange();
        long startDate = PeriodUtils.getStartDateFromPeriodicity(settings.getReferenceDate(), PeriodicityEnum.HISTO_MINUTE, 1 * 60); // 1 Hour
        String start = NomicsUtils.formatNomicsDate(new Date(startDate * 1000));

        Parameters parameters = new Parameters();
        parameters.start = start;
        parameters.market = market;
        parameters.exchange = exchange;
        parameters.interval = "1m";

        return parameters;
    }

    static Parameters generateHourlyHistoricalParameters(ChartSettings settings) {
        String market = settings.getFromSymbol() + settings.getToSymbol();
        String exchange = settings.getExchange();
        // Seven HISTO_DAY units before the reference date, which the helper's comment calls one
        // week.
        long startDate = PeriodUtils.getStartDateFromPeriodicity(settings.getReferenceDate(), PeriodicityEnum.HISTO_DAY, 7); // 1 Week

        String start = NomicsUtils.formatNomicsDate(new Date(startDate * 1000));

        Parameters parameters = new Parameters();
        parameters.start = start;
        parameters.market = market;
        parameters.exchange = exchange;
        parameters.interval = "1h";

        return parameters;
    }

    /**
     * Plain mutable holder for the four string query values; a class declared inside an interface
     * is implicitly public and static.
     */
    class Parameters {
        public String start;
        public String interval;
        public String market;
        public String exchange;
    }
}
