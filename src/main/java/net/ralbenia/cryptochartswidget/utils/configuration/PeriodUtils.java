/*
 * Turns a periodicity and a candle count into a start time in epoch seconds. It steps back limit
 * periods from the current date, then rounds down to the start of the minute, hour or local day.
 */
package net.ralbenia.cryptochartswidget.utils.configuration;

import java.util.Calendar;
import java.util.Date;

import net.ralbenia.cryptochartswidget.model.settings.PeriodicityEnum;

public class PeriodUtils {
    public static int getPeriodSeconds(PeriodicityEnum periodicityEnum) {
        int periodSize = 60;

        switch (periodicityEnum) {
            case HISTO_DAY:
                periodSize = 86400;
                break;

            case HISTO_HOUR:
                periodSize = 3600;
                break;

            default:
                break;
        }

        return periodSize;
    }

    public static long getStartDateFromPeriodicity(Date currentDate, PeriodicityEnum periodicityEnum, int limit) {
        long currentGMTSeconds = (currentDate.getTime() / 1000L);
        int periodSeconds = getPeriodSeconds(periodicityEnum);

        // The product is computed in int before widening to long, so it stays exact only while it
        // fits; for days that means a limit of at most 24855.
        long startDate = currentGMTSeconds - (periodSeconds * limit);

        Date startDateDate  = new Date(startDate * 1000L);
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(startDateDate);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        // Calendar.getInstance uses the default time zone, so day rounding goes to local midnight.
        // For HISTO_HOUR with limit 24 at 14:37:12, the start is yesterday at 14:37:12, rounded
        // down to 14:00:00.
        if (periodicityEnum == PeriodicityEnum.HISTO_DAY) {
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        } else if (periodicityEnum == PeriodicityEnum.HISTO_HOUR) {
            calendar.set(Calendar.MINUTE, 0);
        }

        startDate = calendar.getTimeInMillis() / 1000L;

        return startDate;
    }
}
