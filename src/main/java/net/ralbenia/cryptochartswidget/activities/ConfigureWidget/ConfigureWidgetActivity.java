/*
 * Base activity for configuring a chart widget: it loads the widget's preferences, applies the
 * dark or light theme, then binds a subclass-supplied list of tiles to one shared
 * ChartWidgetPreferences object. Tile edits and picker results both go through onValueChanged,
 * which updates the model and narrows dependent choices: periodicity from zoom, and base and quote
 * currency from exchange. An optional interstitial ad loads alongside, with a timer that polls for
 * it while a loading overlay is shown. Saving writes the preferences, refreshes the widget for its
 * type and returns the widget id to the caller. Subclasses supply the layout, the tiles and the
 * widget type.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigureWidget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.activities.ConfigureIndicators.ConfigureIndicatorActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureIndicators.ConfigureIndicatorsActivity;
import net.ralbenia.cryptochartswidget.activities.CryptoChartsActivity;
import net.ralbenia.cryptochartswidget.activities.TutorialActivity;
import net.ralbenia.cryptochartswidget.constants.AppState;
import net.ralbenia.cryptochartswidget.constants.Constants;
import net.ralbenia.cryptochartswidget.model.preference.ChartWidgetPreferences;
import net.ralbenia.cryptochartswidget.model.preference.WidgetPreference;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.model.utils.IndicatorUtils;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.utils.charts.CompactWidgetUtils;
import net.ralbenia.cryptochartswidget.utils.charts.ExtendedWidgetUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.AdPolicyUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.ExchangeUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.PreferencesUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.PropertiesUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.RatePolicyUtils;
import net.ralbenia.cryptochartswidget.views.rate.AppFeedbackView;
import net.ralbenia.cryptochartswidget.views.tiles.CryptoChartsTile;
import net.ralbenia.cryptochartswidget.views.tiles.IndicatorsTile;
import net.ralbenia.cryptochartswidget.views.tiles.PairTile;
import net.ralbenia.cryptochartswidget.views.tiles.RadioTile;
import net.ralbenia.cryptochartswidget.views.tiles.ValueTile;

/**
 * Serves as the listener for tile value changes, for every tile and button click, and for
 * indicator edit requests, so all configuration input comes back to this activity.
 */
public abstract class ConfigureWidgetActivity extends CryptoChartsActivity implements ValueTile.OnValueChangedListener, View.OnClickListener, IndicatorsTile.OnConfigureIndicatorClickListener {

    private static final String LOG_TAG = "cryptocharts";

    /**
     * The timer task runs at delay 0 and then every 1000 ms. The first tick that finds more than
     * 4000 ms gone since start stops polling, so an ad that loads later is never shown.
     */
    private static final long LOAD_INTERSTITIAL_PERIOD = 1000L;
    private static final long LOAD_INTERSTITIAL_AD_TIMEOUT = 4000L;

    /**
     * Set just before the polling timer is scheduled and read by each timer tick to measure the
     * timeout.
     */
    private static long mAdStartTime;

    /**
     * -1 when the intent has no extras. It is the key the preferences are loaded and saved under.
     */
    protected int mCurrentWidgetId;
    /**
     * True when there are no extras or "fromWidget" is false. It chooses the creation or update
     * toast and is inverted back into "fromWidget" on restart.
     */
    protected boolean mIsWidgetCreation;
    /**
     * Drives the save prompt on back press. It is set by every onValueChanged call and by a
     * restart that carries "scrollY", but not by the filtering done while tiles are set up.
     */
    protected boolean mWidgetPreferencesChanged;
    /**
     * Edited in place by tile callbacks. It is serialized into the intent on restart so unsaved
     * edits survive.
     */
    protected ChartWidgetPreferences mWidgetPreferences;
    protected List<CryptoChartsTile> mTiles;
    /**
     * Null until loading succeeds, and cleared again after dismissal or a show failure. The timer
     * treats non-null as the signal to show the ad.
     */
    private InterstitialAd mInterstitialAd;
    private Timer mInterstitialAdTimer;

