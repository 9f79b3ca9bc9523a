package net.ralbenia.cryptochartswidget.web.cryptocompare.controller;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.ralbenia.cryptochartswidget.constants.Constants;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCDataSimpleWidgetDTO;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCHistoDataDTO;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCPriceMultiFullRawEntryDTO;
import net.ralbenia.cryptochartswidget.model.exceptions.CryptoChartsException;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.settings.PeriodicityEnum;
import net.ralbenia.cryptochartswidget.model.vo.converters.WidgetDatasVOConverter;
import net.ralbenia.cryptochartswidget.web.PriceMultiFullDeserializer;
import net.ralbenia.cryptochartswidget.web.common.GetWidgetDatasListener;
import net.ralbenia.cryptochartswidget.web.cryptocompare.service.CryptoCompareHistoDataService;
import net.ralbenia.cryptochartswidget.web.cryptocompare.service.CryptoComparePriceMultiFullService;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class handle widget data retrieval from cryptocompare
 *
 */
public class CryptoCompareWidgetDatasController {

    /**
     * One widget refresh makes four requests: graph, day, minutes and pricemultifull.
     */
    private static final int TOTAL_CALLS = 4;

    /** Only when all calls are retrieved we use the datas
     * @param dto to be validated
     * @return validation boolean fro the given dto
     */
    public static boolean isDataValid(CCDataSimpleWidgetDTO dto) {

        // True only when all three histograms hold at least one point and a price is present;
        // anything else is reported to the listener as an error.
        return (dto != null && //dto is not null
                dto.getHistoDaysDatas() != null && //one day datas is not null
                dto.getHistoDaysDatas().getData() != null && //one day data list is not null
                dto.getHistoDaysDatas().getData().length > 0 && //one day data list has at least one item
                dto.getHistoGraphDatas() != null && //one graph datas is not null
                dto.getHistoGraphDatas().getData() != null && //one grpah data list is not null
                dto.getHistoGraphDatas().getData().length > 0 && //one graph data list has at least one item
                dto.getHistoMinutesDatas() != null && //one minutes datas is not null
                dto.getHistoMinutesDatas().getData() != null && //one minutes data list is not null
                dto.getHistoMinutesDatas().getData().length > 0 && //one minutes data list has at least one item
                dto.getPriceMultiFull() != null); //one price multi full is not null
    }

    /**
     * This method handle te calls to orchestrer class
     * @param settings chart settings of the widget
     * @param widgetId id of the widget
     * @param listener listener receiving the datas
     */
    public static void getWidgetDatas(ChartSettings settings, int widgetId, GetWidgetDatasListener listener) {

        // The requests start only once the orchestrer allows them; the lambda ignores the waiter
        // it receives.
        CryptoCompareOrchestrer.waitOrchestrerAllow(c -> executeGetWidgetDatas(settings, listener), widgetId, TOTAL_CALLS);
    }

    /**
     * This method actually do the call to cryptocompare
     * @param settings chart settings of the widget
     * @param listener listener receiving the datas
     */
    private static void executeGetWidgetDatas(ChartSettings settings, GetWidgetDatasListener listener) {

        //Define Rest service
        Dispatcher dispatcher = new Dispatcher();
        // Ten requests per host lets all four requests to the same host run at the same time.
        dispatcher.setMaxRequests(100);
        dispatcher.setMaxRequestsPerHost(10);
        OkHttpClient client = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.CRYPTO_COMPARE_API_URL)
                .client(client)
                .build();

        //retrieve service
        CryptoCompareHistoDataService histoDataService = retrofit.create(CryptoCompareHistoDataService.class);

        //retrieve histogram datas for graph
        Observable<CCHistoDataDTO> histoGraph = histoDataService.getHisto(settings.getPeriodicty().toString(), settings.getFromSymbol(), settings.getToSymbol(), settings.getLimit(), settings.getAggregate(), settings.getExchange())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Built for logging only. Retrofit normalizes a base URL with no path to end in "/", so
        // appending "data/" gives a valid path.
        String url = retrofit.baseUrl().toString() + "data/" + settings.getPeriodicty().toString() +
        "?fsym=" + settings.getFromSymbol() + "&tsym=" + settings.getToSymbol() + "&limit="
        + settings.getLimit() + "&aggregate=" + settings.getAggregate() + "&e=" + settings.getExchange();
        Log.d("cryptocharts", "histoDataService.getHisto url=" + url);
        Log.d("cryptocharts", "widgetdatas_request graph"
                + ":period:" + settings.getPeriodicty().toString()
                + ",from:" + settings.getFromSymbol()
                + ",to:" + settings.getToSymbol()
                + ",limit:" + settings.getLimit()
                + ",aggregate:" + settings.getAggregate()
                + ",exchange:" + settings.getExchange());

