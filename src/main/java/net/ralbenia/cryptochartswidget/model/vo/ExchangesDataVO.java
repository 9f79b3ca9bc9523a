/*
 * Pairs the list of known coins with a nested map of tradable pairs, as filled by
 * ExhangesDatasVOConverter.
 */
package net.ralbenia.cryptochartswidget.model.vo;

import java.util.List;
import java.util.Map;

public class ExchangesDataVO {
    private List<CoinDataVO> coinList;
    /**
     * Maps exchange name to base symbol to quote symbols, for example exchange A, then BTC, then
     * [USD, EUR].
     */
    private Map<String, Map<String, List<String>>> exchangesPairs;

    public void setCoinList(List<CoinDataVO> coinList) {
        this.coinList = coinList;
    }

    public void setExchangesPairs(Map<String, Map<String, List<String>>> exchangesPairs) {
        this.exchangesPairs = exchangesPairs;
    }

    public List<CoinDataVO> getCoinList() {
        return coinList;
    }

    public Map<String, Map<String, List<String>>> getExchangesPairs() {
        return exchangesPairs;
    }
}
