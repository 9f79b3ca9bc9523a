package net.ralbenia.cryptochartswidget.model.dto.cryptocompare;

/**
 * Pairs a single CCHistoDataDTO series with one CCPriceMultiFullRawEntryDTO entry, a smaller
 * counterpart to CCDataSimpleWidgetDTO; both fields stay null until their setters run.
 */
public class CCDatasCompleteWidgetDTO {

    private CCHistoDataDTO histoDatas;
    private CCPriceMultiFullRawEntryDTO priceMultiFull;

    public CCHistoDataDTO getHistoDatas() {
        return histoDatas;
    }

    public void setHistoDatas(CCHistoDataDTO histoDatas) {
        this.histoDatas = histoDatas;
    }

    public CCPriceMultiFullRawEntryDTO getPriceMultiFull() {
        return priceMultiFull;
    }

    public void setPriceMultiFull(CCPriceMultiFullRawEntryDTO priceMultiFull) {
        this.priceMultiFull = priceMultiFull;
    }
}
