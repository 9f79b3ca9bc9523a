/*
 * Builds an ExchangesDataVO from two kinds of source data. fromCryptoCompareDatas copies each
 * coin's name and symbol from the DTO's data map and passes the pair map through unchanged.
 * fromNomicsMarkets builds the pair map itself from market entries and fills each coin with its
 * symbol only. Both methods keep no state and, when they return, give a VO with a non-null coin
 * list.
 */
package net.ralbenia.cryptochartswidget.model.vo.converters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCCoinDataDTO;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCCoinListDTO;
import net.ralbenia.cryptochartswidget.model.dto.nomics.NomicsCurrencyDTO;
import net.ralbenia.cryptochartswidget.model.dto.nomics.NomicsMarketDTO;
import net.ralbenia.cryptochartswidget.model.vo.CoinDataVO;
import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;

public class ExhangesDatasVOConverter {

    /**
     * A null coinList or null data gives an empty coin list instead of failing. exPairs may be
     * null and is stored as is. Coin order follows the data map's values() iteration order.
     */
    public static ExchangesDataVO fromCryptoCompareDatas(CCCoinListDTO coinList, Map<String, Map<String, List<String>>> exPairs) {
        List<CCCoinDataDTO> coins = null;
        if (coinList != null) {
            if (coinList.getData() != null) {
                coins = new ArrayList<CCCoinDataDTO>(coinList.getData().values());
            }
        }
        List<CoinDataVO> coinDatas = new ArrayList<CoinDataVO>();
        if (coins != null) {
            for (final CCCoinDataDTO coin : coins) {
                final CoinDataVO coinData = new CoinDataVO();

                coinData.setName(coin.getCoinName());
                coinData.setSymbol(coin.getSymbol());
                coinDatas.add(coinData);
            }
        }
        ExchangesDataVO vo = new ExchangesDataVO();
        vo.setCoinList(coinDatas);
        vo.setExchangesPairs(exPairs);
        return vo;
    }

    /**
     * Both lists must be non-null, since a for-each over null throws NullPointerException.
     */
    public static ExchangesDataVO fromNomicsMarkets(List<NomicsMarketDTO> datas, List<NomicsCurrencyDTO> currencies) {
        List<CoinDataVO> coinDatas = new ArrayList<>();
        Map<String, Map<String, List<String>>> exPairs = new HashMap<>();
        for (NomicsMarketDTO d: datas) {
            String exName = d.getExchange();
            String quoteName = d.getQuote();
            String baseName = d.getBase();
            // Inner maps and lists are created on first use. For example, markets (A, BTC/USD),
            // (A, BTC/EUR) and (A, BTC/USD) give A, then BTC, then [USD, EUR]. The contains check
            // drops the repeated USD and keeps first-seen order.
            if (!exPairs.containsKey(exName)) {
                exPairs.put(exName,new HashMap<>());
            }
            if (!exPairs.get(exName).containsKey(baseName)) {
                exPairs.get(exName).put(baseName,new ArrayList<>());
            }
            if (!exPairs.get(exName).get(baseName).contains(quoteName)) {
                exPairs.get(exName).get(baseName).add(quoteName);
            }
        }
        for (NomicsCurrencyDTO currency: currencies) {
            CoinDataVO coin = new CoinDataVO();
            coin.setSymbol(currency.getId());
            // The currency id becomes the symbol, and the name is an empty string rather than
            // null.
            coin.setName("");
            coinDatas.add(coin);
        }
        ExchangesDataVO vo = new ExchangesDataVO();
        vo.setCoinList(coinDatas);
        vo.setExchangesPairs(exPairs);
        return vo;
    }
}
