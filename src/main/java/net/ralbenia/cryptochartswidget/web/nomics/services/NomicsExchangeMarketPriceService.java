/*
 * Declares a Retrofit endpoint for Nomics exchange market prices, filtered by the currency and
 * exchange query parameters. The API key is sent as key, and the leading slash makes the path
 * replace any path in the base URL.
 */
package net.ralbenia.cryptochartswidget.web.nomics.services;

import io.reactivex.Observable;

import java.util.List;

import net.ralbenia.cryptochartswidget.model.dto.nomics.NomicsExchangeMarketPricesDTO;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NomicsExchangeMarketPriceService {
    @GET("/v1/exchange-markets/prices")
    Observable<List<NomicsExchangeMarketPricesDTO>> getMarketPrices(@Query("currency") String currency, @Query("exchange") String exchange, @Query("key") String key);
}
