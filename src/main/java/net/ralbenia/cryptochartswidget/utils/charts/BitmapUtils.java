/*
 * Captures a view as a bitmap, then scales it so its pixel count stays near one and a half screen
 * areas: getBitmapFromView draws the view at its current laid-out size and asks getOptimizedSize
 * for a uniform scale factor.
 */
package net.ralbenia.cryptochartswidget.utils.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

public class BitmapUtils {

    public static Bitmap getBitmapFromView(View view, int desiredWidth, int desiredHeight, Context context) {
        // Uses the view's current size; Bitmap.createBitmap throws if that width or height is
        // zero.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            // The background goes down first so the view's own drawing lands on top of it.
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        BitmapSize size = getOptimizedSize(returnedBitmap, context);

        returnedBitmap = Bitmap.createScaledBitmap(returnedBitmap, size.width, size.height, true);

        return returnedBitmap;
    }

    public static BitmapSize getOptimizedSize(Bitmap bmp, Context context) {
        float bmpHeight = bmp.getHeight();
        float bmpWidth = bmp.getWidth();

        float screenHeight = MiscUtils.getScreenHeightPixels(context);
        float screenWidth = MiscUtils.getScreenWidthPixels(context);

        // Pixel budget: one and a half screens
        float limitResolution = screenHeight * screenWidth * 1.5f;

        // The square root of the area ratio gives one linear factor for both sides, keeping the
        // aspect ratio; a 1080 by 1920 screen gives a limit of 3,110,400, and a 2000 by 2000
        // bitmap gets sqrt(0.7776) = 0.8818, which is 0.8642 after the margin, giving 1728 by
        // 1728.
        float resizeRate = (float) Math.sqrt(limitResolution / (bmpHeight * bmpWidth));

        // Keeps the result two percent under the budget; the factor can also exceed 1, enlarging
        // bitmaps smaller than the budget.
        resizeRate = resizeRate * 0.98f;

        Log.d("cryptocharts", String.format("Resize factor parameters [limitSize=>%f, imgHeight=>%f, imgWidth=>%f]", limitResolution,bmpWidth,bmpHeight));

        BitmapSize computed = new BitmapSize();
        computed.width = (int) (bmpWidth * resizeRate);
        computed.height = (int) (bmpHeight * resizeRate);

        Log.d("cryptocharts", String.format("Bitmap optimized size [resizeFactor=>%f, width=>%d, height=>%d, screenWidth=>%f, sceenHeight=>%f, resolution=>%d, limitResolultion=>%f]",
                resizeRate, computed.width, computed.height, screenHeight, screenWidth, computed.width * computed.height ,limitResolution));

        return computed;
    }

    static class BitmapSize {
        public int height;
        public int width;
    }
}
