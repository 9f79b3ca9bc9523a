package net.ralbenia.cryptochartswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;

import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureCompactWidgetActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureExtendedWidgetActivity;
import net.ralbenia.cryptochartswidget.views.tiles.PairTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigureScreensTest {

    static <T extends Activity> T openAsLauncher(Class<T> activity, int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The value of the checked radio of a RadioTile, as the screen shows it. */
    static String checked(Activity activity, int tileId) {
        ViewGroup entries = activity.findViewById(tileId).findViewById(R.id.llEntries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            RadioButton radio = (RadioButton) entries.getChildAt(i);
            if (radio.isChecked()) {
                return (String) radio.getTag();
            }
        }
        return null;
    }

    static String pair(Activity activity, int tileId) {
        return ((PairTile) activity.findViewById(tileId)).getValue();
    }

    @Test
    public void newWidgetsShowTheDefaultSettings() {
        Activity compact = openAsLauncher(ConfigureCompactWidgetActivity.class, 7);
        Activity extended = openAsLauncher(ConfigureExtendedWidgetActivity.class, 8);
        for (Activity screen : new Activity[]{compact, extended}) {
            assertEquals("CCCAGG", pair(screen, R.id.tileExchange));
            assertEquals("BTC", pair(screen, R.id.tileBaseCurrency));
            assertEquals("USD", pair(screen, R.id.tileQuoteCurrency));
            assertEquals("D_1", checked(screen, R.id.tileZoom));
        }
        assertEquals("MINUTE_30", checked(compact, R.id.tilePeriod));
        assertEquals("HOUR_1", checked(extended, R.id.tilePeriod));
        assertNull(compact.findViewById(R.id.tileChartType));
        assertNull(compact.findViewById(R.id.tileTools));
        assertEquals("CANDLE", checked(extended, R.id.tileChartType));
        assertNotNull(extended.findViewById(R.id.tileTools));
    }
}
