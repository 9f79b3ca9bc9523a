package net.ralbenia.cryptochartswidget.constants;

import java.util.HashMap;
import java.util.Map;

import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;
import net.ralbenia.cryptochartswidget.model.vo.WidgetDatasVO;
import net.ralbenia.cryptochartswidget.model.widget.WidgetState;
import net.ralbenia.cryptochartswidget.model.widget.WidgetStatus;

/**
 * To share application's state across different widget instances
 */
public class AppState {

    /**
     * Shared by every widget instance, and stays null until something assigns it.
     */
    public static ExchangesDataVO EXCHANGE_DATA;

    /**
     * Keyed by widget id, so each id holds at most one state.
     */
    public static Map<Integer, WidgetState> widgetStates = new HashMap<Integer,WidgetState>();

    /**
     * Update a specific widget state, if the param is set
     * @param widgetId The widgetId to update
     * @param widgetStatus The new state, can be null
     * @param chartSettings The new chartSettings, can be null
     * @param datas The new datas, can be null
     */
    public static void updateWidgetState(int widgetId, WidgetStatus widgetStatus, ChartSettings chartSettings, WidgetDatasVO datas){
        WidgetState widgetState;
        if(widgetStates.containsKey(widgetId)) {
            widgetState = widgetStates.get(widgetId);
        }else {
            widgetState = new WidgetState();
        }
        // A null argument leaves that part as it was, so a call with all nulls only registers the
        // id.
        if(widgetStatus != null)
            widgetState.setStatus(widgetStatus);
        if(chartSettings != null)
            widgetState.setSettings(chartSettings);
        if(datas != null)
            widgetState.setDatas(datas);
        // A new id needs this put; for a known id it stores the same object again.
        widgetStates.put(widgetId, widgetState);
    }

}
