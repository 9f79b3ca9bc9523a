/*
 * Bundles the candle history and the price summary that WidgetDatasVOConverter produces in one
 * object for the widget.
 */
package net.ralbenia.cryptochartswidget.model.vo;

public class WidgetDatasVO {

    private CandleHistoDatasVO histoDatas;
    private PriceInfosVO priceInfos;

    public void setHistoDatas(CandleHistoDatasVO histoDatas) {
        this.histoDatas = histoDatas;
    }

    public void setPriceInfos(PriceInfosVO priceInfos) {
        this.priceInfos = priceInfos;
    }

    public CandleHistoDatasVO getHistoDatas() {
        return histoDatas;
    }

    public PriceInfosVO getPriceInfos() {
        return priceInfos;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Both setters must have been called first, or calling toString on a null part throws
        // NullPointerException.
        builder.append("histoDatas:").append(histoDatas.toString()).append("\n");
        builder.append("priceInfos:").append(priceInfos.toString()).append("\n");
        return builder.toString();
    }
}
