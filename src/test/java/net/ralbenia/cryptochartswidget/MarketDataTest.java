/*
 * Checks how the app's CryptoCompare and Nomics controllers, exchange provider, request
 * orchestrator and MockUtils turn the data of the local market server into widget and exchange
 * values. Most tests ask the app for a value and then fetch the same server paths directly with
 * json() to compute the expected figures. call() turns each listener-based request into a return
 * value by running the main looper until the shared Result holds an answer. Settings come from
 * preferences saved for widget id 1 as a compact widget. The price tests repeat the app call and
 * the direct fetches until the minute reading is the same before and after, so both fall within
 * one wall-clock minute.
 */
package net.ralbenia.cryptochartswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.ralbenia.cryptochartswidget.constants.AppState;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCDataDTO;
import net.ralbenia.cryptochartswidget.model.dto.cryptocompare.CCHistoDataDTO;
import net.ralbenia.cryptochartswidget.model.exceptions.CryptoChartsException;
import net.ralbenia.cryptochartswidget.model.preference.ChartWidgetPreferences;
import net.ralbenia.cryptochartswidget.model.settings.ChartSettings;
import net.ralbenia.cryptochartswidget.model.settings.PeriodicityEnum;
import net.ralbenia.cryptochartswidget.model.vo.CandleDataVO;
import net.ralbenia.cryptochartswidget.model.vo.CoinDataVO;
import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;
import net.ralbenia.cryptochartswidget.model.vo.PriceInfosVO;
import net.ralbenia.cryptochartswidget.model.vo.WidgetDatasVO;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.utils.charts.MockUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.PeriodUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.PreferencesUtils;
import net.ralbenia.cryptochartswidget.utils.configuration.SettingsUtils;
import net.ralbenia.cryptochartswidget.web.ExchangesProviderUtils;
import net.ralbenia.cryptochartswidget.web.common.GetExchangesListener;
import net.ralbenia.cryptochartswidget.web.common.GetWidgetDatasListener;
import net.ralbenia.cryptochartswidget.web.cryptocompare.controller.CryptoCompareOrchestrer;
import net.ralbenia.cryptochartswidget.web.cryptocompare.controller.CryptoCompareWidgetDatasController;
import net.ralbenia.cryptochartswidget.web.nomics.controller.NomicsExchangesController;
import net.ralbenia.cryptochartswidget.web.nomics.controller.NomicsWidgetDatasController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketDataTest {

    /**
     * One day in milliseconds, 24 × 3600 × 1000.
     */
    private static final long DAY = 86400000L;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Starts the server if needed and clears the app's shared state and the orchestrator's
        // queue left by an earlier test in the same sandbox.
        MarketStandIn.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cryptoCompareWidgetDatasFollowTheServedPrices() throws Exception {
        ChartSettings s = settings("Kraken", "ETH", "EUR");
        // Shared by both history fetches, with the limit appended: 60 one-minute candles cover the
        // last hour and 7 daily candles cover the week.
        String q = "?fsym=ETH&tsym=EUR&aggregate=1&e=Kraken&limit=";
        WidgetDatasVO vo;
        JsonObject raw;
        float hourOpen, weekOpen;
        long minute;
        do {
            minute = minute();
            // call returns either the data or a CryptoChartsException, so an error shows up here
            // as a ClassCastException.
            vo = (WidgetDatasVO) call(l -> CryptoCompareWidgetDatasController.getWidgetDatas(s, 1, l));
            raw = json("/data/pricemultifull?fsyms=ETH&tsyms=EUR&e=Kraken").getAsJsonObject().getAsJsonObject("RAW")
                    .getAsJsonObject("ETH").getAsJsonObject("EUR");
            // The first candle's open of each range is the base of the expected 1-hour and 7-day
            // changes.
            hourOpen = open(json("/data/histominute" + q + 60).getAsJsonObject().getAsJsonArray("Data"), 0);
            weekOpen = open(json("/data/histoday" + q + 7).getAsJsonObject().getAsJsonArray("Data"), 0);
        } while (minute != minute());
        CandleDataVO[] candles = vo.getHistoDatas().getDatas();
        // The app returns one candle more than the settings' limit.
        assertEquals(s.getLimit() + 1, candles.length);
        assertEquals(candles[0].getTime(), vo.getHistoDatas().getTimeFrom());
        assertEquals(candles[candles.length - 1].getTime(), vo.getHistoDatas().getTimeTo());
        for (int i = 1; i < candles.length; i++) {
            // Neighbouring candles are aggregate minutes apart, in seconds; for example, an
            // aggregate of 30 gives 1800.
            assertEquals(s.getAggregate() * 60L, candles[i].getTime() - candles[i - 1].getTime());
        }
        PriceInfosVO p = vo.getPriceInfos();
        assertEquals(raw.get("PRICE").getAsFloat(), p.getPrice(), 0);
        assertEquals(p.getPrice(), candles[candles.length - 1].getClose(), 0);
        // The 24-hour change is taken as served, while the 1-hour and 7-day changes are
        // recomputed, which is why those get a 1e-4 float tolerance.
        assertEquals(raw.get("CHANGEPCT24HOUR").getAsFloat(), p.getChangePCT24Hours(), 0);
        assertEquals(change(p.getPrice(), hourOpen), p.getChangePCT1Hour(), 1e-4);
        assertEquals(change(p.getPrice(), weekOpen), p.getChangePCT7Days(), 1e-4);
    }

    @Test
    public void unlistedPairsGiveNetworkErrors() {
        // A pair the server does not list, so both providers must fail.
        ChartSettings s = settings("Kraken", "BTC", "USDT");
        // The Nomics path derives its start times from the reference date, so one is set here.
        s.setReferenceDate(new Date());
        for (Object result : new Object[] {call(l -> CryptoCompareWidgetDatasController.getWidgetDatas(s, 1, l)),
                call(l -> NomicsWidgetDatasController.getWidgetDatas(s, l))}) {
            // The cast throws ClassCastException if either controller returned data instead of an
            // error.
            assertEquals(CryptoChartsException.CryptoChartsErrorType.NETWORK_ERROR, ((CryptoChartsException) result).getErrorType());
        }
    }

    @Test
    public void orchestrerSpacesCallsOneSecondApartInTurn() {
        // ids records the order in which callbacks run, and times records when each one ran.
        List<Integer> ids = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            CryptoCompareOrchestrer.waitOrchestrerAllow(w -> {
                ids.add(w.widgetId);
                times.add(System.currentTimeMillis());
            }, id, 4);
        }
        // Only widget 1's callback has run, inside waitOrchestrerAllow itself; the other two wait
        // in the queue.
        assertEquals(1, ids.size());
        // The queued callbacks run only as await advances the main looper and its clock.
        MarketStandIn.await(() -> ids.size() == 3);
        assertEquals(Arrays.asList(1, 2, 3), ids);
        // Each queued call runs at least 1000 ms after the one before it.
        assertTrue(times.get(1) - times.get(0) >= 1000 && times.get(2) - times.get(1) >= 1000);
    }

    @Test
    public void exchangesComeFromTheServerThenFromTheStoredCopy() throws Exception {
        ExchangesDataVO fetched = (ExchangesDataVO) call(l -> ExchangesProviderUtils.getExchanges(context, l));
        Map<String, Map<String, List<String>>> pairs = new HashMap<>(fetched.getExchangesPairs());
        List<String> symbols = symbols(fetched.getCoinList());
        // The CCCAGG entry maps BTC to every coin symbol; it is removed so the rest must equal the
        // served exchanges JSON exactly.
        assertEquals(symbols, pairs.remove("CCCAGG").get("BTC"));
        assertEquals(json("/data/all/exchanges"), new Gson().toJsonTree(pairs));
        List<String> expected = new ArrayList<>(json("/data/all/coinlist").getAsJsonObject().getAsJsonObject("Data").keySet());
        // The coin list is the served coin keys followed by the pref_currency_values array, in
        // that order.
        expected.addAll(Arrays.asList(context.getResources().getStringArray(R.array.pref_currency_values)));
        assertEquals(expected, symbols);

        long now = System.currentTimeMillis();
        PreferencesUtils.saveExchangesDatasLastUpdateTime(context, now - DAY);
        // Clearing the in-memory copy forces getExchanges to choose between the stored copy and
        // the server.
        AppState.EXCHANGE_DATA = null;
        ExchangesDataVO stored = (ExchangesDataVO) call(l -> ExchangesProviderUtils.getExchanges(context, l));
        // With an update one day old, the time is unchanged, which shows the stored copy was used
        // rather than a new fetch.
        assertEquals(now - DAY, PreferencesUtils.getExchangesLastUpdateTime(context));
        assertEquals(fetched.getExchangesPairs().keySet(), stored.getExchangesPairs().keySet());
        assertEquals(symbols, symbols(stored.getCoinList()));

        PreferencesUtils.saveExchangesDatasLastUpdateTime(context, now - 3 * DAY);
        AppState.EXCHANGE_DATA = null;
        // At three days old the server is down, so the result must still come from the stored
        // copy.
        MarketStandIn.stop();
        try {
            stored = (ExchangesDataVO) call(l -> ExchangesProviderUtils.getExchanges(context, l));
        } finally {
            // stop saved the port in market.port, so start brings the server back on the same port
            // for later fetches and tests.
            MarketStandIn.start();
        }
        assertEquals(fetched.getExchangesPairs().keySet(), stored.getExchangesPairs().keySet());
        assertEquals(symbols, symbols(stored.getCoinList()));
    }

    @Test
    public void nomicsExchangesMapEachExchangeToItsBasesAndTheirQuotes() throws Exception {
        // Expected map is exchange to base to quotes, with quotes in the order the markets are
        // served.
        Map<String, Map<String, List<String>>> expected = new HashMap<>();
        for (JsonElement m : json("/v1/markets").getAsJsonArray()) {
            JsonObject o = m.getAsJsonObject();
            expected.computeIfAbsent(o.get("exchange").getAsString(), k -> new HashMap<>())
                    .computeIfAbsent(o.get("base").getAsString(), k -> new ArrayList<>()).add(o.get("quote").getAsString());
        }
        List<String> currencies = new ArrayList<>();
        json("/v1/currencies").getAsJsonArray().forEach(c -> currencies.add(c.getAsJsonObject().get("id").getAsString()));
        // The method reference fits Consumer<Result> because Result implements the exchanges
        // listener.
        ExchangesDataVO vo = (ExchangesDataVO) call(NomicsExchangesController::getExchangesNomics);
        assertEquals(expected, vo.getExchangesPairs());
        assertEquals(currencies, symbols(vo.getCoinList()));
    }

    @Test
    public void nomicsWidgetDatasShowTheChangesOfTheServedPrices() throws Exception {
        // Nomics uses lower-case exchange ids.
        ChartSettings s = settings("kraken", "ETH", "EUR");
        String q = "/v1/exchange_candles?exchange=kraken&market=ETHEUR&interval=";
        WidgetDatasVO vo;
        JsonArray minutes, hours;
        long minute, weekStart;
        do {
            minute = minute();
            // The reference date is renewed on each pass, so the start times follow the current
            // time.
            s.setReferenceDate(new Date());
            vo = (WidgetDatasVO) call(l -> NomicsWidgetDatasController.getWidgetDatas(s, l));
            minutes = json(q + "1m&start=" + start(s, PeriodicityEnum.HISTO_MINUTE, 60)).getAsJsonArray();
            // weekStart is in epoch seconds, matching Instant.ofEpochSecond below.
            weekStart = PeriodUtils.getStartDateFromPeriodicity(s.getReferenceDate(), PeriodicityEnum.HISTO_DAY, 7);
            hours = json(q + "1h&start=" + Instant.ofEpochSecond(weekStart)).getAsJsonArray();
        } while (minute != minute());
        float price = minutes.get(minutes.size() - 1).getAsJsonObject().get("close").getAsFloat();
        // Hours from weekStart to the 24-hour start give the index of the hourly candle opening
        // the day; for example, 518400 seconds gives index 144.
        int dayIndex = (int) ((PeriodUtils.getStartDateFromPeriodicity(s.getReferenceDate(), PeriodicityEnum.HISTO_HOUR, 24) - weekStart) / 3600);
        PriceInfosVO p = vo.getPriceInfos();
        assertEquals(price, p.getPrice(), 0);
        assertEquals(change(price, open(minutes, 0)), p.getChangePCT1Hour(), 1e-4);
        assertEquals(change(price, open(hours, dayIndex)), p.getChangePCT24Hours(), 1e-4);
        assertEquals(change(price, open(hours, 0)), p.getChangePCT7Days(), 1e-4);
        CandleDataVO[] candles = vo.getHistoDatas().getDatas();
        assertEquals(s.getLimit() + 1, candles.length);
        for (int i = 1; i < candles.length; i++) {
            assertEquals(s.getAggregate() * 60L, candles[i].getTime() - candles[i - 1].getTime());
        }
        assertEquals(price, candles[candles.length - 1].getClose(), 0);
    }

    @Test
    public void mockHistoryAndFillersFollowTheirCode() throws Exception {
        ChartSettings s = settings("CCCAGG", "BTC", "USD");
        CCDataDTO[] mock = MockUtils.generateMockHistoResponse(s).getData();
        // The anchor is parsed in the default time zone and divided down to seconds.
        long anchor = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("06/08/2017 07:00:00").getTime() / 1000;
        assertEquals(s.getLimit(), mock.length);
        for (int i = 0; i < mock.length; i++) {
            // Times end one step before the anchor: index i sits (length − i) × aggregate minutes
            // earlier, so the last candle is aggregate × 60 seconds before the anchor.
            assertEquals(anchor - (mock.length - i) * s.getAggregate() * 60L, mock[i].getTime());
        }
        // Both fillers receive history shifted seven minutes later and add seven candles in front
        // of it.
        CCDataDTO[] filled = MockUtils.addFillingDatas(s, sevenPast(s)).getData();
        CCDataDTO[] filled2 = MockUtils.addFillingDatas2(s, sevenPast(s)).getData();
        assertEquals(s.getLimit() + 7, filled.length);
        assertEquals(s.getLimit() + 7, filled2.length);
        for (int i = 0; i < 7; i++) {
            // Fillers are one minute apart, from 480 s down to 120 s before the first real candle
            // at index 7.
            assertEquals(filled[7].getTime() - (8 - i) * 60, filled[i].getTime());
            assertEquals(filled[i].getTime(), filled2[i].getTime());
            // addFillingDatas copies the first real candle's open and close, while
            // addFillingDatas2 uses open + 1 and close − 1.
            assertEquals(filled[7].getOpen(), filled[i].getOpen(), 0);
            assertEquals(filled[7].getClose(), filled[i].getClose(), 0);
            assertEquals(filled2[7].getOpen() + 1, filled2[i].getOpen(), 0);
            assertEquals(filled2[7].getClose() - 1, filled2[i].getClose(), 0);
        }
        // Hourly from local midnight: the count of fillers comes back as -1, and none is added.
        s.setPeriodicty(PeriodicityEnum.HISTO_HOUR);
        CCHistoDataDTO hourly = MockUtils.generateMockHistoResponse(s);
        long midnight = new SimpleDateFormat("dd/MM/yyyy").parse("06/08/2017").getTime() / 1000;
        for (int i = 0; i < hourly.getData().length; i++) {
            // Hourly times start at local midnight, one hour apart.
            hourly.getData()[i].setTime(midnight + i * 3600L);
        }
        assertEquals(s.getLimit(), MockUtils.addFillingDatas2(s, hourly).getData().length);
    }

    /** Settings of a compact widget (30-minute candles over a day) saved with this pair. */
    private ChartSettings settings(String exchange, String from, String to) {
        // Compact-widget preferences, saved under widget id 1 and read back as settings from the
        // same id.
        ChartWidgetPreferences prefs = new ChartWidgetPreferences(context, WidgetType.COMPACT);
        prefs.setExchangeValue(exchange);
        prefs.setCryptoCurrencyValue(from);
        prefs.setDisplayCurrencyValue(to);
        PreferencesUtils.savePreferences(context, prefs, 1);
        return SettingsUtils.getSettings(context, 1, WidgetType.COMPACT);
    }

    /**
     * Shifts every generated candle 7 × 60 = 420 seconds later.
     */
    private static CCHistoDataDTO sevenPast(ChartSettings s) {
        CCHistoDataDTO mock = MockUtils.generateMockHistoResponse(s);
        for (CCDataDTO d : mock.getData()) {
            d.setTime(d.getTime() + 7 * 60);
        }
        return mock;
    }

    /**
     * Passes a fresh Result as the listener and waits until a callback fills it, failing with
     * AssertionError after 20 seconds.
     */
    private static Object call(Consumer<Result> request) {
        Result result = new Result();
        request.accept(result);
        MarketStandIn.await(() -> result.value != null);
        return result.value;
    }

    static JsonElement json(String path) throws IOException {
        // start() returns the server's port, starting the server first if it is not running.
        try (Reader r = new InputStreamReader(new URL("http://127.0.0.1:" + MarketStandIn.start() + path).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    /**
     * Turns the epoch-second start into an Instant, whose string form is placed in the query.
     */
    private static Instant start(ChartSettings s, PeriodicityEnum periodicity, int limit) {
        return Instant.ofEpochSecond(PeriodUtils.getStartDateFromPeriodicity(s.getReferenceDate(), periodicity, limit));
    }

    private static float open(JsonArray candles, int i) {
        return candles.get(i).getAsJsonObject().get("open").getAsFloat();
    }

    /**
     * Percentage change from open to price; for example, a price of 110 with an open of 100 gives
     * 10.
     */
    private static float change(float price, float open) {
        return (price - open) / open * 100;
    }

    /**
     * Minutes since the epoch, used to detect a minute boundary crossed during a fetch.
     */
    private static long minute() {
        return System.currentTimeMillis() / 60000;
    }

    private static List<String> symbols(List<CoinDataVO> coins) {
        List<String> symbols = new ArrayList<>();
        coins.forEach(c -> symbols.add(c.getSymbol()));
        return symbols;
    }

    /**
     * Implements every listener type, and each success or error callback stores its argument, so a
     * null value means no answer has come yet.
     */
    private static class Result implements GetWidgetDatasListener, GetExchangesListener, ExchangesProviderUtils.ExchangesProviderListener {
        Object value;

        public void onSuccess(WidgetDatasVO datas) { value = datas; }

        public void onError(CryptoChartsException e) { value = e; }

        public void onSuccess(ExchangesDataVO datas) { value = datas; }

        public void onError(Exception e) { value = e; }

        public void onExchangesReceived(ExchangesDataVO datas) { value = datas; }
    }
}
