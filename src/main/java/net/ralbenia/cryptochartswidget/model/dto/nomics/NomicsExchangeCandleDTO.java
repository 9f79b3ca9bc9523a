package net.ralbenia.cryptochartswidget.model.dto.nomics;

/**
 * One exchange candle. The timestamp is a UTC date such as 2018-01-01T00:00:00Z.
 */
public class NomicsExchangeCandleDTO {

    private String timestamp;
    private float open;
    private float high;
    private float low;
    private float close;

    public String getTimestamp() {
        return timestamp;
    }

    public float getOpen() {
        return open;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getClose() {
        return close;
    }
}
