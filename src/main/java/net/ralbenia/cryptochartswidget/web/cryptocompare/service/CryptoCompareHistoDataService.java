/*
 * Declares a Retrofit endpoint for CryptoCompare historical data: the histoType argument fills the
 * path segment, and the other arguments become query parameters.
 */
package net.ralbenia.cryptochartswidget.web.cryptocompare.service;

import io.reactivex.Observable;

import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCHistoDataDTO;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CryptoCompareHistoDataService {
    /**
     * The relative path has no leading slash, so Retrofit resolves it under the base URL's path.
     * Retrofit leaves out any query argument passed as null.
     */
    @GET("data/{histoType}")
    Observable<CCHistoDataDTO> getHisto(@Path("histoType") String histoType, @Query("fsym") String fromSymbol,
                                        @Query("tsym") String toSymbol, @Query("limit") Integer limit,
                                        @Query("aggregate") Integer aggregate, @Query("e") String exchange);
}
