/*
 * Names one market: the exchange it trades on and its base and quote symbols.
 */
package net.ralbenia.cryptochartswidget.model.dto.nomics;

public class NomicsMarketDTO {

    private String exchange;
    private String base;
    private String quote;

    public String getExchange() {
        return exchange;
    }

    public String getBase() {
        return base;
    }

    public String getQuote() {
        return quote;
    }
}
