/*
 * Fetches the CryptoCompare coin list and exchange list in parallel on io threads, combines them
 * into one ExchangesDataVO on the main thread and hands it to a GetExchangesListener. A failure in
 * either request or in the conversion ends in a single onError carrying a NETWORK_ERROR
 * CryptoChartsException.
 */
package net.ralbenia.cryptochartswidget.web.cryptocompare.controller;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.ralbenia.cryptochartswidget.constants.Constants;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCCoinListDTO;
import net.ralbenia.cryptochartswidget.model.exceptions.CryptoChartsException;
import net.ralbenia.cryptochartswidget.model.vo.converters.ExhangesDatasVOConverter;
import net.ralbenia.cryptochartswidget.web.common.GetExchangesListener;
import net.ralbenia.cryptochartswidget.web.cryptocompare.service.CryptoCompareCoinListService;
import net.ralbenia.cryptochartswidget.web.cryptocompare.service.CryptoCompareExchangesService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CryptoCompareExchangeController {

    public static void getExchanges(GetExchangesListener listener, Context c) {

        //Create rest for coin list
        Retrofit coinListRetrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.CRYPTO_COMPARE_API_URL)
                .build();

        // Retrofit generates the service implementation; no request is sent until the zip below
        // subscribes.
        CryptoCompareCoinListService coinListService = coinListRetrofit.create(CryptoCompareCoinListService.class);

        // subscribeOn moves the blocking request to an io thread, and observeOn delivers its
        // result on the Android main thread, where the listener is later called.
        Observable<CCCoinListDTO> coinlistObservable = coinListService.getCoinList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        //Create rest for exchange
        Retrofit exchangesRetrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.CRYPTO_COMPARE_API_URL)
                .build();

        CryptoCompareExchangesService exchangesService = exchangesRetrofit.create(CryptoCompareExchangesService.class);

        // zip waits for one item from each request and pairs them; if either request fails, the
        // zip ends with that error and the combiner never runs.
        Observable.zip(coinlistObservable, exchangesService.getExchanges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), (coinList, exchanges) -> {
            // Runs on the main thread because both inputs are observed there; an exception thrown
            // here also reaches the error handler below.
            return ExhangesDatasVOConverter.fromCryptoCompareDatas(coinList, exchanges);
        }).subscribe(datas -> {
            listener.onSuccess(datas);
        }, throwable -> {
            // Every throwable, including parse or conversion errors, is wrapped and reported as
            // NETWORK_ERROR.
            CryptoChartsException cryptoChartsException = new CryptoChartsException(new Exception(throwable), "Network error occured while retrieving cryptocompare datas", CryptoChartsException.CryptoChartsErrorType.NETWORK_ERROR);
            Log.e("cryptocharts", cryptoChartsException.getMessage());
            listener.onError(cryptoChartsException);
        });
    }
}
