/*
 * Declares a Retrofit endpoint that fetches the CryptoCompare coin list as one CCCoinListDTO
 * through an RxJava Observable.
 */
package net.ralbenia.cryptochartswidget.web.cryptocompare.service;

import io.reactivex.Observable;

import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCCoinListDTO;

import retrofit2.http.GET;

public interface CryptoCompareCoinListService {
    @GET("/data/all/coinlist")
    Observable<CCCoinListDTO> getCoinList();
}
