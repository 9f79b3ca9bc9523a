/*
 * Opens a compact and an extended widget configuration screen through the WidgetsTest helpers,
 * validates each into a widget view, prints that widget's field texts, and saves the screens and
 * widgets as PNG files under target/screens. The extended screen gets studies added before it is
 * captured and validated. Each configuration screen is captured before validation. Both png
 * overloads only measure the view, one at the exact widget size from the saved settings and one at
 * the screen's width with unbounded height, and then hand it to write. write lays the view out,
 * draws it over a backdrop colour and saves the PNG.
 */
package net.ralbenia.cryptochartswidget;

import static net.ralbenia.cryptochartswidget.WidgetsTest.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureWidgetActivity;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.services.CompactWidgetProvider;
import net.ralbenia.cryptochartswidget.services.ExtendedWidgetProvider;
import net.ralbenia.cryptochartswidget.utils.charts.MiscUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.SettingsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher's part, run by the README's "Run" command: adds a compact and an extended widget
 * against the market stand-in, prints their texts and writes PNGs to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class LauncherExample {

    @Test
    public void run() throws Exception {
        WidgetsTest.reset();
        ConfigureWidgetActivity compactScreen = WidgetsTest.open(CompactWidgetProvider.class);
        // The settings screenshot is taken while the screen is still open, before validate yields
        // the widget view.
        png(compactScreen, "configure-compact.png");
        View compact = WidgetsTest.validate(compactScreen, R.id.tvCurrentPrice);

        ConfigureWidgetActivity extendedScreen = WidgetsTest.open(ExtendedWidgetProvider.class);
        // Studies are added before the capture and validation, so both the PNG and the extended
        // widget include them.
        WidgetsTest.addStudies(extendedScreen);
        png(extendedScreen, "configure-extended.png");
        View extended = WidgetsTest.validate(extendedScreen, R.id.tvCurrentPrice);

        // Each "%s%s" puts a variation's arrow text directly before its value, with no space
        // between them.
        System.out.printf("Compact widget: %s/%s  price %s  1h %s%s  24h %s%s  7d %s%s  period %s  zoom %s  last update %s%n",
                text(compact, R.id.tvFromSymbol), text(compact, R.id.tvToSymbol), text(compact, R.id.tvCurrentPrice),
                text(compact, R.id.tvVariation1HourArrow), text(compact, R.id.tvVariation1Hour),
                text(compact, R.id.tvVariation24HoursArrow), text(compact, R.id.tvVariation24Hours),
                text(compact, R.id.tvVariation7DaysArrow), text(compact, R.id.tvVariation7Days),
                text(compact, R.id.tvPeriodicity), text(compact, R.id.tvZoom), text(compact, R.id.tvLastUpdateValue));
        // The extended widget shows only the 24-hour variation, and its value is read from
        // tvVariation rather than tvVariation24Hours.
        System.out.printf("Extended widget: %s/%s  price %s  24h %s%s  period %s  last update %s%n",
                text(extended, R.id.tvFromSymbol), text(extended, R.id.tvToSymbol), text(extended, R.id.tvCurrentPrice),
                text(extended, R.id.tvVariation24HoursArrow), text(extended, R.id.tvVariation),
                text(extended, R.id.tvPeriodicity), text(extended, R.id.tvLastUpdateValue));
        // Widget PNGs are forced to the size stored in the settings, not the size the layout would
        // pick itself.
        png(compact, widgetSize(compactScreen, WidgetType.COMPACT), "widget-compact.png");
        png(extended, widgetSize(extendedScreen, WidgetType.EXTENDED), "widget-extended.png");
    }

    /** Width and height in pixels of the widget, from its settings. */
    static int[] widgetSize(ConfigureWidgetActivity screen, WidgetType type) {
        // Settings are looked up by the screen's widget id and type, and their dp sizes are
        // converted at the xxhdpi density set by @Config.
        ChartSettings settings = SettingsUtils.getSettings(screen, WidgetsTest.idOf(screen), type);
        return new int[]{MiscUtils.convertDpToPixel(screen, settings.getWidth()), MiscUtils.convertDpToPixel(screen, settings.getHeight())};
    }

    /**
     * Measures the view at exactly size[0] by size[1] pixels, so size must hold at least two
     * entries.
     */
    static void png(View view, int[] size, String name) throws Exception {
        view.measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
        // The grey backdrop shows through any transparent part of the widget.
        write(view, name, Color.GRAY);
    }

    /** The screen's settings, at the screen's width and their full height. */
    static void png(ConfigureWidgetActivity screen, String name) throws Exception {
        // The scroll view's first child holds the whole settings content, so rendering it also
        // captures rows that are scrolled out of sight.
        View view = ((ViewGroup) screen.findViewById(R.id.scrollView)).getChildAt(0);
        // The width stays at the current laid-out width, and UNSPECIFIED lets the height grow to
        // fit all the content.
        view.measure(MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        write(view, name, Color.WHITE);
    }

    /**
     * Expects a measured view, because layout and the bitmap both use the measured size.
     */
    static void write(View view, String name, int backdrop) throws Exception {
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A measured width or height of zero makes createBitmap throw IllegalArgumentException,
        // for example when the view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The backdrop is filled before drawing, so the view's transparent pixels show it.
        canvas.drawColor(backdrop);
        view.draw(canvas);
        // The path is relative, so it resolves against the working directory of the test run.
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
