/*
 * Provider for the compact widget: it reports COMPACT to the shared update logic, sends each
 * redraw to the compact drawing helper, and on every resize stores the new size for the widget id
 * and then redraws at once.
 */
package net.ralbenia.cryptochartswidget.services;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.utils.charts.CompactWidgetUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.PreferencesUtils;

public class CompactWidgetProvider extends CryptoChartsWidgetProvider {

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.COMPACT;
    }

    @Override
    protected void updateWidget(int widgetId, Context context) {
        CompactWidgetUtils.updateWidget(widgetId, context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, widgetId, newOptions);

        //Get the dimensions of the widget
        int widthDp = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        // The stored size pairs the minimum reported width with the maximum reported height.
        int heightDpMax = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        Log.d("cryptocharts", String.format("Resized dimensions are %dx%d", widthDp, heightDpMax));
        // The size is saved under this widget id before the forced redraw below.
        PreferencesUtils.setHeightAndWidth(context, widgetId, widthDp, heightDpMax);

        //Forces the update
        updateWidget(widgetId, context);
    }
}
