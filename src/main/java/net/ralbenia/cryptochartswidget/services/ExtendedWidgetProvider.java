/*
 * Provider for the extended widget: it reports EXTENDED to the shared update logic, sends each
 * redraw to the extended drawing helper, and on resize stores a width and height for the widget id
 * before forcing a redraw.
 */
package net.ralbenia.cryptochartswidget.services;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.utils.charts.ExtendedWidgetUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.PreferencesUtils;

public class ExtendedWidgetProvider extends CryptoChartsWidgetProvider {

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.EXTENDED;
    }

    @Override
    protected void updateWidget(int widgetId, Context context) {
        ExtendedWidgetUtils.updateWidget(widgetId, context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, widgetId, newOptions);

        //Get the dimensions of the widget
        int widthDpMax = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        // Bundle.getInt returns 0 for a missing key, so an options bundle without these entries
        // stores a 0x0 size.
        int heightDpMax = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        //Dimensions saved in the preferences
        int widthDpMin = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int heightDpMin = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        // The logged size uses the maximum width, while the pair stored below starts with the
        // minimum width, so the log and the preferences can differ.
        Log.d("cryptocharts", String.format("Resized dimensions are %dx%d", widthDpMax, heightDpMax));
        PreferencesUtils.setHeightAndWidth(context, widgetId, widthDpMin, heightDpMin);

        //Forces the update
        updateWidget(widgetId, context);
    }
}