    // Takes care of ad full screen content lifecycle
    private FullScreenContentCallback adCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
            Log.d(LOG_TAG, "CCW_ADMOB: Ad was clicked.");
            // A click takes the user away from the ad, so the loading overlay is hidden as well.
            findViewById(R.id.llLoading).setVisibility(View.GONE);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            Log.d(LOG_TAG, "CCW_ADMOB: Ad dismissed fullscreen content.");
            // An interstitial is shown only once, so the used instance is dropped.
            mInterstitialAd = null;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            Log.e(LOG_TAG, "CCW_ADMOB: Ad failed to show fullscreen content.");
            // Dropped so the failed instance is not shown again.
            mInterstitialAd = null;
        }

        @Override
        public void onAdImpression() {
            Log.d(LOG_TAG, "CCW_ADMOB: Ad recorded an impression.");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            Log.d(LOG_TAG, "CCW_ADMOB: Ad showed fullscreen content.");
        }
    };

    @Override
    protected void onPause() {

        super.onPause();
        // A cancelled Timer cannot be rescheduled, and this class creates it only in onCreate. No
        // interstitial is shown after the activity has been paused, so the loading overlay goes
        // too.
        if (mInterstitialAdTimer != null) {
            mInterstitialAdTimer.cancel();
            findViewById(R.id.llLoading).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "CCW_ADMOB: onCreate");
        // Must run before setTheme because the theme depends on the dark mode preference. setTheme
        // must in turn precede super.onCreate and setContentView, or the inflated views would keep
        // the default theme.
        getPreferences();
        setTheme("true".equals(mWidgetPreferences.getDarkModePref().getValue()) ? R.style.DarkTheme : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());

        if (getIntent().getExtras() != null) {
            // "scrollY" is present only when restartActivityWithPrefs relaunched this activity.
            // That relaunch carries unsaved preferences, so they count as changed.
            if (getIntent().getExtras().containsKey("scrollY")) {
                mWidgetPreferencesChanged = true;
                ScrollView scrollView = findViewById(R.id.scrollView);
                int scrollTo = getIntent().getExtras().getInt("scrollY");
                // Posted so the scroll happens after layout. Scrolling an unmeasured ScrollView
                // would have no effect.
                findViewById(R.id.scrollView).post(() -> scrollView.scrollTo(0, scrollTo));
            }
        }

        // Called after setContentView because each branch touches the loading overlay, and the
        // tiles must exist in the inflated layout.
        initAdViews();
        initTiles();
        initControls();
    }

    private void initAdViews() {
        // The counter is incremented on every open, before the policy decides whether this open
        // shows an ad.
        AdPolicyUtils.incrementInterstitialAdCounter(this);
        if (AdPolicyUtils.shouldDisplayInterstitial(this)) {
            Log.d(LOG_TAG, "CCW_ADMOB: Initializing Admob");
            InterstitialAdLoadCallback adLoadCallback;
            AdRequest adRequest = new AdRequest.Builder().build();
            String adUnitId = Constants.DEBUG_ENABLED ? "ca-app-pub-3940256099942544/1033173712" : "ca-app-pub-0000000000000000/0000000000";

            // Loading is asynchronous, so the timer polls mInterstitialAd instead of showing the
            // ad from the load callback. This lets the timeout stop the wait.
            mInterstitialAdTimer = new Timer();
            mAdStartTime = System.currentTimeMillis();
            mInterstitialAdTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (mInterstitialAd != null) {
                        Log.d(LOG_TAG, "CCW_ADMOB: Show interstitial ad.");
                        // TimerTask runs on a background thread, while showing the ad and changing
                        // views must happen on the UI thread.
                        runOnUiThread(() -> {
                            mInterstitialAd.show(ConfigureWidgetActivity.this);
                            findViewById(R.id.llLoading).setVisibility(View.GONE);
                            // Cancelled after the first show so later ticks don't show the same ad
                            // again.
                            mInterstitialAdTimer.cancel();
                        });
                    } else if ((System.currentTimeMillis() - mAdStartTime) > LOAD_INTERSTITIAL_AD_TIMEOUT) {
                        Log.d(LOG_TAG, "CCW_ADMOB: Interstitial ad timeout, canceling timer.");
                        runOnUiThread(() -> findViewById(R.id.llLoading).setVisibility(View.GONE));
                        mInterstitialAdTimer.cancel();
                    }
                }
            }, 0, LOAD_INTERSTITIAL_PERIOD);

            // Load an ad.
            adLoadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    mInterstitialAd.setFullScreenContentCallback(adCallback);
                    Log.i(LOG_TAG, "CCW_ADMOB: onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.d(LOG_TAG, "CCW_ADMOB: onAdFailedToLoad, error:" + "onAdFailedToLoad" + adError.toString());
                    mInterstitialAd = null;
                    // Polling stops at once instead of waiting out the timeout, because no ad will
                    // arrive.
                    mInterstitialAdTimer.cancel();
                    findViewById(R.id.llLoading).setVisibility(View.GONE);
                }
            };
            // Returns immediately. The result arrives later through adLoadCallback, which the
            // timer observes through mInterstitialAd.
            InterstitialAd.load(this, adUnitId, adRequest, adLoadCallback);
        } else {
            // No ad this time, so the overlay is removed straight away and no timer is created.
            findViewById(R.id.llLoading).setVisibility(View.GONE);
        }
    }

    protected void initControls() {
        // The validate button saves through onClick, and the feedback view reuses the same rate
        // and contact launchers as the tiles.
        findViewById(R.id.btnValidateSettings).setOnClickListener(this);
        ((AppFeedbackView) findViewById(R.id.appFeedback)).setFeedbackListener(new AppFeedbackView.FeedbackListener() {
            @Override
            public void onRateAppRequested() {
                launchRateIntent();
            }

            @Override
            public void onFeedbackRequested() {
                launchContactIntent();
            }
        });
    }

    protected void initTiles() {
        // Each ValueTile shows the stored value for its key, when one exists, and reports edits
        // back here. The tools tile also wires its add button, and every tile forwards clicks to
        // onClick.
        mTiles = getTiles();
        for (CryptoChartsTile tile : mTiles) {
            if (tile instanceof ValueTile) {
                WidgetPreference pref = mWidgetPreferences.getPreferenceByKey(((ValueTile) tile).getKey());
                if (pref != null) {
                    ((ValueTile) tile).setValue((String) pref.getValue());
                }
                ((ValueTile) tile).setOnValueChangedListener(this);
                if (tile.getId() == R.id.tileTools) {
                    tile.findViewById(R.id.btnAddTool).setOnClickListener(this);
                }
            }

            if (tile instanceof IndicatorsTile) {
                ((IndicatorsTile) tile).setOnConfigureToolClickListener(this);
            }
            tile.setOnClickListener(this);
        }
        // Runs once after the values are set so the starting periodicity is valid for the stored
        // zoom. A correction here does not mark the preferences as changed.
        filterPeriodicityFromZoom();
    }

    @Override
    public void onValueChanged(String key, String value) {
        // The model is updated first because the filters below read the new value back from
        // mWidgetPreferences.
        mWidgetPreferences.getPreferenceByKey(key).setValue(value);
        if (key.equals(mWidgetPreferences.getLimitPref().getKey())) {
            filterPeriodicityFromZoom();
        } else if (key.equals(mWidgetPreferences.getExchangePref().getKey())) {
            // Base is filtered before quote because the quote list depends on the base. For
            // example, on a new exchange that doesn't list the current base, the base becomes that
            // exchange's first coin, and the quote is then checked against that new base.
            filterBaseCurrencyFromExchange();
            filterQuoteCurrencyFromBaseAndExchange();
        } else if (key.equals(mWidgetPreferences.getCryptoCurrencyPref().getKey())) {
            filterQuoteCurrencyFromBaseAndExchange();
        } else if (key.equals(mWidgetPreferences.getDarkModePref().getKey())) {
            // The theme is applied only in onCreate, so a dark mode change needs a new instance to
            // take effect.
            restartActivityWithPrefs();
        }
        mWidgetPreferencesChanged = true;
    }

    protected void restartActivityWithPrefs() {
        Intent intent = new Intent(this, getClass());
        // This key is the same one AppWidgetManager.EXTRA_APPWIDGET_ID names, so getPreferences
        // reads the id back.
        intent.putExtra("appWidgetId", mCurrentWidgetId);
        intent.putExtra("preferences", mWidgetPreferences);
        intent.putExtra("fromWidget", !mIsWidgetCreation);
        intent.putExtra("scrollY", findViewById(R.id.scrollView).getScrollY());
        // Forwards the result of the new instance to whoever started this one, so a widget host
        // still receives the final result after the restart.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // Cross-fades instead of playing the normal transition, so the theme swap looks like a
        // redraw.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Checked before the id tests, so any PairTile opens its picker whatever its id.
        if (v instanceof PairTile) {
            handlePairTileClick(v);
        } else if (v.getId() == R.id.btnValidateSettings) {
            updateWidget();
        } else if (v.getId() == R.id.btnAddTool) {
            launchConfigureToolsItent();
        } else if (v.getId() == R.id.tileContact) {
            launchContactIntent();
        } else if (v.getId() == R.id.tileShare) {
            launchShareIntent();
        } else if (v.getId() == R.id.tileRate) {
            launchRateIntent();
        } else if (v.getId() == R.id.tileAbout) {
            launchAboutIntent();
        }
    }

    protected void handlePairTileClick(View v) {
        if (v instanceof PairTile) {
            Intent intent = new Intent(this, ((PairTile) v).getTargetActivityClass());
            // The base tile opens with the current crypto currency and the exchange filter. The
            // quote tile also gets the base as "currencyFilter". The exchange tile gets the
            // current exchange, and any other pair tile gets an empty current value.
            String currentSelection = "";
            if (v.getId() == R.id.tileBaseCurrency || v.getId() == R.id.tileQuoteCurrency) {
                currentSelection = (String) ((v.getId() == R.id.tileBaseCurrency) ? mWidgetPreferences.getCryptoCurrencyPref() : mWidgetPreferences.getDisplayCurrencyPref()).getValue();
                intent.putExtra("exchangeFilter", (String) mWidgetPreferences.getExchangePref().getValue());
                if (v.getId() == R.id.tileQuoteCurrency) {
                    intent.putExtra("currencyFilter", (String) mWidgetPreferences.getCryptoCurrencyPref().getValue());
                }
            } else if (v.getId() == R.id.tileExchange) {
                currentSelection = (String) mWidgetPreferences.getExchangePref().getValue();
            }
            intent.putExtra("currentValue", currentSelection);
            // Sent out so the picker can return it, which lets handleConfigureCryptoResult find
            // the tile to update.
            intent.putExtra("viewCallerId", v.getId());
            this.startActivityForResult(intent, Constants.CONFIGURE_CRYPTO_ACTIVITY_RESULT_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child activities leave the preferences untouched.
        if (resultCode != RESULT_OK){
            return;
        }

        switch (requestCode) {
            case Constants.CONFIGURE_CRYPTO_ACTIVITY_RESULT_CODE:
                handleConfigureCryptoResult(data);
                break;

            case Constants.CONFIGURE_TOOL_ACTIVITY_RESULT_CODE:
                handleConfigureToolResult(data);
                break;
        }
    }

    protected void handleConfigureToolResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null && extras.containsKey("tool")) {
            Indicator indicator = (Indicator) extras.get("tool");
            IndicatorsTile iTile = (IndicatorsTile) getTileFromId(R.id.tileTools);
            ConfigureIndicatorActivity.ConfigureMode mode = (ConfigureIndicatorActivity.ConfigureMode) extras.getSerializable("mode");
            // CREATE appends the returned indicator. MODIFY replaces the entry at "toolIdx", the
            // position sent by onConfigureIndicator. Any other mode, or MODIFY without an index,
            // is ignored.
            if (mode == ConfigureIndicatorActivity.ConfigureMode.CREATE) {
                iTile.addIndicator(indicator);
            } else if (mode == ConfigureIndicatorActivity.ConfigureMode.MODIFY && extras.containsKey("toolIdx")) {
                iTile.updateIndicator(extras.getInt("toolIdx"), indicator);
            }
        }
    }

    protected void handleConfigureCryptoResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null && extras.containsKey("viewCallerId") && extras.containsKey("selectedValue")) {
            int viewCallerId = extras.getInt("viewCallerId");
            String selectedValue = extras.getString("selectedValue");
            ValueTile tile = (ValueTile) getTileFromId(viewCallerId);
            if (tile != null) {
                // Routed through onValueChanged so the model update, the dependent filtering and
                // the changed flag all apply just as for an inline edit.
                onValueChanged(tile.getKey(), selectedValue);
                tile.setValue(selectedValue);
            }
        }
    }

    protected CryptoChartsTile getTileFromId(int id) {
        // Linear scan that returns the first tile with a matching id, or null when none matches.
        for (CryptoChartsTile tile : mTiles) {
            if (tile.getId() == id) {
                return tile;
            }
        }
        return null;
    }

    protected abstract List<CryptoChartsTile> getTiles();

    protected abstract int getContentViewId();

    protected abstract WidgetType getWidgetType();

    protected void getPreferences() {
        Bundle extras = getIntent().getExtras();
        // When extras exist but lack the id, Bundle.getInt returns 0 rather than -1.
        mCurrentWidgetId = extras != null ? extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID) : -1;
        Log.d(LOG_TAG, "ConfigureActivity.onCreate[mCurrentWidgetId->" + mCurrentWidgetId + "]");
        // Preferences passed by a restart take precedence over the stored ones, so in-progress
        // edits are not lost.
        if (extras != null && extras.containsKey("preferences")) {
            mWidgetPreferences = (ChartWidgetPreferences) extras.getSerializable("preferences");
        } else {
            mWidgetPreferences = PreferencesUtils.getPreferences(this, mCurrentWidgetId, getWidgetType());
        }
        mIsWidgetCreation = extras == null || !extras.getBoolean("fromWidget");
    }

    protected void filterPeriodicityFromZoom() {
        String zoom = (String) mWidgetPreferences.getLimitPref().getValue();
        String currentSelection = (String) mWidgetPreferences.getPeriodicityPref().getValue();
        // The tile's choices are replaced with the periodicities allowed for the zoom. If the
        // current one is not among them, the first allowed value is written to both the tile and
        // the model.
        CharSequence[] validPeriodicities = PropertiesUtils.getValidPeriodicitiesFromZoom(zoom, this);
        RadioTile periodicityTile = findViewById(R.id.tilePeriod);
        periodicityTile.setAvailableEntriesValues(validPeriodicities);
        if (!Arrays.asList(validPeriodicities).contains(currentSelection)) {
            periodicityTile.setValue(validPeriodicities[0].toString());
            mWidgetPreferences.setPeriodicityValue(validPeriodicities[0].toString());
        }
    }

    private void filterBaseCurrencyFromExchange() {
        String currentExchange = (String) mWidgetPreferences.getExchangePref().getValue();
        String currentCryptoCurrency = (String) mWidgetPreferences.getCryptoCurrencyPref().getValue();
        // Same pattern for the base currency: if the exchange does not list the current coin, the
        // first listed coin replaces it in both the model and the tile.
        List<String> fromCurrencies = ExchangeUtils.getFromCoinListValuesFromExchange(currentExchange, AppState.EXCHANGE_DATA.getExchangesPairs());
        if (fromCurrencies.indexOf(currentCryptoCurrency) == -1) {
            String newValue = fromCurrencies.get(0);
            mWidgetPreferences.setCryptoCurrencyValue(newValue);
            ((PairTile) findViewById(R.id.tileBaseCurrency)).setValue(newValue);
        }
    }

    private void filterQuoteCurrencyFromBaseAndExchange() {
        String currentExchange = (String) mWidgetPreferences.getExchangePref().getValue();
        String currentCryptoCurrency = (String) mWidgetPreferences.getCryptoCurrencyPref().getValue();
        String currentDisplayCurrency = (String) mWidgetPreferences.getDisplayCurrencyPref().getValue();
        // The quote choices depend on both the exchange and the chosen base, and a missing quote
        // is replaced by the first entry.
        List<String> fromCurrencies = ExchangeUtils.getToCoinListValuesFromExchangeAndFrom(currentExchange, currentCryptoCurrency, AppState.EXCHANGE_DATA.getExchangesPairs());
        if (fromCurrencies.indexOf(currentDisplayCurrency) == -1) {
            String newValue = fromCurrencies.get(0);
            mWidgetPreferences.setDisplayCurrencyValue(newValue);
            ((PairTile) findViewById(R.id.tileQuoteCurrency)).setValue(newValue);
        }
    }

    protected void displayConfirmationToast() {
        String toastText = getString(mIsWidgetCreation ? R.string.toast_creation : R.string.toast_update);
        Toast.makeText(this, toastText, Toast.LENGTH_LONG).show();
    }

    protected void updateWidget() {
        // Preferences are saved before the refresh so the widget update reads the new values.
        // Widget types other than COMPACT and EXTRADED are saved without a refresh.
        PreferencesUtils.savePreferences(this, mWidgetPreferences, mCurrentWidgetId);

        switch (getWidgetType()) {
            case COMPACT:
                CompactWidgetUtils.updateWidget(mCurrentWidgetId, this);
                break;

            case EXTENDED:
                ExtendedWidgetUtils.updateWidget(mCurrentWidgetId, this);
                break;
        }

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mCurrentWidgetId);
        // RESULT_OK together with the id tells a widget host that configuration finished, and the
        // host keeps the widget.
        setResult(RESULT_OK, resultValue);
        displayConfirmationToast();
        finish();
    }

    protected void launchConfigureToolsItent() {
        // No mode or index is sent here. The returned extras decide whether
        // handleConfigureToolResult adds or replaces an indicator.
        Intent configureToolIntent = new Intent(this, ConfigureIndicatorsActivity.class);
        startActivityForResult(configureToolIntent, Constants.CONFIGURE_TOOL_ACTIVITY_RESULT_CODE);
    }

    private void launchAboutIntent() {
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivity(intent);
    }

    private void launchShareIntent() {
        Intent shareIntent = RatePolicyUtils.generateShareIntent(this);
        startActivity(shareIntent);
    }

    private void launchContactIntent() {
        Intent contactIntent = RatePolicyUtils.generateContactIntent(this);
        startActivity(contactIntent);
    }

    private void launchRateIntent() {
        Intent intent = RatePolicyUtils.generateRateIntent(this);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Used when nothing can handle the rate intent: the fallback opens a view URL built
            // from a string-resource prefix and this app's package name.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.share_play_url_prefix) + getPackageName())));
        }
    }

    @Override
    public void onConfigureIndicator(Indicator indicator, int position) {
        Intent configureToolIntent = new Intent(this, IndicatorUtils.getConfigureActivity(indicator));
        // MODIFY together with the list position lets the returned indicator replace the same
        // entry rather than being appended.
        configureToolIntent.putExtra("mode", ConfigureIndicatorActivity.ConfigureMode.MODIFY);
        configureToolIntent.putExtra("tool", indicator);
        configureToolIntent.putExtra("toolIdx", position);
        startActivityForResult(configureToolIntent, Constants.CONFIGURE_TOOL_ACTIVITY_RESULT_CODE);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this activity, including restarts, pickers and share or rate intents,
        // carries the current theme, so child screens match the dark mode setting.
        putThemeIdExtra(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        putThemeIdExtra(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void putThemeIdExtra(Intent intent) {
        // Reads the in-memory preference, so an unsaved dark mode change is already reflected in
        // the theme sent to child screens.
        intent.putExtra("themeId", "true".equals(mWidgetPreferences.getDarkModePref().getValue()) ?
                R.style.DarkTheme : R.style.AppTheme);
    }

    public void displayAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_save_preferences_message));
        builder.setTitle(getString(R.string.dialog_save_preferences_title));

        // Yes saves and finishes through updateWidget, while no finishes without saving, which
        // discards the edits.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> updateWidget());
        builder.setNegativeButton(R.string.no, (dialog, which) -> finish());
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // The prompt appears only after a value change or a restart with pending edits. Otherwise
        // back closes the activity directly.
        if (mWidgetPreferencesChanged) {
            displayAlertDialog();
        } else {
            super.onBackPressed();
        }
    }
}
