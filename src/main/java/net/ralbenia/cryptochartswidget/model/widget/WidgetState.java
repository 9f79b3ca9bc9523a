package net.ralbenia.cryptochartswidget.model.widget;

import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.vo.WidgetDatasVO;

/**
 * This class hold all useful informations on a given widget
 *
 */
public class WidgetState {

    //The widget datas
    private WidgetDatasVO datas;
    //The widget settings
    private ChartSettings settings;
    //The widget status when last generated
    private WidgetStatus status;

    /**
     * None of the setters check for null, so each getter returns null until its setter has been
     * called.
     */
    public void setDatas(WidgetDatasVO datas) {
        this.datas = datas;
    }

    public void setSettings(ChartSettings settings) {
        this.settings = settings;
    }

    public void setStatus(WidgetStatus status) {
        this.status = status;
    }

    public WidgetStatus getStatus() {
        return status;
    }

    public ChartSettings getSettings() {
        return settings;
    }

    public WidgetDatasVO getDatas() {
        return datas;
    }
}
