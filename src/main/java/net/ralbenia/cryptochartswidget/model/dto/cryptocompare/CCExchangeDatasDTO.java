package net.ralbenia.cryptochartswidget.model.dto.cryptocompare;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Carries a coin list and a three-level map from string to string to a list of strings.
 * Serializing it succeeds only if the runtime List and Map implementations are serializable too.
 */
public class CCExchangeDatasDTO implements Serializable {
 List<CCCoinDataDTO> coinDataList;
 Map<String,Map<String, List<String>>> exchanges;


    public List<CCCoinDataDTO> getCoinDataList() {
        return coinDataList;
    }

    public void setCoinDataList(List<CCCoinDataDTO> coinDataList) {
        this.coinDataList = coinDataList;
    }

    public Map<String, Map<String, List<String>>> getExchanges() {
        return exchanges;
    }

    public void setExchanges(Map<String, Map<String, List<String>>> exchanges) {
        this.exchanges = exchanges;
    }
}