        //retrieve histogram for day
        Observable<CCHistoDataDTO> histoDay = histoDataService.getHisto(PeriodicityEnum.HISTO_DAY.toString(), settings.getFromSymbol(), settings.getToSymbol(), 7, 1, settings.getExchange())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The day histogram always uses limit 7 and aggregate 1, whatever the chart settings are.
        url = retrofit.baseUrl().toString() + "data/" + PeriodicityEnum.HISTO_DAY.toString() +
                "?fsym=" + settings.getFromSymbol() + "&tsym=" + settings.getToSymbol()
                + "&limit=7&aggregate=1&e=" + settings.getExchange();
        Log.d("cryptocharts", "histoDataService.getHistoDay url=" + url);
        Log.d("cryptocharts", "widgetdatas_request day"
                + ":period:" + PeriodicityEnum.HISTO_DAY.toString()
                + ",from:" + settings.getFromSymbol()
                + ",to:" + settings.getToSymbol()
                + ",limit:7"
                + ",aggregate:1"
                + ",exchange:" + settings.getExchange());

        //retrieve histogram for minutes
        Observable<CCHistoDataDTO> histoMinutes = histoDataService.getHisto(PeriodicityEnum.HISTO_MINUTE.toString(), settings.getFromSymbol(), settings.getToSymbol(), 60, 1, settings.getExchange() )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // The minute histogram always uses limit 60 and aggregate 1.
        url = retrofit.baseUrl().toString() + "data/" + PeriodicityEnum.HISTO_MINUTE.toString() +
                "?fsym=" + settings.getFromSymbol() + "&tsym=" + settings.getToSymbol()
                + "&limit=60&aggregate=1&e=" + settings.getExchange();
        Log.d("cryptocharts", "histoDataService.getHistoMinute url=" + url);
        Log.d("cryptocharts", "widgetdatas_request minute"
                + ":period:" + PeriodicityEnum.HISTO_MINUTE.toString()
                + ",from:" + settings.getFromSymbol()
                + ",to:" + settings.getToSymbol()
                + ",limit:60"
                + ",aggregate:1"
                + ",exchange:" + settings.getExchange());

        //reterieve pricemultifull
        Retrofit priceMultiFullRetrofit = new Retrofit.Builder()
            .baseUrl(Constants.CRYPTO_COMPARE_API_URL)
            .client(client)
            .addConverterFactory(PriceMultiFullDeserializer.buildGsonConverterFactory(settings.getFromSymbol(), settings.getToSymbol()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

        // This uses its own Retrofit because the converter is bound to this from/to pair; it
        // shares the same OkHttp client.
        Observable<CCPriceMultiFullRawEntryDTO> priceMultiFull = priceMultiFullRetrofit.create(CryptoComparePriceMultiFullService.class).getPriceMultiFull(settings.getFromSymbol(), settings.getToSymbol(), settings.getExchange())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Uses retrofit's base URL, which matches priceMultiFullRetrofit's, so the logged URL is the same.
        url = retrofit.baseUrl().toString() + "data/pricemultifull" +
                "?fsym=" + settings.getFromSymbol()
                + "&tsym=" + settings.getToSymbol()
                + "&e=" + settings.getExchange();
        Log.d("cryptocharts", "histoDataService.getPriceMultifull url=" + url);
        Log.d("cryptocharts", "widgetdatas_request pricemultifull"
                + ":from:" + settings.getFromSymbol()
                + ",to:" + settings.getToSymbol()
                + ",exchange:" + settings.getExchange());

        //zip response and do request
        Observable.zip(histoGraph, histoDay, histoMinutes, priceMultiFull, (graphDatas, dayDatas, minutesDatas, priceDatas) -> {
            //mapp cryptocompare datas to app datas
            CCDataSimpleWidgetDTO result = new CCDataSimpleWidgetDTO();
            // The lambda arguments follow the zip argument order (graph, day, minutes, price);
            // reordering the arguments would silently mismatch these setters.
            result.setHistoDaysDatas(dayDatas);
            result.setHistoGraphDatas(graphDatas);
            result.setHistoMinutesDatas(minutesDatas);
            result.setPriceMultiFull(priceDatas);
            return result;
        }).subscribe(datas -> {
            //receive datas
            Log.d("cryptocharts", "widgetData:"+ datas.toString());

            // All four requests succeeded at this point, but their content can still be empty.
            if(isDataValid(datas)) {
                listener.onSuccess(WidgetDatasVOConverter.fromCryptoCompareDatas(datas));
            } else {
                //raise error if cryptocompare datas are invalid or empty
                CryptoChartsException exception = new CryptoChartsException(new Exception("Cryptocompare datas are invalid or empty"), "Cryptocompare datas are invalid or empty", CryptoChartsException.CryptoChartsErrorType.NETWORK_ERROR);
                Log.e("cryptocharts", exception.getMessage());
                listener.onError(exception);
            }
        }, throwable -> {
            Log.d("cryptocharts", "widgetData: Error!");

            //raise error if network error
            CryptoChartsException exception = new CryptoChartsException(new Exception(throwable), "Network error occurred while retrieving cryptocompare datas. Error " + throwable.getCause(), CryptoChartsException.CryptoChartsErrorType.NETWORK_ERROR);
            // Only the raw throwable's message is logged; the listener receives it wrapped as
            // NETWORK_ERROR.
            Log.e("cryptocharts", String.valueOf(throwable.getMessage()));
            listener.onError(exception);
        });
    }
}
