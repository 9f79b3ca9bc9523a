/*
 * Declares a Retrofit endpoint that lists Nomics markets; the API key goes in the key query
 * parameter, and the whole list arrives as one emission.
 */
package net.ralbenia.cryptochartswidget.web.nomics.services;

import io.reactivex.Observable;

import java.util.List;

import net.ralbenia.cryptochartswidget.model.dto.nomics.NomicsMarketDTO;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NomicsMarketsService {
    @GET("/v1/markets")
    Observable<List<NomicsMarketDTO>> getMarkets(@Query("key") String key);
}
