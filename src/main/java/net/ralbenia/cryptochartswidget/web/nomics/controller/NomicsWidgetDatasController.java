/*
 * Gathers everything a chart widget needs from Nomics in one call: current exchange market prices
 * plus three candle series. One series follows the chart's periodicity, one is hourly, and one is
 * per minute. The candle request parameters come from static helpers on
 * NomicsExchangeCandlesService, all built from the same ChartSettings. The four requests run on
 * the IO scheduler and are combined with zip, so WidgetDatasVOConverter receives all four results
 * together. The result, or a wrapped network error, reaches the listener on the main thread.
 */
package net.ralbenia.cryptochartswidget.web.nomics.controller;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.ralbenia.cryptochartswidget.constants.Constants;
import net.ralbenia.cryptochartswidget.model.dto.nomics.NomicsExchangeCandleDTO;
import net.ralbenia.cryptochartswidget.model.dto.nomics.NomicsExchangeMarketPricesDTO;
import net.ralbenia.cryptochartswidget.model.exceptions.CryptoChartsException;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.vo.WidgetDatasVO;
import net.ralbenia.cryptochartswidget.model.vo.converters.WidgetDatasVOConverter;
import net.ralbenia.cryptochartswidget.web.common.GetWidgetDatasListener;
import net.ralbenia.cryptochartswidget.web.nomics.services.NomicsExchangeCandlesService;
import net.ralbenia.cryptochartswidget.web.nomics.services.NomicsExchangeMarketPriceService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NomicsWidgetDatasController {

    public static void getWidgetDatas(ChartSettings settings, GetWidgetDatasListener listener) {
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.NOMICS_API_URL)
                .build();

        // Prices are requested by the from symbol and the exchange only; the to symbol is not sent
        // in this request.
        Observable<List<NomicsExchangeMarketPricesDTO>> pricesDTOObservable = retrofit.create(NomicsExchangeMarketPriceService.class)
                .getMarketPrices(settings.getFromSymbol(), settings.getExchange(), Constants.NOMICS_API_KEY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Graph parameters follow the settings' periodicity and aggregate, so their interval and
        // start date change with the chart configuration.
        NomicsExchangeCandlesService.Parameters parameters = NomicsExchangeCandlesService.generateGraphHistoricalParameters(settings);
        // One service proxy serves all three candle requests; each call to it creates its own
        // Observable.
        NomicsExchangeCandlesService nomicstService = retrofit.create(NomicsExchangeCandlesService.class);
        Observable<List<NomicsExchangeCandleDTO>> graphCandlesDTOObservable = nomicstService.getExchangeCandles(parameters.interval, parameters.exchange, parameters.market, parameters.start, Constants.NOMICS_API_KEY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Hourly candles use a fixed 1h interval, starting seven HISTO_DAY units before the
        // settings' reference date.
        NomicsExchangeCandlesService.Parameters hourlyParameters = NomicsExchangeCandlesService.generateHourlyHistoricalParameters(settings);
        Observable<List<NomicsExchangeCandleDTO>> hourlyCandlesDTOObservable = nomicstService.getExchangeCandles(hourlyParameters.interval, hourlyParameters.exchange, hourlyParameters.market, hourlyParameters.start, Constants.NOMICS_API_KEY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Minute candles use a fixed 1m interval over the window that the helper's own comment
        // calls one hour.
        NomicsExchangeCandlesService.Parameters minutesParameters = NomicsExchangeCandlesService.generateMinutesHistoricalParameters(settings);
        Observable<List<NomicsExchangeCandleDTO>> minutesCandlesDTOObservable = nomicstService.getExchangeCandles(minutesParameters.interval, minutesParameters.exchange, minutesParameters.market, minutesParameters.start, Constants.NOMICS_API_KEY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


        // The lambda takes its arguments as prices, graph, minutes, hourly, which differs from the
        // order the observables were declared in. The three candle lists share one type, so
        // swapping two of them here would compile and silently mix up the series.
        Observable<WidgetDatasVO> widgetDatasVOObservable = Observable.zip(pricesDTOObservable, graphCandlesDTOObservable, minutesCandlesDTOObservable, hourlyCandlesDTOObservable, (prices, graphCandles, minutesCandles, hourlyCandles) ->
                WidgetDatasVOConverter.fromNomicsDatas(prices, graphCandles, minutesCandles, hourlyCandles, settings));

        widgetDatasVOObservable.subscribe(
                (widgetDatas) -> listener.onSuccess(widgetDatas),
                (e) -> {
                    // If any one of the four requests fails, a single network-error exception is
                    // produced and the other results are discarded.
                    CryptoChartsException exception = new CryptoChartsException(new Exception(e), "Network error occured while retrieving nomics datas", CryptoChartsException.CryptoChartsErrorType.NETWORK_ERROR);
                    Log.e("cryptocharts", exception.getMessage());
                    listener.onError(exception);
                }
        );
    }
}
