/*
 * Formats the text shown around the charts: x-axis label positions and strings, price text with
 * extra decimals, zoom and aggregate tags, and clock or date strings. getStepSeconds looks up the
 * label step for the current settings. getLabelsPositions uses that step to place labels on candle
 * indices that fall on step boundaries, and getXLabelStringValue uses it again to choose between a
 * date and a time for each label. Timestamps here are epoch seconds, formatted in the device's
 * default time zone and locale.
 */
package net.ralbenia.cryptochartswidget.utils.charts;

import android.content.Context;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.settings.TimeFormatEnum;
import net.ralbenia.cryptochartswidget.model.vo.CandleDataVO;
import net.ralbenia.cryptochartswidget.model.vo.CandleHistoDatasVO;
import net.ralbenia.cryptochartswidget.utils.configuration.PropertiesUtils;

public class LabelsUtils {


    /**
     * Keeps the right-axis formatter's integer part, with its grouping, and appends the value with
     * two more decimals than the axis shows. Example with a "." separator: axis "1,234.5" gives
     * precision 3, "%.3f" of 1234.5678 is "1234.568", and the result is "1,234.568". The integer
     * part is formatted from the whole number of the value rounded to that precision, so the
     * axis's own rounding can't carry into it.
     */
    public static String formatPrice(CombinedChart c, float value) {
        // Before Android N the axis formatter's text is returned unchanged, since android.icu
        // DecimalFormatSymbols is only available from that API level.
        String formattedValue = c.getAxisRight().getValueFormatter().getFormattedValue(value, c.getAxisRight());
        int versionCode = Build.VERSION.SDK_INT;

        if(versionCode >= Build.VERSION_CODES.N) {
            String localeSeparator = "";

            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault(Locale.Category.FORMAT));
            localeSeparator += dfs.getDecimalSeparator();
            Log.d("cryptocharts", "formattedValue:" + formattedValue + ", separator" + localeSeparator);
            int precision = 0;
            if(formattedValue.contains(localeSeparator)) {
                // split takes a regex, so "." must be escaped; any other separator is used as the
                // pattern as it is. Precision is the count of digits after the separator in the
                // axis text, or 0 when there is none. After the two increments below, an axis text
                // of "1,235" leads to precision 2.
                precision = formattedValue.split(localeSeparator.equals(".") ? "\\." : localeSeparator)[1].length();
            }

            ++precision; // on rajoute 1 digit de marge
            ++precision; // on rajoute 1 digit de marge

            String stringFormatted = String.format("%." + precision +"f", value);
            // Rounding before truncating keeps the integer part in step with stringFormatted. For
            // 9.996 at precision 2, this rounds to 10.00 and truncates to 10, matching "%.2f"
            // giving "10.00", where plain truncation would give 9. For 1234.5678 at precision 3,
            // it rounds to 1234.568 and truncates to 1234.
            formattedValue = c.getAxisRight().getValueFormatter().getFormattedValue(new BigDecimal(value).setScale(precision, RoundingMode.HALF_UP).setScale(0, RoundingMode.DOWN).floatValue(), c.getAxisRight());
            int index = 0;
            if(formattedValue.indexOf(localeSeparator) != -1) {
                index = formattedValue.indexOf(localeSeparator);
            }
            else {
                index = formattedValue.length();
            }

            // The suffix starts at the decimal separator of stringFormatted, which always has at
            // least two decimals. The result is the axis's integer part followed by that separator
            // and the decimals.
            int indexStringFormatted = stringFormatted.indexOf(localeSeparator);

            String subFormatted = formattedValue.substring(0, index);
            String subStringFormatted = stringFormatted.substring(indexStringFormatted, stringFormatted.length());
            formattedValue = subFormatted + subStringFormatted;
        }
        return formattedValue;
    }


    /**
     * Debug logging only: writes each candle time as day-month/hour:minute, converting seconds to
     * milliseconds.
     */
    public static void logDataTimes(CandleDataVO[] datas) {
        String dataTimes = "";
        for(CandleDataVO data : datas) {
            dataTimes += new SimpleDateFormat("dd-MM/HH:mm").format(data.getTime() * 1000L) + ",";
        }
        Log.d("cryptocharts", "dataTimes=>" + dataTimes);
    }

    public static void logNextTimeStamps(List<Long> nextTimestamps) {
        String nextTimestampStr = "";
        for(Long nextTimestamp : nextTimestamps) {
            nextTimestampStr += new SimpleDateFormat("dd-MM/HH:mm").format(nextTimestamp * 1000L) + ",";
        }
        Log.d("cryptocharts", "nextTimestamps=>" + nextTimestampStr);
    }
	
    public static String getFormattedAxisValue(float value, AxisBase axis) {
        return axis.getValueFormatter().getFormattedValue(value, axis);
    }

    /**
     * Traces: 30 gives "30M", 90 gives "1H" (integer division), 2880 gives "48H" because the hour
     * branch includes 48 hours, and 4320 gives "3D".
     */
    public static String getZoomStr(ChartSettings settings) {
        String zoomUnitStr = "";
        String zoomRantStr = "";

        int zoomMinutes = settings.getZoomMinutes();
        if(zoomMinutes < 60) {
            zoomRantStr = Integer.toString(zoomMinutes);
            zoomUnitStr = "M";
        } else if(zoomMinutes <= 60*48) {
            zoomRantStr = Integer.toString(zoomMinutes / 60);
            zoomUnitStr = "H";
        } else {
            zoomRantStr = Integer.toString(zoomMinutes / (60*24));
            zoomUnitStr = "D";
        }

        return zoomRantStr + zoomUnitStr;
    }

    /**
     * The step is read from a properties key built as STEP.<MINUTE|HOUR|DAY>.<aggregate>.<zoom
     * minutes>; for example, HISTO_HOUR with aggregate 1 and zoom 1440 gives "STEP.HOUR.1.1440".
     * The period string found there is converted to minutes, then to seconds. Any other
     * periodicity leaves the middle part of the key empty.
     */
    public static long getStepSeconds(ChartSettings settings, Context appContext) {
        String periodicityStr = "";
        String aggregateStr = settings.getAggregate() + "";
        String zoomStr = settings.getZoomMinutes() + "";

        switch(settings.getPeriodicty()) {
            case HISTO_MINUTE:
                periodicityStr = "MINUTE";
                break;
            case HISTO_HOUR:
                periodicityStr = "HOUR";
                break;
            case HISTO_DAY:
                periodicityStr = "DAY";
                break;
        }
        String step = PropertiesUtils.getStepProperty("STEP." + periodicityStr + "." + aggregateStr + "." + zoomStr, appContext);
        return 60 * PeriodUtils.getMinutesFromPeriodStr(step);
    }

    // Computes the x positions of the labels, aligned on the step boundaries
    public static float[] getLabelsPositions(ChartSettings settings, CandleHistoDatasVO histoDatas, Context appContext) {
        // At least one candle is required, since the first candle's time anchors the search.
        CandleDataVO[] candleDatas = histoDatas.getDatas();
        long firstTime = candleDatas[0].getTime();
        logDataTimes(candleDatas);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstTime * 1000);

        long step =  getStepSeconds(settings, appContext);
        int field;
        long onTimeValue;
        // The step picks the calendar field to align on and how many units of it make one step:
        // 900s gives MINUTE with 15, 7200s gives HOUR_OF_DAY with 2, and 172800s gives
        // DAY_OF_MONTH with 2.
        if(step < 3600) {
            // < heure, on ajuste sur la minute
            field = Calendar.MINUTE;
            onTimeValue = step / 60;
        } else if(step < 86400) {
            // < journée, on ajuste sur l'heure
            field = Calendar.HOUR_OF_DAY;
            onTimeValue = step / 3600;
        } else {
            // jour
            field = Calendar.DAY_OF_MONTH;
            if(step < 604800)
                onTimeValue = step / 86400;
            else
                onTimeValue = step / 86400;
        }

        // temps
        int milliSecond = 0;
        int second = 0;
        int minute = 0;
        int hour = 0;

        // firstValue
        int firstValue = calendar.get(field);
        // firstValue becomes the number of units up to the next multiple strictly after the
        // current field value. Worked example: a first candle at 10:07 with 15-minute steps gives
        // 7+15=22, then 22-22%15=15, so 15-7=8 minutes are added to reach 10:15. A first candle at
        // 10:15 gives 30-15=15, reaching 10:30, so the boundary is never the first candle's own
        // time.
        long futureValue = firstValue + onTimeValue;
        int restant = (int)(futureValue - (futureValue % onTimeValue));
        firstValue = restant - firstValue;

        // si intérgalité journé, on place toujours sur le premier
        if(step >= 86400*7) {
            firstValue = (int)onTimeValue;
        }

        // Fields below the aligned one are reset to zero, except those kept here. Minute alignment
        // keeps the hour and minute, hour alignment keeps the hour, and day alignment keeps the
        // first candle's hour, because Calendar.DATE equals DAY_OF_MONTH. The MILLISECOND and
        // SECOND cases are never selected by the field choice above.
        switch (field) {
            case Calendar.MILLISECOND:
                milliSecond = calendar.get(Calendar.MILLISECOND);
                break;
            case Calendar.SECOND:
                second = calendar.get(Calendar.SECOND);
                break;
            case Calendar.MINUTE:
                minute = calendar.get(Calendar.MINUTE);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                break;
            case Calendar.HOUR_OF_DAY:
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                break;
            case Calendar.DATE:
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                break;
        }

        // remise à zero des valeurs en dessous
        calendar.set(Calendar.MILLISECOND, milliSecond);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        // puis ajout au champ désiré
        calendar.add(field, firstValue);

        // Converted back to epoch seconds so it can be compared exactly with candle times.
        long nextDateTime = (calendar.getTimeInMillis() / 1000);

        List<Float> tempPositions = new ArrayList<>();

        // getLabelIndexOffset returns 0, so max is the last index and the range check lets every
        // candidate through.
        int limit = getLabelIndexOffset(settings.getLimit());
        int max = ((candleDatas.length - 1) - limit);

        List<Long> nextTimestamps = new ArrayList<>();
        nextTimestamps.add(nextDateTime);

        // A candle is labelled when its time equals the expected boundary, which then moves on by
        // one step. A candle whose time skips past the boundary leaves it unchanged, so later
        // candles are compared with that same boundary. The first and last candles are always
        // labelled.
        for(int i = 0 ; i < candleDatas.length ; i++) {
            boolean lookLabel = false;
            boolean forceDisplay = false;
            if(candleDatas[i].getTime() == nextDateTime) {
                nextDateTime += step;
                nextTimestamps.add(nextDateTime);
                lookLabel = true;
            } else if(i == 0 || i == (candleDatas.length - 1)) {
                lookLabel = true;
                forceDisplay = true;
            }

            if(lookLabel && (forceDisplay || (i >= limit && i <= max)))  {
                tempPositions.add((float)i);
            }
        }
        logNextTimeStamps(nextTimestamps);
        float[] labelsPositions = new float[tempPositions.size()];
        int index = 0;
        for(Float position : tempPositions) {
            labelsPositions[index++] = position != null ? position : Float.NaN;
        }

        return labelsPositions;
    }

    /**
     * Every branch sets a factor of 1, so the result equals textSize for any density; only the
     * density is logged.
     */
    public static int getTextSizeFromDensity(int textSize, Context appContext) {
        int scaledTextSize = textSize;

        float screenDensity = appContext.getResources().getDisplayMetrics().density;

        float multiplyFactor;
        // 0.75
        // 1
        // 1.5
        // 2
        // 3
        if(screenDensity >= 4) {
            multiplyFactor = 1;
        } else if(screenDensity >= 3) {
            multiplyFactor = 1;
        } else if(screenDensity >= 2.75) {
            multiplyFactor = 1;
        } else if(screenDensity >= 2) {
            multiplyFactor = 1;
        } else if(screenDensity > 1.5) {
            multiplyFactor = 1;
        } else if(screenDensity == 1.5) {
            multiplyFactor = 1;
        } else { // 1 et en dessous
            multiplyFactor = 1;
        }

        scaledTextSize = (int)(textSize*multiplyFactor);
        Log.d("cryptocharts", "LabelsUtils::getTextSizeFromDensity[screenDensity=>" + screenDensity + "multiplyFactor=>" + multiplyFactor + ", textSize=>" + scaledTextSize + "]");
        return scaledTextSize;
    }


    /**
     * For example, aggregate 4 with HISTO_HOUR gives "4H".
     */
    public static String getAggregateStr(ChartSettings settings) {
        String periodicityStr = "";
        switch(settings.getPeriodicty()) {
            case HISTO_MINUTE: {
                periodicityStr = "M";
                break;
            }
            case HISTO_HOUR: {
                periodicityStr = "H";
                break;
            }
            case HISTO_DAY: {
                periodicityStr = "D";
                break;
            }
        }
        return settings.getAggregate() + periodicityStr;
    }

    public static String getXLabelStringValue(long lTime, long step, TimeFormatEnum timeFormat, Context appContext) {
        String formattedValue;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lTime * 1000L);

        // Midnight in the default time zone, or any step longer than one day, shows a date. With a
        // 1-hour step, the 00:00 label reads as the date, while 13:00 reads "13:00" in 24-hour
        // format.
        if(calendar.get(Calendar.HOUR_OF_DAY) == 0 || step > 86400) { // 0 HEURES || Pas Jour
            formattedValue = LabelsUtils.getDayMonthFromTimestamp(lTime, appContext);
        } else {
            formattedValue = LabelsUtils.getHourMinuteFromTimestamp(lTime, timeFormat);
        }
        return formattedValue;
    }

    /**
     * Takes epoch seconds. The 12-hour pattern has no AM/PM marker.
     */
    public static String getHourMinuteFromTimestamp(long seconds, TimeFormatEnum timeFormat) {
        String pattern = "";

        // Any value other than TIME_FORMAT_24H, including null, uses the 12-hour pattern.
        if(timeFormat == TimeFormatEnum.TIME_FORMAT_24H)
            pattern = "HH:mm";
        else
            pattern = "hh:mm";

        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        return fmt.format(seconds * 1000L);
    }

    public static String getDayFromTimestamp(long seconds) {
        SimpleDateFormat fmt = new SimpleDateFormat("dd");
        return fmt.format(seconds * 1000L);
    }

    public static String getDayMonthFromTimestamp(long seconds, Context appContext) {
        String pattern = "";

        // The device's 24-hour setting also picks the day and month order: 24-hour gives "dd/MM",
        // otherwise "MM/dd".
        if(DateFormat.is24HourFormat(appContext))
            pattern = "dd/MM";
        else
            pattern = "MM/dd";

        SimpleDateFormat fmt = new SimpleDateFormat(pattern);
        return fmt.format(seconds * 1000L);
    }

    /**
     * Returns 0 for any limit.
     */
    public static int getLabelIndexOffset(int limit){
        return 0;
    }
}
