/*
 * Converts a period string of the form unit_count into minutes: "H_2" gives 120, "D_1" gives 1440,
 * and an unknown unit gives 0.
 */
package net.ralbenia.cryptochartswidget.utils.charts;

public class PeriodUtils {

    public static int getMinutesFromPeriodStr(String period){
        String[] values = period.split("_");

        String unit = values[0];
        int nb = Integer.parseInt(values[1]);

        int period_nb = 0;
        if("M".equals(unit)){
            period_nb = 1;
        }else if("H".equals(unit)){
            period_nb = 60;
        }else if("D".equals(unit)){
            period_nb = 60*24;
        }

        return nb * period_nb;
    }
}
