package net.ralbenia.cryptochartswidget.web;

import android.content.Context;

import java.util.Date;

import net.ralbenia.cryptochartswidget.constants.AppState;
import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;
import net.ralbenia.cryptochartswidget.utils.configuration.ExchangeUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.PreferencesUtils;
import net.ralbenia.cryptochartswidget.web.common.GetExchangesListener;
import net.ralbenia.cryptochartswidget.web.cryptocompare.controller.CryptoCompareExchangeController;

/**
 * Class to retrieve coin and exchanges list
 *
 */
public class ExchangesProviderUtils {

    public interface ExchangesProviderListener{
        void onExchangesReceived(ExchangesDataVO datas);
    }

    /**
     * Callers always get exactly one onExchangesReceived call, from a fresh fetch, from stored
     * data, or from stored data after a failed fetch.
     */
    public static void getExchanges(Context context, ExchangesProviderListener listener){

        //check if the saved exchange datas are too old
        if(shouldUpdateExchanges(context)) {

            //if so, retrieve exchange datas from cryptocompare
            CryptoCompareExchangeController.getExchanges(new GetExchangesListener() {
                @Override
                public void onSuccess(ExchangesDataVO datas) {
                    // The fetched data and its timestamp are saved before the national currency,
                    // aggregate and empty-exchange steps run on it.
                    PreferencesUtils.saveExchangeDatas(context, datas);
                    // Stamped only on success, so a failed fetch leaves the old time and the next
                    // call tries again.
                    PreferencesUtils.saveExchangesDatasLastUpdateTime(context, new Date().getTime());
                    //add national currency to each coin list
                    ExchangeUtils.addNationalCurrenciesToCoinList(context, datas.getCoinList());
                    //add cryptocompare aggregate to each exchanges
                    ExchangeUtils.addCCCAGGToExchange(context, datas.getExchangesPairs(), datas.getCoinList());
                    //remove empty exchanges
                    ExchangeUtils.removeEmptyExchanges(datas.getExchangesPairs());
                    // AppState is set before the listener runs, so the listener can read
                    // AppState.EXCHANGE_DATA.
                    AppState.EXCHANGE_DATA = datas;
                    listener.onExchangesReceived(datas);
                }

                @Override
                public void onError(Exception e) {
                    //in case we have error from cryptocompare, retrieve the last ones
                    PreferencesUtils.getExchangeData(context, datas -> {
                        // On a failed fetch, whatever is stored is passed on, with no network
                        // retry.
                        AppState.EXCHANGE_DATA = datas;
                        listener.onExchangesReceived(datas);
                    });
                }
            }, context);
        } else {
            //else, retrieve last retrieved exchange and coin list
            PreferencesUtils.getExchangeData(context, datas -> {
                AppState.EXCHANGE_DATA = datas;
                listener.onExchangesReceived(datas);
            });
        }
    }

    //A 2 days old saved data is the trigger to force a coin list update
    private static boolean shouldUpdateExchanges(Context context) {

        // If the stored time is far in the past, e.g. 0, the gap exceeds two days and a fetch
        // happens; a time in the future gives a negative gap and no fetch.
        long lastUpdateTime = PreferencesUtils.getExchangesLastUpdateTime(context);
        // 2 days x 24 h x 3600 s x 1000 ms = 172800000.
        long twoDaysInMilliseconds = 172800000;
        return (new Date().getTime() - lastUpdateTime) > twoDaysInMilliseconds;
    }


}
