/*
 * Robolectric tests for the extended configure screen's indicator list, its feedback banner, its
 * link tiles and its loading overlay. Child screens are built from the intents their parent
 * recorded, and their results are handed back by hand, so the add, edit and remove flows run as
 * they would on a device. Feedback state is read and written directly in the default shared
 * preferences, under the keys the rate policy uses.
 */
package net.ralbenia.cryptochartswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralbenia.cryptochartswidget.activities.ConfigureIndicators.ConfigureIndicatorBollingerActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureIndicators.ConfigureIndicatorMAActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureIndicators.ConfigureIndicatorMACDActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureIndicators.ConfigureIndicatorsActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureWidget.ConfigureExtendedWidgetActivity;
import net.ralbenia.cryptochartswidget.activities.TutorialActivity;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.model.utils.IndicatorUtils;
import net.ralbenia.cryptochartswidget.services.ExtendedWidgetProvider;
import net.ralbenia.cryptochartswidget.views.tiles.HintEditText;
import net.ralbenia.cryptochartswidget.views.tiles.IndicatorListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IndicatorsFeedbackTest {

    /**
     * The store's web page and its store-app link for this package; the rate tile opens whichever
     * resolves, and the app link when both do.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=net.ralbenia.cryptochartswidget";
    private static final String STORE_APP = "market://details?id=net.ralbenia.cryptochartswidget";

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Each test starts with MarketStandIn reset and reads the same default preferences the app
        // writes to.
        MarketStandIn.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static Activity open() {
        // Widget id 5 is not registered, which is enough for the banner, link and loading checks.
        return ConfigureScreensTest.openAsLauncher(ConfigureExtendedWidgetActivity.class, 5);
    }

    /** Builds the activity the parent started for a result last, checking its class. */
    private static <T extends Activity> T started(Activity parent, Class<T> screen) {
        // peek leaves the request queued, so returnTo can consume it once the child has finished.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished child's result back to its parent, as the system does. */
    private static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Consumes the parent's next pending request and passes the child's result code and data
        // to the parent's onActivityResult.
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static Activity addThrough(Activity screen, int kindTileId) {
        // Opens the indicator kind picker from the add button and taps one kind. For MACD, MA and
        // Bollinger this starts a settings screen; for volume the picker finishes at once.
        screen.findViewById(R.id.btnAddTool).performClick();
        Activity picker = started(screen, ConfigureIndicatorsActivity.class);
        picker.findViewById(kindTileId).performClick();
        return picker;
    }

    private static String validate(Activity tool, String... periods) {
        // One period means a single-period tool; two mean its short and long periods.
        int[] ids = periods.length == 1 ? new int[]{R.id.etPeriod} : new int[]{R.id.etShortPeriod, R.id.etLongPeriod};
        String errors = "";
        for (int i = 0; i < ids.length; i++) {
            ((HintEditText) tool.findViewById(ids[i])).setText(periods[i]);
        }
        tool.findViewById(R.id.btnValidateSettings).performClick();
        for (int id : ids) {
            TextView error = tool.findViewById(id).findViewById(R.id.tvError);
            // Each visible error text is followed by ';', so a run with no errors returns an empty
            // string.
            errors += error.getVisibility() == View.VISIBLE ? error.getText() + ";" : "";
        }
        return errors;
    }

    private static String button(Activity tool) {
        return ((Button) tool.findViewById(R.id.btnValidateSettings)).getText().toString();
    }

    private static List<String> names(List<Indicator> indicators) {
        List<String> names = new ArrayList<>();
        for (Indicator indicator : indicators) {
            names.add(indicator.getName());
        }
        return names;
    }

    private static List<String> shown(Activity screen) {
        // The looper is idled first so the RecyclerView has laid out and bound its rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(holder(list, i).name.getText().toString());
        }
        return names;
    }

    private static IndicatorListAdapter.MyViewHolder holder(RecyclerView list, int position) {
        // Returns null for a position that is not laid out.
        return (IndicatorListAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void indicatorsAreCheckedAddedEditedSwipedAwayAndSavedWithTheWidget() {
        // A registered widget is used so validating can save its tools.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ExtendedWidgetProvider.class, R.layout.widget_extended);
        Activity screen = ConfigureScreensTest.openAsLauncher(ConfigureExtendedWidgetActivity.class, id);

        Activity picker = addThrough(screen, R.id.tileMACD);
        Activity macd = started(picker, ConfigureIndicatorMACDActivity.class);
        assertEquals("Add", button(macd));
        // Blank and whitespace-only periods both count as empty, and each field shows its own
        // error.
        assertEquals("Short period cannot be empty;Long period cannot be empty;", validate(macd, "", " "));
        assertEquals("Short period must be greater than 0;", validate(macd, "0", "26"));
        // Equal periods fail, because the long period must be strictly greater than the short one.
        assertEquals("Long period must be greater than short period;", validate(macd, "26", "26"));
        // Any error keeps the screen open.
        assertFalse(macd.isFinishing());
        assertEquals("", validate(macd, "12", "26"));
        returnTo(picker, macd);
        // The MACD result reaches the picker first, which then finishes and passes the new tool on
        // to the screen.
        returnTo(screen, picker);

        picker = addThrough(screen, R.id.tileMA);
        Activity ma = started(picker, ConfigureIndicatorMAActivity.class);
        assertEquals("Add", button(ma));
        assertEquals("Short period cannot be empty;", validate(ma, ""));
        assertEquals("Short period must be greater than 0;", validate(ma, "0"));
        assertFalse(ma.isFinishing());
        validate(ma, "50");
        returnTo(picker, ma);
        returnTo(screen, picker);

        picker = addThrough(screen, R.id.tileBollinger);
        Activity bollinger = started(picker, ConfigureIndicatorBollingerActivity.class);
        assertEquals("Add", button(bollinger));
        validate(bollinger, "20");
        returnTo(picker, bollinger);
        returnTo(screen, picker);

        // Volume has no settings, so its picker returns straight to the screen.
        returnTo(screen, addThrough(screen, R.id.tileVolume));
        // Tools are listed in the order they were added, each named with its periods.
        assertEquals(Arrays.asList("MACD (12, 26)", "MA (50)", "BOLLINGER (20)", "VOLUME"), shown(screen));

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The configure button of row 1 opens that MA for editing.
        holder(list, 1).btnConfigureWidget.performClick();
        ma = started(screen, ConfigureIndicatorMAActivity.class);
        // Editing shows Update instead of Add and fills in the current period.
        assertEquals("Update", button(ma));
        assertEquals("50", ((HintEditText) ma.findViewById(R.id.etPeriod)).getText());
        validate(ma, "30");
        returnTo(screen, ma);
        assertEquals(Arrays.asList("MACD (12, 26)", "MA (30)", "BOLLINGER (20)", "VOLUME"), shown(screen));

        ItemTouchHelper.Callback swipe = null;
        // The swipe callback is private to ItemTouchHelper, so it is read by reflection from the
        // decoration the helper adds.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                swipe = ReflectionHelpers.getField(list.getItemDecorationAt(i), "mCallback");
            }
        }
        // Rows allow only a left swipe and no drag.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT), swipe.getMovementFlags(list, holder(list, 2)));
        // Calling onSwiped directly removes row 2, the Bollinger tool.
        swipe.onSwiped(holder(list, 2), ItemTouchHelper.LEFT);
        List<String> kept = Arrays.asList("MACD (12, 26)", "MA (30)", "VOLUME");
        assertEquals(kept, shown(screen));

        screen.findViewById(R.id.btnValidateSettings).performClick();
        // Tools are stored as a JSON array under the widget id followed by _pref_tools_key.
        String tools = prefs.getString(id + "_pref_tools_key", null);
        assertEquals(kept, names(IndicatorUtils.parseTools(tools)));
        // A stored element of no known type is dropped.
        prefs.edit().putString(id + "_pref_tools_key", tools.replaceFirst("^\\[", "[{\"type\":\"RSI\"},")).commit();
        // Reopened as from the widget, so the tools are loaded from the edited string.
        Intent reopen = new Intent(app, ConfigureExtendedWidgetActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("fromWidget", true);
        screen = Robolectric.buildActivity(ConfigureExtendedWidgetActivity.class, reopen).setup().get();
        assertEquals(kept, shown(screen));
    }
    private static boolean slidIn(Activity screen) {
        // Two seconds of looper time let a delayed or animated slide-in run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View banner = screen.findViewById(R.id.appFeedback);
        // The banner counts as in only when it is visible and its bottom margin is back at 0.
        return banner.getVisibility() == View.VISIBLE && ((RelativeLayout.LayoutParams) banner.getLayoutParams()).bottomMargin == 0;
    }

    private static String answer(Activity screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        View banner = screen.findViewById(R.id.appFeedback);
        // Returns "hidden" once the banner is gone; otherwise it returns the prompt the banner now
        // shows.
        return banner.getVisibility() == View.GONE ? "hidden" : ((TextView) banner.findViewById(R.id.tvRateText)).getText().toString();
    }

    private boolean rateAccepted() {
        return prefs.getBoolean("pref_rate_accepted", false);
    }

    @Test
    public void feedbackBannerLeadsToTheMailOrTheStoreUntilRated() {
        // Count 1: the next opening raises it to 2 and shows no banner, and the one after reaches
        // 3 and does.
        prefs.edit().putInt("pref_rate_configure_open_count", 1).commit();
        assertFalse(slidIn(open()));
        Activity screen = open();
        assertTrue(slidIn(screen));
        // No to the first question leads to the comment prompt; yes there opens mail, hides the
        // banner and leaves the rating unaccepted.
        assertEquals(app.getString(R.string.popup_comment_app), answer(screen, R.id.btnNo));
        assertEquals("hidden", answer(screen, R.id.btnYes));
        assertEquals("mailto:contact@example.org", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(rateAccepted());

        screen = open();
        assertTrue(slidIn(screen));
        // Yes to the first question leads to the rate prompt. No there hides the banner and starts
        // nothing, but still marks the rating accepted, so no later opening slides the banner in.
        assertEquals(app.getString(R.string.popup_rate_app), answer(screen, R.id.btnYes));
        assertEquals("hidden", answer(screen, R.id.btnNo));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(rateAccepted());
        assertFalse(slidIn(open()));

        // Clearing the flag brings the banner back; yes and then yes again opens the store-app
        // link and marks the rating accepted.
        prefs.edit().putBoolean("pref_rate_accepted", false).commit();
        screen = open();
        answer(screen, R.id.btnYes);
        assertEquals("hidden", answer(screen, R.id.btnYes));
        assertEquals(STORE_APP, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(rateAccepted());
    }

    private Intent click(Activity screen, int tileId) {
        screen.findViewById(tileId).performClick();
        // Starts from any context are recorded on the application's shadow, so the tile's intent
        // is read from there.
        return shadowOf(app).getNextStartedActivity();
    }

    private void resolvable(String uri) {
        // Registers a viewer for ACTION_VIEW on that URI so the package manager can resolve it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void linkTilesOpenTheStoreTheMailTheShareTextAndTheTutorial() {
        Activity screen = open();
        Intent about = click(screen, R.id.tileAbout);
        assertEquals(TutorialActivity.class.getName(), about.getComponent().getClassName());
        Activity tutorial = Robolectric.buildActivity(TutorialActivity.class, about).setup().get();
        // The tutorial's only content view is the TextView it builds.
        TextView text = (TextView) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.tutorial_text), text.getText().toString());

        Intent mail = click(screen, R.id.tileContact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@example.org", mail.getDataString());
        Intent share = click(screen, R.id.tileShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with one space and the store page link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + STORE_PAGE));

        // From here, starting an activity that nothing resolves throws, so the rate tile must pick
        // an intent that resolves.
        shadowOf(app).checkActivities(true);
        resolvable(STORE_PAGE);
        // With only the web page resolvable the tile opens it; once the app link also resolves, it
        // opens that instead.
        assertEquals(STORE_PAGE, click(screen, R.id.tileRate).getDataString());
        resolvable(STORE_APP);
        assertEquals(STORE_APP, click(screen, R.id.tileRate).getDataString());
    }

    @Test
    public void everyOtherOpeningAsksTheAdStandInAndTheOverlayGoesAway() {
        // Three ordinary openings, each of which must hide the loading overlay whether an ad
        // loaded or not.
        for (int opening = 1; opening <= 3; opening++) {
            ShadowLog.clear();
            Activity screen = open();
            assertEquals(View.GONE, screen.findViewById(R.id.llLoading).getVisibility());
            boolean noFill = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cryptocharts")) {
                noFill |= item.msg.contains("onAdFailedToLoad") && item.msg.contains("No fill");
            }
            // A no-fill failure is logged on even openings only: the 2nd yes, the 1st and 3rd no.
            assertEquals(opening % 2 == 0, noFill);
        }
        // The fourth opening waits for an ad, and the user leaves before it is answered.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        // Pausing alone, with no ad answer yet, must hide the overlay.
        Activity left = Robolectric.buildActivity(ConfigureExtendedWidgetActivity.class, intent).create().start().resume().pause().get();
        assertEquals(View.GONE, left.findViewById(R.id.llLoading).getVisibility());
    }
}
