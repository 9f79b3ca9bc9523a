package net.ralbenia.cryptochartswidget.services;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.ralbenia.cryptochartswidget.model.preference.PreferencesConverter;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.utils.configuration.PreferencesUtils;

/**
 * This class holds all base features needed for all widget providers
 *
 */
public abstract class CryptoChartsWidgetProvider extends AppWidgetProvider {

    /**
     * Receivers get a new instance per broadcast. -1 means no single target, and updateFromId then
     * accepts any id.
     */
    private int mWidgetId = -1;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs on every broadcast, before any update, so cleared exchange data is never used by
        // the first update of a version.
        if (PreferencesUtils.isVersionFirstLaunch(context)){
            //Clean saved exchanges if the widget is updated
            PreferencesUtils.clearExchangeDatas(context);

            //Saves that the version first launch is done
            PreferencesUtils.setIsNotVersionFirstLaunch(context);
        }

        //Extract the id of the widget that needs update
        if(intent.getExtras() != null) {
            // Standard update broadcasts carry EXTRA_APPWIDGET_IDS, not this key, so mWidgetId
            // stays -1 and all their ids pass the filter.
            mWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        }

        //This is called on each update pushed by the widget
        if (intent.getAction().equals(AppWidgetAlarm.UPDATE_ONE)) {

            //Update only for certain widget
            mWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            if (mWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                //Getting the widget manager for pushing the change
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // A single-id array with mWidgetId set to the same id means only that widget is
                // refreshed.
                onUpdate(context, manager, new int[]{mWidgetId}, true);
            }
        }
        // Super dispatches only the standard widget actions, so UPDATE_ONE is handled solely by
        // the block above.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        //Call by default the update method
        onUpdate(context, appWidgetManager, widgetIds, false);
    }

    /**
     *  Updates the widgets defined as added by the user
     *
     * @param context the application context
     * @param appWidgetManager manager holding updates
     * @param widgetIds the current widget's id
     * @param fromAlarm tells if the the update from the background
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds, boolean fromAlarm) {

        Log.d("cryptocharts", "CryptoChartsWidgetProvider::onUpdate" + "[mWidgetId=>"+mWidgetId +
                ", fromAlarm=>"+ fromAlarm + "]");

        // updateFromId skips any id other than mWidgetId when that is set, and any id not marked
        // as added.
        for (int widgetId : widgetIds) {
            updateFromId(context, widgetId);
        }
    }

    /**
     *  Updates a widget with the given id
     *
     * @param context the application context
     * @param id the current widget's id
     */
    public void updateFromId(final Context context, final int id){

        //Checks if the widget has been added
        boolean isAdded = PreferencesUtils.isWidgetAdded(context, id);

        //Updates a widget only if it has been added and if id is valid
        if ((mWidgetId == -1 || id == mWidgetId) && isAdded) {
            Log.d("cryptocharts", "CryptoChartsWidgetProvider::onUpdate" + "[mWidgetId=>"+mWidgetId + "]");

            //Generates height and width settings if < V9 was used before
            PreferencesConverter.updateHeightAndWidthForPreV9(context, id, getWidgetType());

            //Calls subclass update method
            updateWidget(id, context);
        }
    }

    /**
     *  Needs to be implemented to give details for updating widgets
     *
     * @param widgetId the current widget's id
     * @param context the current application context
     */
    protected abstract void updateWidget(int widgetId, Context context);

    /**
     *  Needs to be implemented to give details on the widget class type
     */
    protected abstract WidgetType getWidgetType();
}
