/*
 * Fills a widget's RemoteViews with click actions, text styling and a background tint taken from
 * its chart settings. The widget type decides which provider receives the refresh broadcast and
 * which configuration activity opens.
 */
package net.ralbenia.cryptochartswidget.utils.charts;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureCompactWidgetActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureExtendedWidgetActivity;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.services.CompactWidgetProvider;
import net.ralbenia.cryptochartswidget.services.ExtendedWidgetProvider;

public class WidgetUtils {


    /**
     * Configures the click actions of the widget and of its configure button.
     */
    public static void configureRemoteViewsButtons(RemoteViews views, int appWidgetId,
                                                   WidgetType widgetType,
                                                   ChartSettings chartSettings,
                                                   Context context) {
        Intent widgetClickIntent = null;
        if(widgetType == WidgetType.EXTENDED) {
            widgetClickIntent = new Intent(context, ExtendedWidgetProvider.class);
        } else {
            widgetClickIntent = new Intent(context, CompactWidgetProvider.class);
        }
        // A tap sends the standard update broadcast to the matching provider, carrying the widget
        // id both as the id array and as the single id extra.
        widgetClickIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        widgetClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent pendingClickIntent = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Using the widget id as request code keeps one PendingIntent per widget, since extras
            // alone do not make PendingIntents distinct; FLAG_UPDATE_CURRENT then refreshes that
            // widget's extras. From Android 12 a mutability flag must be given.
            pendingClickIntent = PendingIntent.getBroadcast(context, appWidgetId, widgetClickIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingClickIntent = PendingIntent.getBroadcast(context, appWidgetId, widgetClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        views.setOnClickPendingIntent(R.id.llCryptoChartsWidget, pendingClickIntent);

        Intent configureIntent = null;
        if(widgetType == WidgetType.EXTENDED) {
            configureIntent = new Intent(context, ConfigureExtendedWidgetActivity.class);
        } else {
            configureIntent = new Intent(context, ConfigureCompactWidgetActivity.class);
        }
        // Tints the configure button with the settings' text color.
        views.setInt(R.id.configureBtn, "setColorFilter",  ContextCompat.getColor(context, chartSettings.getTextColorId()));

        // NEW_TASK is needed to start an activity from a widget context, and together with
        // CLEAR_TASK the configuration activity starts in a fresh task.
        configureIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        configureIntent.putExtra("fromWidget", true);

        PendingIntent pendingIntent = null;
        int flag = PendingIntent.FLAG_MUTABLE;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getActivity(context, appWidgetId, configureIntent, flag);
        }else{
            pendingIntent = PendingIntent.getActivity(context, appWidgetId, configureIntent, flag);
        }
        // The layout container and the button share one PendingIntent, so either opens the
        // configuration for this widget.
        views.setOnClickPendingIntent(R.id.rlConfigure, pendingIntent);
        views.setOnClickPendingIntent(R.id.configureBtn, pendingIntent);
    }

    public static void setTextView(Context context, RemoteViews views, int viewId, int fontSize, Integer colorId) {
        // A font size of -1 keeps the layout's size and a null color id keeps its color; sizes are
        // in sp.
        if(fontSize != -1){
            views.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        if(colorId != null) {
            views.setTextColor(viewId, context.getResources().getColor(colorId));
        }
    }

    public static void configureBackgroundDisplay(RemoteViews views, int viewId, ChartSettings chartSettings, Context context) {
        views.setInt(viewId, "setColorFilter", ContextCompat.getColor(context, chartSettings.getBackgroundColorId()));  //set color
        int alpha = chartSettings.getOpacity();
        // Opacity is treated as a percentage mapped onto 0 to 255 with integer division, so 50
        // gives 127 and 100 gives 255.
        views.setInt(viewId, "setImageAlpha", alpha * 255 / 100);   //set opacity
    }
}
