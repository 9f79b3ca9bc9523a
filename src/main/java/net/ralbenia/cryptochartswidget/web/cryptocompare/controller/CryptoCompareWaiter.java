/*
 * One queued request for CryptoCompareOrchestrer: the listener to call when allowed, the widget id
 * and the call count given by the caller.
 */
package net.ralbenia.cryptochartswidget.web.cryptocompare.controller;

public class CryptoCompareWaiter {

    public CryptoCompareOrchestrer.CryptoCompareOrchestrerListener listener;
    public int widgetId;
    public int nbCalls;

    public CryptoCompareWaiter(CryptoCompareOrchestrer.CryptoCompareOrchestrerListener listener, int nbCalls, int widgetId) {
        this.listener = listener;
        this.widgetId = widgetId;
        this.nbCalls = nbCalls;
    }
}
