/*
 * Bundles three CCHistoDataDTO series and one CCPriceMultiFullRawEntryDTO entry, each filled in by
 * its own setter, and toString joins their text forms.
 */
package net.ralbenia.cryptochartswidget.model.dto.cryptocompare;

public class CCDataSimpleWidgetDTO {

    private CCHistoDataDTO histoGraphDatas;
    private CCHistoDataDTO histoMinutesDatas;
    private CCHistoDataDTO histoDaysDatas;
    private CCPriceMultiFullRawEntryDTO priceMultiFull;

    public CCHistoDataDTO getHistoGraphDatas() {
        return histoGraphDatas;
    }

    public void setHistoGraphDatas(CCHistoDataDTO histoGraphDatas) {
        this.histoGraphDatas = histoGraphDatas;
    }

    public CCHistoDataDTO getHistoMinutesDatas() {
        return histoMinutesDatas;
    }

    public void setHistoMinutesDatas(CCHistoDataDTO histoMinutesDatas) {
        this.histoMinutesDatas = histoMinutesDatas;
    }

    public CCHistoDataDTO getHistoDaysDatas() {
        return histoDaysDatas;
    }

    public void setHistoDaysDatas(CCHistoDataDTO histoDaysDatas) {
        this.histoDaysDatas = histoDaysDatas;
    }

    public CCPriceMultiFullRawEntryDTO getPriceMultiFull() {
        return priceMultiFull;
    }

    public void setPriceMultiFull(CCPriceMultiFullRawEntryDTO priceMultiFull) {
        this.priceMultiFull = priceMultiFull;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("histoGraphDatas:[");
        // Appended as an object, so a null histoGraphDatas prints as "null" instead of throwing.
        b.append(histoGraphDatas);
        b.append("],");
        b.append("histoMinutesDatas:[");
        // These calls dereference the field, so toString throws NullPointerException unless
        // histoMinutesDatas, histoDaysDatas and priceMultiFull are all set;
        // CCHistoDataDTO.toString also needs its Data array to be non-null.
        b.append(histoMinutesDatas.toString());
        b.append("],");
        b.append("histoDaysDatas:[");
        b.append(histoDaysDatas.toString());
        b.append("],");
        b.append("priceMultiFull:[");
        b.append(priceMultiFull.toString());
        b.append("]");
        // Output shape:
        // histoGraphDatas:[...],histoMinutesDatas:[...],histoDaysDatas:[...],priceMultiFull:[...]
        // with no trailing comma.
        return b.toString();
    }
}
