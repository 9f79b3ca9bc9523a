/*
 * Declares a Retrofit endpoint for full multi-symbol CryptoCompare prices; the symbol lists are
 * passed as single strings, and the exchange goes in the e parameter.
 */
package net.ralbenia.cryptochartswidget.web.cryptocompare.service;

import io.reactivex.Observable;

import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCPriceMultiFullRawEntryDTO;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CryptoComparePriceMultiFullService {
    @GET("data/pricemultifull")
    Observable<CCPriceMultiFullRawEntryDTO> getPriceMultiFull(@Query("fsyms") String fromSymbols, @Query("tsyms") String toSymbols, @Query("e") String exchange);
}
