/*
 * Robolectric tests that drive the home-screen widgets through the app's own entry points and
 * check what the launcher would show. Each test creates a widget with the shadow AppWidgetManager,
 * opens its configure screen, edits settings and clicks validate. It then runs the looper until
 * the widget's current view shows a given view, and checks its texts, text colours, background and
 * the colours counted in its chart bitmap. Clicks, alarms and update requests send broadcasts that
 * the helpers hand straight to the receiver named in each intent, because setUp first clears
 * Robolectric's registered receivers. Prices are checked against the JSON that MarketDataTest.json
 * returns, read both before and after the update.
 */
package net.ralbenia.cryptochartswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureCompactWidgetActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureExtendedWidgetActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureWidgetActivity;
import net.ralbenia.cryptochartswidget.constants.Constants;
import net.ralbenia.cryptochartswidget.model.preference.PreferencesConverter;
import net.ralbenia.cryptochartswidget.model.settings.BollingerIndicator;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.model.settings.MACDIndicator;
import net.ralbenia.cryptochartswidget.model.settings.MAIndicator;
import net.ralbenia.cryptochartswidget.model.settings.VolumeIndicator;
import net.ralbenia.cryptochartswidget.services.AppWidgetAlarm;
import net.ralbenia.cryptochartswidget.services.CompactWidgetProvider;
import net.ralbenia.cryptochartswidget.services.ExtendedWidgetProvider;
import net.ralbenia.cryptochartswidget.utils.charts.LabelsUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.ExchangeUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.PreferencesUtils;
import net.ralbenia.cryptochartswidget.views.tiles.IndicatorsTile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The shadow creates widgets and returns each one's current view; because reset() makes every
     * update recreate views, a new object here means the widget was redrawn.
     */
    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    /**
     * Per-widget settings sit here under keys "<widgetId>_<key>", e.g. "12_pref_width_key" for
     * widget 12.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * Resolves a colour resource to its ARGB int, the form in which text colours, colour filters
     * and bitmap pixels are compared.
     */
    static int color(int colorId) {
        return app().getColor(colorId);
    }

    /** Resets the statics the widgets rest on, and hands broadcasts to their component alone. */
    static void reset() throws Exception {
        MarketStandIn.reset();
        // Each update then inflates a fresh view instead of reapplying to the old one, which lets
        // assertSame and assertNotSame in the alarm test tell a refreshed widget from an untouched
        // one.
        widgets().setAlwaysRecreateViewsDuringUpdate(true);
        // Robolectric hands an explicit broadcast to every receiver whose filter matches it too;
        // deliver() hands it to its component alone, as Android does.
        shadowOf(app()).clearRegisteredReceivers();
    }

    /**
     * Builds the receiver named by the intent's component with its no-argument constructor and
     * calls onReceive at once on the test thread; an intent without a component throws
     * NullPointerException here.
     */
    static void deliver(Intent intent) throws Exception {
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance()).onReceive(app(), intent);
    }

    static void deliverLastBroadcast() throws Exception {
        // The last recorded broadcast is the one a click or alarm has just sent; with an empty
        // list, get(-1) throws.
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        deliver(sent.get(sent.size() - 1));
    }

    /** A new widget of the provider, and its configure screen opened as the launcher does. */
    static ConfigureWidgetActivity open(Class<? extends AppWidgetProvider> provider) {
        // Only the compact provider gets the compact layout and screen; any other provider gets
        // the extended ones.
        boolean compact = provider == CompactWidgetProvider.class;
        int id = widgets().createWidget(provider, compact ? R.layout.widget_compact : R.layout.widget_extended);
        Class<? extends ConfigureWidgetActivity> screen = compact ? ConfigureCompactWidgetActivity.class : ConfigureExtendedWidgetActivity.class;
        return ConfigureScreensTest.openAsLauncher(screen, id);
    }

    static void edit(ConfigureWidgetActivity screen, int keyId, String value) {
        // The key is resolved to its string first, the form the screen's change callback receives.
        screen.onValueChanged(app().getString(keyId), value);
    }

    /** Adds MA, MACD, Bollinger and Volume to the screen's tools tile, which saves them as JSON. */
    static void addStudies(ConfigureWidgetActivity screen) {
        IndicatorsTile tools = screen.findViewById(R.id.tileTools);
        // The colours come from the same resources the extended test counts in the chart, so each
        // drawn study can be found by its colour.
        for (Indicator study : Arrays.asList(new MAIndicator(7, color(R.color.tool_sma)),
                new MACDIndicator(3, 12, color(R.color.tool_macd_short), color(R.color.tool_macd_long)),
                new BollingerIndicator(10, color(R.color.tool_sma)), new VolumeIndicator())) {
            tools.addIndicator(study);
        }
    }

    static int idOf(ConfigureWidgetActivity screen) {
        // Gives 0 when the screen's intent carries no widget id.
        return screen.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    }

    static View validate(ConfigureWidgetActivity screen, int shownId) {
        screen.findViewById(R.id.btnValidateSettings).performClick();
        // The click starts the update; await then runs the looper until the widget's own view
        // shows shownId, and returns that view.
        return await(idOf(screen), shownId);
    }

    /** Runs the main looper, and its clock, until the widget's view shows the view shownId. */
    static View await(int widgetId, int shownId) {
        // The view is looked up again on each check and once more afterwards, because every update
        // replaces it.
        MarketStandIn.await(() -> shows(widgets().getViewFor(widgetId), shownId));
        return widgets().getViewFor(widgetId);
    }

    static boolean shows(View root, int id) {
        // Walks from the found view up through its parents to root, and fails on any view on the
        // way that is hidden or gone; root's own visibility is not checked. An id missing from the
        // view gives null and throws NullPointerException.
        for (View v = root.findViewById(id); v != root; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Clicks a widget view: its PendingIntent is sent; returns the activity it starts, if any. */
    static Intent click(View root, int id) {
        // performClick sends the view's PendingIntent; idling the main looper runs what that
        // queued, and getNextStartedActivity gives null when only a broadcast was sent.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Bitmap chart(View root) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(R.id.ivChart)).getDrawable()).getBitmap();
    }

    /** Pixels of the bitmap within a small distance of the colour. */
    static int count(Bitmap bitmap, int colorId) {
        int color = color(colorId);
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Alpha above 60 leaves out near-transparent pixels. The RGB distance is summed
                // per channel: for a target of (0,200,0), the pixel (10,190,5) is 25 away and
                // counts, while (30,170,0) is 60 away and does not.
                if (Color.alpha(p) > 60 && Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The stand-in's BTC/USD price, as the app reads it. */
    static float price() throws Exception {
        // Reads RAW.BTC.USD.PRICE from the JSON that MarketDataTest.json returns for this request
        // path.
        return MarketDataTest.json("/data/pricemultifull?fsyms=BTC&tsyms=USD&e=CCCAGG").getAsJsonObject().getAsJsonObject("RAW")
                .getAsJsonObject("BTC").getAsJsonObject("USD").get("PRICE").getAsFloat();
    }

    /**
     * The price text, computed by LabelsUtils.formatPrice, equals the stand-in's BTC/USD price to
     * the decimals shown: the price read before the widget was asked to update, or the one after.
     */
    static void assertPrice(View widget, float before) throws Exception {
        String price = text(widget, R.id.tvCurrentPrice);
        // Expects grouped thousands and at least two decimals, e.g. "43,210.57" or "0.0412".
        assertTrue(price, price.matches("\\d{1,3}(,\\d{3})*\\.\\d{2,}"));
        // The format takes as many decimals as the text shows: for "43,210.57", 9 − 6 − 1 = 2
        // gives "%,.2f".
        String format = "%,." + (price.length() - price.indexOf('.') - 1) + "f";
        // Both prices are formatted because the served price may change between the read before
        // the update and now.
        List<String> served = Arrays.asList(String.format(format, before), String.format(format, price()));
        assertTrue(price + " not in " + served, served.contains(price));
    }

    /** A change shows its sign, arrow and colour together. */
    static void assertChange(View widget, int changeId, int arrowId, int upColorId, int downColorId) {
        String change = text(widget, changeId);
        assertTrue(change, change.matches("[+-]?\\d+\\.\\d\\d%"));
        // Only a leading "+" counts as up, so "-1.20%" and an unsigned "0.00%" both expect the
        // down arrow and colour.
        boolean up = change.startsWith("+");
        assertEquals(up ? Constants.ARROW_UPWARD_UNICODE : Constants.ARROW_DOWNWARS_UNICODE, text(widget, arrowId));
        assertEquals(color(up ? upColorId : downColorId), ((TextView) widget.findViewById(changeId)).getCurrentTextColor());
    }

    static void update(Class<? extends AppWidgetProvider> provider, int id) throws Exception {
        // An explicit update for this one id, delivered at once, so AppWidgetProvider.onReceive
        // dispatches it to the provider's onUpdate.
        deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app(), provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
    }

    static List<Integer> alarmedIds() {
        // The widget id is read from each alarm's saved intent (0 when absent) in the order of
        // getScheduledAlarms, so an index into this list also indexes that list.
        return shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .map(alarm -> (Integer) shadowOf(alarm.operation).getSavedIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
                .collect(Collectors.toList());
    }

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void compactWidgetShowsItsChartTextsAndColours() throws Exception {
        // The price is read before configuring, so assertPrice also accepts a price that changed
        // while the widget updated.
        float before = price();
        ConfigureWidgetActivity screen = open(CompactWidgetProvider.class);
        edit(screen, R.string.pref_opacity_key, "50");
        edit(screen, R.string.pref_dark_mode_key, "true");
        // The two edits make the screen start another activity; that intent is built and set up as
        // a new screen, and this new screen is the one validated.
        screen = Robolectric.buildActivity(ConfigureCompactWidgetActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btnValidateSettings).performClick();
        // This is checked right after the click, before the looper runs: the progress view shows
        // while the update is pending.
        assertTrue(shows(widgets().getViewFor(idOf(screen)), R.id.pgUpdate));
        View widget = await(idOf(screen), R.id.tvCurrentPrice);

        // No period or zoom was edited, so these are the compact widget's starting values.
        assertEquals("BTC/USD/30M 24H", text(widget, R.id.tvFromSymbol) + "/" + text(widget, R.id.tvToSymbol) + "/"
                + text(widget, R.id.tvPeriodicity) + " " + text(widget, R.id.tvZoom));
        assertPrice(widget, before);
        // An axis that rounds to whole units doesn't carry into the price's integer part.
        CombinedChart rounding = new CombinedChart(app());
        rounding.getAxisRight().setValueFormatter((value, axis) -> new DecimalFormat("#,##0").format(value));
        // The axis formatter alone would give "1,235"; formatPrice must still give two decimals,
        // "1,234.60".
        assertEquals("1,234.60", LabelsUtils.formatPrice(rounding, 1234.6f));
        assertChange(widget, R.id.tvVariation1Hour, R.id.tvVariation1HourArrow, R.color.variation_positive_dark, R.color.variation_negative_dark);
        assertChange(widget, R.id.tvVariation24Hours, R.id.tvVariation24HoursArrow, R.color.variation_positive_dark, R.color.variation_negative_dark);
        assertChange(widget, R.id.tvVariation7Days, R.id.tvVariation7DaysArrow, R.color.variation_positive_dark, R.color.variation_negative_dark);
        assertTrue(text(widget, R.id.tvLastUpdateValue).matches("\\d\\d:\\d\\d"));
        assertEquals(color(R.color.colorWidgetTextDark), ((TextView) widget.findViewById(R.id.tvCurrentPrice)).getCurrentTextColor());
        ImageView background = widget.findViewById(R.id.ivBackground);
        // Dark mode tints the background image with SRC_ATOP, which keeps the image's alpha and
        // replaces its colour.
        assertEquals(new PorterDuffColorFilter(color(R.color.colorWidgetBackgroundDark), PorterDuff.Mode.SRC_ATOP), background.getColorFilter());
        // Opacity 50 expects image alpha 127, half of 255 rounded down.
        assertEquals(127, background.getImageAlpha());
        assertTrue(count(chart(widget), R.color.price_line_dark) > 200);
    }

    @Test
    public void extendedWidgetDrawsCandlesAndItsStudies() throws Exception {
        ConfigureWidgetActivity screen = open(ExtendedWidgetProvider.class);
        addStudies(screen);
        // The price is read after the studies are saved but before validating.
        float before = price();
        View widget = validate(screen, R.id.tvCurrentPrice);

        assertEquals("BTC/USD/1H", text(widget, R.id.tvFromSymbol) + "/" + text(widget, R.id.tvToSymbol) + "/" + text(widget, R.id.tvPeriodicity));
        assertPrice(widget, before);
        assertChange(widget, R.id.tvVariation, R.id.tvVariation24HoursArrow, R.color.variation_positive_light, R.color.variation_negative_light);
        Bitmap chart = chart(widget);
        // Each of the seven colours must cover more than 50 pixels: the two candle colours, the MA
        // and MACD colours given in addStudies, and the Bollinger and volume colours.
        for (int drawn : new int[]{R.color.variation_positive_light, R.color.variation_negative_light, R.color.tool_sma,
                R.color.tool_macd_short, R.color.tool_macd_long, R.color.bollinger_light, R.color.volume_light}) {
            assertTrue(app().getResources().getResourceEntryName(drawn), count(chart, drawn) > 50);
        }
    }

    @Test
    public void widgetsShowTheirErrorViewsAndKeepTheirButtons() throws Exception {
        ConfigureWidgetActivity screen = open(CompactWidgetProvider.class);
        // An unknown quote currency makes the update show the error view; the configure button
        // must still open the compact configure screen.
        edit(screen, R.string.pref_quote_currency_key, "NOPE");
        View compact = validate(screen, R.id.tvError);
        assertEquals(ConfigureCompactWidgetActivity.class.getName(), click(compact, R.id.configureBtn).getComponent().getClassName());

        screen = open(ExtendedWidgetProvider.class);
        View extended;
        // With MarketStandIn stopped, the update fails and the error view shows instead of the
        // price. start sits in finally so that a failing assertion cannot leave it stopped for
        // later steps and tests.
        MarketStandIn.stop();
        try {
            extended = validate(screen, R.id.tvError);
            assertFalse(shows(extended, R.id.tvCurrentPrice));
        } finally {
            MarketStandIn.start();
        }
        float before = price();
        // Tapping the widget sends a broadcast, delivered here, that updates the widget again now
        // that MarketStandIn runs.
        click(extended, R.id.llCryptoChartsWidget);
        deliverLastBroadcast();
        assertPrice(await(idOf(screen), R.id.tvCurrentPrice), before);
    }

    @Test
    public void alarmTapAndResizeRefreshOnlyTheirWidget() throws Exception {
        ConfigureWidgetActivity screen = open(CompactWidgetProvider.class);
        View widgetA = validate(screen, R.id.tvCurrentPrice);
        int a = idOf(screen);
        screen = open(CompactWidgetProvider.class);
        View widgetB = validate(screen, R.id.tvCurrentPrice);
        int b = idOf(screen);
        List<ScheduledAlarm> alarms = shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms();
        List<Integer> ids = alarmedIds();
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(ids));
        // 3,600,000 ms is one hour, the interval at which widget a's alarm must repeat.
        assertEquals(3600000, alarms.get(ids.indexOf(a)).getIntervalMs());

        // Firing a's alarm must redraw only a: a gets a new view object while b keeps the same
        // one.
        alarms.get(ids.indexOf(a)).operation.send();
        deliverLastBroadcast();
        View alarmed = await(a, R.id.tvCurrentPrice);
        assertNotSame(widgetA, alarmed);
        assertSame(widgetB, widgets().getViewFor(b));

        // A new process starts with no alarm in AppWidgetAlarm's map.
        Field active = AppWidgetAlarm.class.getDeclaredField("mActiveAlarms");
        active.setAccessible(true);
        ((Map<?, ?>) active.get(null)).clear();
        // Interval "0" is saved for a. After the tap, only b's alarm remains, so a's alarm is
        // cancelled even though the map no longer held it.
        prefs().edit().putString(a + "_" + app().getString(R.string.pref_update_interval_key), "0").commit();
        click(alarmed, R.id.llCryptoChartsWidget);
        deliverLastBroadcast();
        View tapped = await(a, R.id.tvCurrentPrice);
        assertNotSame(alarmed, tapped);
        assertEquals(Arrays.asList(b), alarmedIds());

        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 150);
        // Min width 300 and max height 150 must be saved as the widget's size and must shape the
        // chart at about 2:1, within 0.05.
        AppWidgetManager.getInstance(app()).updateAppWidgetOptions(a, size);
        View resized = await(a, R.id.tvCurrentPrice);
        assertNotSame(tapped, resized);
        assertEquals("300x150", prefs().getString(a + "_pref_width_key", null) + "x" + prefs().getString(a + "_pref_height_key", null));
        assertEquals(2.0, (double) chart(resized).getWidth() / chart(resized).getHeight(), 0.05);
    }

    @Test
    public void reconfigureOpensTheSavedSettingsAndValidateUpdates() throws Exception {
        ConfigureWidgetActivity screen = open(ExtendedWidgetProvider.class);
        // Selects "LINE" in the chart-type tile; after validating, more than 1000 pixels of the
        // light price-line shadow colour must appear.
        ConfigureScreensTest.click(screen, R.id.tileChartType, "LINE");
        View widget = validate(screen, R.id.tvCurrentPrice);
        assertTrue(count(chart(widget), R.color.price_line_shadow_light) > 1000);

        // The configure button must start the extended configure screen for this widget, with
        // fromWidget set to true.
        Intent intent = click(widget, R.id.configureBtn);
        assertEquals(ConfigureExtendedWidgetActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(idOf(screen), intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(intent.getBooleanExtra("fromWidget", false));
        // Built from that intent, the screen must show LINE checked, the setting saved at the
        // first validate.
        screen = Robolectric.buildActivity(ConfigureExtendedWidgetActivity.class, intent).setup().get();
        assertEquals("LINE", ConfigureScreensTest.checked(screen, R.id.tileChartType));
        ConfigureScreensTest.click(screen, R.id.tilePeriod, "MINUTE_30");
        widget = validate(screen, R.id.tvCurrentPrice);
        assertEquals("30M", text(widget, R.id.tvPeriodicity));
        // A reconfigured widget shows the toast_update toast after validating.
        assertEquals(app().getString(R.string.toast_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradesMigrateV6KeysRescaleOnceAndClearExchangesOnce() throws Exception {
        // Exchange data is saved first and convertToPrevious then rewrites this widget's settings.
        // One update must then remove the exchange data, show "15M", drop the old periodicity key,
        // keep MACD in the tools and save the size 415x145.
        PreferencesUtils.saveExchangeDatas(app(), ExchangeUtils.generateDefaultExchangeDatas(app()));
        int id = widgets().createWidget(ExtendedWidgetProvider.class, R.layout.widget_extended);
        PreferencesConverter.convertToPrevious(app(), id);
        update(ExtendedWidgetProvider.class, id);
        View widget = await(id, R.id.tvCurrentPrice);
        assertFalse(prefs().contains(app().getString(R.string.key_exchanges_datas)));
        assertEquals("15M", text(widget, R.id.tvPeriodicity));
        assertFalse(prefs().contains(id + "_pref_periodicity_key"));
        assertTrue(prefs().getString(id + "_pref_tools_key", "").contains("MACD"));
        assertEquals("415x145", prefs().getString(id + "_pref_width_key", null) + "x" + prefs().getString(id + "_pref_height_key", null));

        // Saving exchange data again and updating once more keeps both the size and the exchange
        // key, so the rescale and the clearing happen only on the first update.
        PreferencesUtils.saveExchangeDatas(app(), ExchangeUtils.generateDefaultExchangeDatas(app()));
        update(ExtendedWidgetProvider.class, id);
        await(id, R.id.tvCurrentPrice);
        assertEquals("415x145", prefs().getString(id + "_pref_width_key", null) + "x" + prefs().getString(id + "_pref_height_key", null));
        assertTrue(prefs().contains(app().getString(R.string.key_exchanges_datas)));
    }
}
