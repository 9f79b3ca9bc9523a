/*
 * Converts dp and sp sizes to whole pixels and reads the screen size, each from the given
 * context's current display metrics.
 */
package net.ralbenia.cryptochartswidget.utils.charts;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class MiscUtils {

    /**
     * Multiplies by the display density and truncates: 16dp at density 2.625 gives 42.0, returned
     * as 42.
     */
    public static int convertDpToPixel(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Like dp, but also scaled by the user's font size setting, so text sizes follow it.
     */
    public static int convertSpToPx(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeightPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidthPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
