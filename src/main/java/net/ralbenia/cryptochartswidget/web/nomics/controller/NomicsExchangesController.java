/*
 * Loads the Nomics markets and currencies lists in parallel and hands the combined ExchangesDataVO
 * to a listener. Each call builds its own Retrofit client. Both requests run on the IO scheduler
 * and deliver on the Android main thread, and zip waits for one result from each before calling
 * the converter. A failure in either request is wrapped as a network-error CryptoChartsException,
 * logged, and passed to onError. The method returns at once, and the listener is called later.
 */
package net.ralbenia.cryptochartswidget.web.nomics.controller;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.ralbenia.cryptochartswidget.constants.Constants;
import net.ralbenia.cryptochartswidget.model.exceptions.CryptoChartsException;
import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;
import net.ralbenia.cryptochartswidget.model.vo.converters.ExhangesDatasVOConverter;
import net.ralbenia.cryptochartswidget.web.common.GetExchangesListener;
import net.ralbenia.cryptochartswidget.web.nomics.services.NomicsCurrenciesService;
import net.ralbenia.cryptochartswidget.web.nomics.services.NomicsMarketsService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NomicsExchangesController {

    public static void getExchangesNomics(GetExchangesListener listener) {
        // The RxJava2 call adapter is what allows the service methods to return Observable, and
        // the Gson converter parses the JSON bodies into DTOs.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.NOMICS_API_URL)
                .build();

        // zip pairs the first markets list with the first currencies list; if either request
        // errors, the zipped stream errors and the converter never runs.
        Observable<ExchangesDataVO> exchangesDataVO = Observable.zip(
                retrofit.create(NomicsMarketsService.class)
                        .getMarkets(Constants.NOMICS_API_KEY)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                retrofit.create(NomicsCurrenciesService.class)
                        .getCurrencies(Constants.NOMICS_API_KEY)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                ExhangesDatasVOConverter::fromNomicsMarkets);

        exchangesDataVO.subscribe(
                (exchanges) -> listener.onSuccess(exchanges),
                (e) -> {
                    // The original Throwable is wrapped in a plain Exception before being wrapped
                    // again, so the cause chain gains an extra level.
                    CryptoChartsException exception = new CryptoChartsException(new Exception(e), "Network error occured while retrieving nomics datas", CryptoChartsException.CryptoChartsErrorType.NETWORK_ERROR);
                    Log.e("cryptocharts", exception.getMessage());
                    listener.onError(exception);
                }
        );
    }
}
