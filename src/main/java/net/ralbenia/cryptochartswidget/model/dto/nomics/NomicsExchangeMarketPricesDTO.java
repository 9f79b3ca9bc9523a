/*
 * One market's base and quote symbols and its price, kept as text, so price_quote must be parsed
 * before any arithmetic.
 */
package net.ralbenia.cryptochartswidget.model.dto.nomics;

public class NomicsExchangeMarketPricesDTO {

    private String base;
    private String quote;
    private String price_quote;

    public String getBase() {
        return base;
    }

    public String getQuote() {
        return quote;
    }

    public String getPrice_quote() {
        return price_quote;
    }
}
