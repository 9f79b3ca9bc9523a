/*
 * Callback pair through which widget chart data arrives, or a CryptoChartsException when retrieval
 * or validation fails.
 */
package net.ralbenia.cryptochartswidget.web.common;

import net.ralbenia.cryptochartswidget.model.exceptions.CryptoChartsException;
import net.ralbenia.cryptochartswidget.model.vo.WidgetDatasVO;

public interface GetWidgetDatasListener {

    void onSuccess(WidgetDatasVO widgetDatas);
    void onError(CryptoChartsException e);
}
