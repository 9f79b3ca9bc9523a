/*
 * Declares a Retrofit endpoint that lists Nomics currencies; the API key is sent as the key query
 * parameter.
 */
package net.ralbenia.cryptochartswidget.web.nomics.services;

import io.reactivex.Observable;

import java.util.List;

import net.ralbenia.cryptochartswidget.model.dto.nomics.NomicsCurrencyDTO;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NomicsCurrenciesService {
    @GET("/v1/currencies")
    Observable<List<NomicsCurrencyDTO>> getCurrencies(@Query("key") String key);
}
