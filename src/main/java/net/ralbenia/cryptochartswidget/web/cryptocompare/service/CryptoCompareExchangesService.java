/*
 * Declares a Retrofit endpoint that returns all CryptoCompare exchanges as nested maps whose
 * innermost values are string lists.
 */
package net.ralbenia.cryptochartswidget.web.cryptocompare.service;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;

public interface CryptoCompareExchangesService {
    @GET("/data/all/exchanges")
    Observable<Map<String, Map<String, List<String>>>> getExchanges();
}
