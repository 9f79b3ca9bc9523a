/*
 * Callback pair receiving either the parsed exchange data or the failure that prevented it.
 */
package net.ralbenia.cryptochartswidget.web.common;

import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;

public interface GetExchangesListener {

    void onSuccess(ExchangesDataVO exchanges);
    void onError(Exception e);
}
