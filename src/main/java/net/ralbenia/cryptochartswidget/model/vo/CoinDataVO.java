package net.ralbenia.cryptochartswidget.model.vo;

/**
 * A coin's symbol and name. Stored as JSON inside ExchangesDataVO.
 */
public class CoinDataVO {
    private String symbol;
    private String name;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
