/*
 * Robolectric tests for the widget configuration screens and their exchange and coin pickers. Each
 * test opens a screen as the launcher or the widget would and drives its tiles by view id and
 * radio tag. It then checks what the screen shows, what it saves through PreferencesUtils and what
 * the widget displays afterwards. Pickers are built from the intent the screen recorded, and their
 * results are fed back by hand because the test runner does not pass results between activities.
 * Market data comes through MarketStandIn, which is reset before each test.
 */
package net.ralbenia.cryptochartswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import net.ralbenia.cryptochartswidget.activities.ConfigurePairs.ConfigureCoinActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigurePairs.ConfigureExchangeActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureCompactWidgetActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureExtendedWidgetActivity;
import net.ralbenia.cryptochartswidget.constants.Extras;
import net.ralbenia.cryptochartswidget.model.preference.ChartWidgetPreferences;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.services.CompactWidgetProvider;
import net.ralbenia.cryptochartswidget.services.ExtendedWidgetProvider;
import net.ralbenia.cryptochartswidget.utils.configuration.PreferencesUtils;
import net.ralbenia.cryptochartswidget.views.extendedlistview.ExtendedListView;
import net.ralbenia.cryptochartswidget.views.extendedlistview.ExtendedListView.ExtendedListViewItem;
import net.ralbenia.cryptochartswidget.views.tiles.PairTile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ConfigureScreensTest {

    private Context context;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Reset first, so each test starts from MarketStandIn's initial state whatever an earlier
        // test did.
        MarketStandIn.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens a configure screen the way the launcher does when a widget is placed: the configure
     * action plus the widget id. setup() runs create, start and resume and makes the screen
     * visible before it is returned.
     */
    static <T extends Activity> T openAsLauncher(Class<T> activity, int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The value of the checked radio of a RadioTile, as the screen shows it. */
    static String checked(Activity activity, int tileId) {
        // Each child of llEntries is a RadioButton whose tag holds its setting value; a tile with
        // no checked radio yields null.
        ViewGroup entries = activity.findViewById(tileId).findViewById(R.id.llEntries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            RadioButton radio = (RadioButton) entries.getChildAt(i);
            if (radio.isChecked()) {
                return (String) radio.getTag();
            }
        }
        return null;
    }

    /**
     * PairTile keeps its own value, so exchange and currency tiles are read from it rather than
     * from radios.
     */
    static String pair(Activity activity, int tileId) {
        return ((PairTile) activity.findViewById(tileId)).getValue();
    }

    static void click(Activity activity, int tileId, String value) {
        // Finds the entry by its tag and runs its click listener as a tap would; a tag that is not
        // present throws a NullPointerException here.
        activity.findViewById(tileId).findViewWithTag(value).performClick();
    }

    static List<String> enabled(Activity activity, int tileId) {
        // Collects the tags of the enabled entries in on-screen order, so a test can see which
        // choices a tile currently allows.
        ViewGroup entries = activity.findViewById(tileId).findViewById(R.id.llEntries);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (entries.getChildAt(i).isEnabled()) {
                values.add((String) entries.getChildAt(i).getTag());
            }
        }
        return values;
    }

    int newWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        // Registers a widget instance with the shadow AppWidgetManager and returns its new id, so
        // later updates can be read back with widgetText. Tests that never read the widget pass a
        // bare id such as 7 instead.
        return shadowOf(AppWidgetManager.getInstance(context)).createWidget(provider, layout);
    }

    /** Clicks a pair tile and starts the picker it asks for, then waits for the picker's list. */
    static <T extends Activity> T openPicker(Activity screen, int tileId, Class<T> picker) {
        // The tile starts the picker for a result, and the recorded intent, with any theme extra
        // on it, is what builds the picker.
        screen.findViewById(tileId).performClick();
        T activity = Robolectric.buildActivity(picker, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        // The picker's rows are not ready at setup, so this waits until the list container is
        // visible before any test reads them.
        MarketStandIn.await(() -> activity.findViewById(R.id.rlListView).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Reads the adapter's items rather than row views, so rows scrolled off screen are included.
     */
    static List<ExtendedListViewItem> items(Activity picker) {
        ListView list = picker.findViewById(android.R.id.list);
        List<ExtendedListViewItem> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((ExtendedListViewItem) list.getAdapter().getItem(i));
        }
        return items;
    }

    static List<String> titles(Activity picker) {
        List<String> titles = new ArrayList<>();
        for (ExtendedListViewItem item : items(picker)) {
            // A leading star marks the row the picker shows as the current choice.
            titles.add(item.isSelected ? "*" + item.title : item.title);
        }
        return titles;
    }

    /** Picks the row of that value and hands the picker's result back to the screen. */
    static void pick(Activity screen, Activity picker, String value) {
        List<ExtendedListViewItem> items = items(picker);
        // Clicks the first row whose value matches; with no match nothing is clicked and the
        // finishing check below fails.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).value.equals(value)) {
                ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, i, i);
                break;
            }
        }
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and data to the screen's onActivityResult, as the
        // system would on return.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void newWidgetsShowTheDefaultSettings() {
        // Ids 7 and 8 are not registered widgets; a screen needs only an id to show its defaults.
        Activity compact = openAsLauncher(ConfigureCompactWidgetActivity.class, 7);
        Activity extended = openAsLauncher(ConfigureExtendedWidgetActivity.class, 8);
        // Both widget types share the same exchange, base, quote and zoom defaults.
        for (Activity screen : new Activity[]{compact, extended}) {
            assertEquals("CCCAGG", pair(screen, R.id.tileExchange));
            assertEquals("BTC", pair(screen, R.id.tileBaseCurrency));
            assertEquals("USD", pair(screen, R.id.tileQuoteCurrency));
            assertEquals("D_1", checked(screen, R.id.tileZoom));
        }
        // The default period differs by type, and only the extended screen has chart type and
        // tools tiles.
        assertEquals("MINUTE_30", checked(compact, R.id.tilePeriod));
        assertEquals("HOUR_1", checked(extended, R.id.tilePeriod));
        assertNull(compact.findViewById(R.id.tileChartType));
        assertNull(compact.findViewById(R.id.tileTools));
        assertEquals("CANDLE", checked(extended, R.id.tileChartType));
        assertNotNull(extended.findViewById(R.id.tileTools));
    }

    @Test
    public void reopenedScreenShowsTheSavedSettings() {
        ChartWidgetPreferences saved = new ChartWidgetPreferences(context, WidgetType.EXTENDED);
        // Every value is stored as a string under its preference key, numbers and booleans
        // included, matching the tags the tiles use.
        String[][] values = {{"pref_exchange_key", "Kraken"}, {"pref_base_currency_key", "ETH"},
                {"pref_quote_currency_key", "EUR"}, {"pref_chart_type_key", "LINE"}, {"pref_zoom_key", "D_7"},
                {"pref_period_key", "HOUR_4"}, {"pref_time_format_key", "12H"}, {"pref_label_size_key", "LARGE"},
                {"pref_update_interval_key", "900000"}, {"pref_opacity_key", "40"}, {"pref_dark_mode_key", "true"}};
        for (String[] value : values) {
            saved.setPreferenceValueByKey(value[0], value[1]);
        }
        PreferencesUtils.savePreferences(context, saved, 5);
        // Opened as from the widget itself: no configure action, the fromWidget flag and the id
        // whose settings were just saved.
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5).putExtra("fromWidget", true);
        Activity screen = Robolectric.buildActivity(ConfigureExtendedWidgetActivity.class, intent).setup().get();

        assertEquals(Arrays.asList("Kraken", "ETH", "EUR"), Arrays.asList(pair(screen, R.id.tileExchange),
                pair(screen, R.id.tileBaseCurrency), pair(screen, R.id.tileQuoteCurrency)));
        assertEquals(Arrays.asList("LINE", "D_7", "HOUR_4", "12H", "LARGE", "900000"), Arrays.asList(
                checked(screen, R.id.tileChartType), checked(screen, R.id.tileZoom), checked(screen, R.id.tilePeriod),
                checked(screen, R.id.tileTimeFormat), checked(screen, R.id.tileLabelsSize), checked(screen, R.id.tileUpdateInterval)));
        // The stored opacity of 40 sets both the seek bar and its percent label.
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.sbOpacity)).getProgress());
        assertEquals("40%", ((TextView) screen.findViewById(R.id.tvSeekbarValue)).getText().toString());
        assertTrue(((Switch) screen.findViewById(R.id.btnSwitch)).isChecked());
        // Saved dark mode also selects the dark theme for the screen.
        assertEquals(R.style.DarkTheme, (int) shadowOf(screen).callGetThemeResId());
    }

    @Test
    public void zoomLimitsThePeriodsOffered() {
        Activity screen = openAsLauncher(ConfigureCompactWidgetActivity.class, 7);
        // At the default D_1 zoom, only the four periods from 5 minutes to 1 hour are enabled.
        assertEquals(Arrays.asList("MINUTE_5", "MINUTE_15", "MINUTE_30", "HOUR_1"), enabled(screen, R.id.tilePeriod));

        // At D_365 only DAY_1 stays enabled, and because MINUTE_30 is no longer allowed the
        // checked period moves to DAY_1.
        click(screen, R.id.tileZoom, "D_365");
        assertEquals(Arrays.asList("DAY_1"), enabled(screen, R.id.tilePeriod));
        assertEquals("DAY_1", checked(screen, R.id.tilePeriod));
    }

    @Test
    public void settingTilesSetTheirValues() {
        // A registered widget is needed because validating redraws it and the test waits for that.
        int id = newWidget(ExtendedWidgetProvider.class, R.layout.widget_extended);
        Activity screen = openAsLauncher(ConfigureExtendedWidgetActivity.class, id);
        click(screen, R.id.tileChartType, "LINE");
        click(screen, R.id.tileTimeFormat, "12H");
        click(screen, R.id.tileLabelsSize, "SMALL");
        click(screen, R.id.tileUpdateInterval, "0");
        ((SeekBar) screen.findViewById(R.id.sbOpacity)).setProgress(37);
        // Progress 37 is shown, and later saved, as 35, so opacity moves in steps of 5.
        assertEquals("35%", ((TextView) screen.findViewById(R.id.tvSeekbarValue)).getText().toString());

        screen.findViewById(R.id.btnValidateSettings).performClick();
        // The widget showing the base symbol marks the save and redraw as done, so the stored
        // values are read only after that.
        MarketStandIn.await(() -> "BTC".equals(widgetText(id, R.id.tvFromSymbol)));
        ChartWidgetPreferences saved = PreferencesUtils.getPreferences(context, id, WidgetType.EXTENDED);
        // Each value comes back as the string its tile's tag held, opacity included.
        assertEquals(Arrays.asList("LINE", "12H", "SMALL", "0", "35"), Arrays.asList(saved.getChartTypePref().getValue(),
                saved.getTimeFormatPref().getValue(), saved.getLabelSizePref().getValue(),
                saved.getRefreshIntervalPref().getValue(), saved.getOpacityPref().getValue()));
    }

    @Test
    public void darkModeRestartsTheScreenDarkWithItsEdits() {
        Activity screen = openAsLauncher(ConfigureCompactWidgetActivity.class, 7);
        // The zoom edit and the scroll offset are made before the switch, so the test can see that
        // both survive the restart.
        click(screen, R.id.tileZoom, "D_7");
        screen.findViewById(R.id.scrollView).scrollTo(0, 150);
        screen.findViewById(R.id.btnSwitch).performClick();
        // Toggling dark mode finishes this screen and starts a fresh copy of it.
        assertTrue(screen.isFinishing());

        Intent restart = shadowOf(screen).getNextStartedActivity();
        // FORWARD_RESULT lets the restarted screen's result reach whoever started the first one,
        // the launcher included.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        Activity dark = Robolectric.buildActivity(ConfigureCompactWidgetActivity.class, restart).setup().get();
        // The looper is idled so work the new screen posts during start-up, such as restoring the
        // scroll, has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.style.DarkTheme, (int) shadowOf(dark).callGetThemeResId());
        assertEquals("D_7", checked(dark, R.id.tileZoom));
        assertTrue(((Switch) dark.findViewById(R.id.btnSwitch)).isChecked());
        assertEquals(150, dark.findViewById(R.id.scrollView).getScrollY());
        // The D_7 zoom is still unsaved on the restarted screen, so back brings up the save dialog
        // instead of closing.
        dark.onBackPressed();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        Activity picker = openPicker(dark, R.id.tileExchange, ConfigureExchangeActivity.class);
        // The picker gets the dark theme id through the base activity's startActivityForResult
        // override and applies it.
        assertEquals(R.style.DarkTheme, picker.getIntent().getIntExtra(Extras.THEME_ID_KEY, 0));
        assertEquals(R.style.DarkTheme, (int) shadowOf(picker).callGetThemeResId());
    }

    @Test
    public void backWithUnsavedEditsAsksToSave() {
        int id = newWidget(CompactWidgetProvider.class, R.layout.widget_compact);
        Activity screen = openAsLauncher(ConfigureCompactWidgetActivity.class, id);
        // An untouched screen closes on back with no dialog.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The negative answer runs first and the positive one second, so the D_7 checked after the
        // loop comes from the positive pass.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            Activity edited = openAsLauncher(ConfigureCompactWidgetActivity.class, id);
            click(edited, R.id.tileZoom, "D_7");
            edited.onBackPressed();
            // With an edit pending, back keeps the screen open and shows the save dialog.
            assertFalse(edited.isFinishing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Save the changes to this widget?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            // The looper is idled so work posted by the dialog button has run before the finish
            // and the save are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(edited.isFinishing());
            // Only the positive answer marks the widget as added.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, PreferencesUtils.isWidgetAdded(context, id));
        }
        assertEquals("D_7", PreferencesUtils.getPreferences(context, id, WidgetType.COMPACT).getLimitPref().getValue());
        // The widget then shows the D_7 zoom as 7D.
        MarketStandIn.await(() -> "7D".equals(widgetText(id, R.id.tvZoom)));
    }

    String widgetText(int id, int viewId) {
        // Reads a TextView from the view the shadow manager built for that widget id from its
        // latest update.
        return ((TextView) shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id).findViewById(viewId)).getText().toString();
    }

    @Test
    public void validateSavesUpdatesTheWidgetAndReturnsOk() {
        int id = newWidget(CompactWidgetProvider.class, R.layout.widget_compact);
        Activity screen = openAsLauncher(ConfigureCompactWidgetActivity.class, id);
        screen.findViewById(R.id.btnValidateSettings).performClick();

        assertTrue(screen.isFinishing());
        // The launcher keeps a new widget only if its configure screen returns RESULT_OK with the
        // same widget id.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("Widget created", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferencesUtils.isWidgetAdded(context, id));
        // The added check is repeated with Persian as the default locale, whose digits differ from
        // ASCII. The old locale is restored in finally so later tests are not affected.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("fa"));
        try {
            assertTrue(PreferencesUtils.isWidgetAdded(context, id));
        } finally {
            Locale.setDefault(locale);
        }
        MarketStandIn.await(() -> "BTC".equals(widgetText(id, R.id.tvFromSymbol)));
    }

    @Test
    public void pickersListTheMarketAndReturnThePick() {
        Activity screen = openAsLauncher(ConfigureCompactWidgetActivity.class, 7);
        Activity bases = openPicker(screen, R.id.tileBaseCurrency, ConfigureCoinActivity.class);
        // The base currency picker is titled for its role and lists each coin as symbol / name,
        // sorted by symbol, with BTC starred as the current base.
        assertEquals("Base currency", ((TextView) bases.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("ADA / Cardano", "*BTC / Bitcoin", "CHF / Swiss Franc", "ETH / Ethereum",
                "EUR / Euro", "GBP / British Pound", "JPY / Japanese Yen", "LTC / Litecoin", "USD / US Dollar",
                "USDT / Tether", "XRP / Ripple"), titles(bases));
        ViewGroup index = bases.findViewById(R.id.llSideIndex);
        // Side index letters are children of llSideIndex in order; child 3 is E because no coin
        // starts with D.
        View letterE = index.getChildAt(3);
        assertEquals("E", ((TextView) letterE).getText().toString());
        // A touch at the letter's vertical middle jumps the list to the first E row, position 3.
        float y = letterE.getTop() + letterE.getHeight() / 2f;
        index.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ListView) bases.findViewById(android.R.id.list)).getFirstVisiblePosition());
        ((EditText) bases.findViewById(R.id.etSearch)).setText("lit");
        // The search "lit" matches the name whatever its case and leaves a single row.
        assertEquals(Arrays.asList("LTC / Litecoin"), titles(bases));
        ExtendedListView aplv = bases.findViewById(R.id.aplv);
        // Turning the alphabet picker off and on again must bring back the row section headers;
        // row 0 is checked for one.
        aplv.enableAlphabetPicker(false);
        aplv.enableAlphabetPicker(true);
        ListView list = bases.findViewById(android.R.id.list);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tvRowSection).getVisibility());

        Activity exchanges = openPicker(screen, R.id.tileExchange, ConfigureExchangeActivity.class);
        // The aggregate entry comes first and is starred as the default, followed by the named
        // exchanges in alphabetical order.
        assertEquals(Arrays.asList("*All exchanges (aggregate)", "Binance", "Bitstamp", "Coinbase", "Kraken"), titles(exchanges));
        pick(screen, exchanges, "Kraken");
        // Picking shows a short toast naming the choice.
        assertEquals("Kraken selected", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertEquals("Kraken", pair(screen, R.id.tileExchange));

        Activity quotes = openPicker(screen, R.id.tileQuoteCurrency, ConfigureCoinActivity.class);
        // Quotes are limited to those the chosen exchange lists for the current base, and USD is
        // still current.
        assertEquals(Arrays.asList("EUR / Euro", "*USD / US Dollar"), titles(quotes));
        pick(screen, quotes, "EUR");
        assertEquals("EUR", pair(screen, R.id.tileQuoteCurrency));
    }

    @Test
    public void newExchangeOrBaseResetsThePair() {
        Activity screen = openAsLauncher(ConfigureCompactWidgetActivity.class, 7);
        // A pair is set first that the exchange picked next does not list.
        pick(screen, openPicker(screen, R.id.tileBaseCurrency, ConfigureCoinActivity.class), "USDT");
        pick(screen, openPicker(screen, R.id.tileQuoteCurrency, ConfigureCoinActivity.class), "JPY");
        pick(screen, openPicker(screen, R.id.tileExchange, ConfigureExchangeActivity.class), "Binance");
        // The pairs this exchange lists, wrapped in commas at both ends so contains matches only
        // whole pairs, such as ",BTC/USD,".
        String binance = ",BTC/USD,BTC/EUR,BTC/USDT,ETH/USD,ETH/EUR,ETH/BTC,ETH/USDT,LTC/BTC,XRP/BTC,ADA/USD,";
        assertTrue(binance.contains("," + pair(screen, R.id.tileBaseCurrency) + "/" + pair(screen, R.id.tileQuoteCurrency) + ","));

        pick(screen, openPicker(screen, R.id.tileBaseCurrency, ConfigureCoinActivity.class), "LTC");
        // Picking LTC as base then resets the quote to BTC, the only quote listed with LTC.
        assertEquals("BTC", pair(screen, R.id.tileQuoteCurrency));
    }
}
