package net.ralbenia.cryptochartswidget.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * This class will hold the Alarm used to refresh the Widget
 *
 */

public class AppWidgetAlarm {

    public  static final String UPDATE_ONE = "com.dev.coconut.cryptochartswidget.UPDATE_ONE_WIDGET";

    /**
     * Held only in memory, so it starts empty in every new process, whatever alarms the system
     * still holds.
     */
    private static Map<Integer, Uri> mActiveAlarms = new HashMap<>();

    public static boolean isAlarmStarted(final int id){
        if (mActiveAlarms.containsKey(id))
            return true;
        else
            return false;
    }

    /**
     * Create or update the alarm for refreshing the widget in the background
     *
     * @param context
     * @param id one widget's id
     * @param updateTime each update time in millis
     * @param providerClass the provider class to target
     *
     */
    public static void startOrUpdateAlarm(final Context context, final int id, final int updateTime, final Class<? extends CryptoChartsWidgetProvider> providerClass) {

        //Calendar
        final Calendar calendar = Calendar.getInstance();
        // The first trigger is one interval from now, not immediate. For example, updateTime 60000
        // fires first at now + 60 s.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MILLISECOND, updateTime);

        // The id becomes the intent's data URI (id 42 gives path "42"). PendingIntent matching
        // compares data, so each widget gets its own PendingIntent even though all use request
        // code 0.
        final Uri.Builder builder = new Uri.Builder();
        builder.appendPath(""+id);
        final Uri uri = builder.build();

        // Cancel before the put: cancelAlarm removes the id from the map, so the reverse order
        // would leave the id unregistered.
        if (isAlarmStarted(id)){
            cancelAlarm(context, id, providerClass);
        }
        mActiveAlarms.put(id, uri);

        final PendingIntent pendingIntent = generatePendingIntent(context, id, providerClass);

        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device. The alarm repeats every updateTime ms after the first
        // trigger.
        manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), updateTime, pendingIntent);
    }

    protected static PendingIntent generatePendingIntent(final Context context, final Integer id, final Class<? extends CryptoChartsWidgetProvider> providerClass){

        // Creation of the alarm
        final Intent intent = new Intent(context, providerClass);
        intent.setAction(UPDATE_ONE);
        intent.setData(new Uri.Builder().appendPath(""+id).build());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);

        //Operation pending to request update
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 a mutability flag must be given explicitly.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    public static void cancelAlarm(final Context context, final int id, final Class<? extends CryptoChartsWidgetProvider> providerClass){
        final PendingIntent pendingIntent = generatePendingIntent(context, id, providerClass);
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Matching ignores extras; the id's URI is what matches the widget's alarm.
        manager.cancel(pendingIntent);

        if (mActiveAlarms.containsKey(id))
            mActiveAlarms.remove(id);
    }
}
