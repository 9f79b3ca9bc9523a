/*
 * Converts between Date values and second-precision UTC timestamp strings that end in a literal Z,
 * using one shared static SimpleDateFormat.
 */
package net.ralbenia.cryptochartswidget.utils.nomics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NomicsUtils {
    /**
     * The Z in the pattern is a literal, not a zone, so the time zone must be set to UTC before
     * each use. Both methods do this.
     */
    private static DateFormat nomicsDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    public static String formatNomicsDate(Date date) {
        nomicsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return nomicsDateFormat.format(date);
    }

    /**
     * Returns epoch milliseconds. On malformed input it prints the stack trace and returns 0.
     */
    public static long parseNomicsDate(String nomicsDate){
        long timestamp = 0;
        nomicsDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            timestamp = nomicsDateFormat.parse(nomicsDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timestamp;
    }

}
