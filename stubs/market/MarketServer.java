/*
 * Stand-in for the CryptoCompare- and Nomics-shaped market data APIs (not the real services): a
 * small HTTP server on 127.0.0.1 answering the calls the app makes, from the coins, exchanges,
 * pairs and reference prices of market.properties. Each pair's price on each exchange (and on the
 * CCCAGG aggregate) is a seeded function of the minute around the reference price: slow sines
 * with phases seeded by the pair, plus a fast sine and a hashed noise seeded by the exchange too.
 * So every answer is computed from the request and the clock.
 *
 * Run alone: java stubs/market/MarketServer.java <port>   (data file: -Dmarket.data=<file>,
 * default stubs/market/market.properties relative to the working directory).
 */
package market;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Reads the data file once in start, then routes every request through handle by path. One Series
 * per exchange and pair produces each price, candle and volume figure, so the CryptoCompare-shaped
 * and Nomics-shaped routes agree for the same minute. Unlike the real services, which report
 * recorded trades, every figure here is computed on demand, and no history is kept between calls.
 */
public class MarketServer {

    private static final String AGGREGATE = "CCCAGG";
    /** Periods (minutes) and amplitudes (of the log price) of the sines the prices move along. */
    private static final double[] PERIODS = {97, 1013, 7919, 57600};
    private static final double[] AMPLITUDES = {0.003, 0.012, 0.035, 0.09};
    /** At most this many minute prices are read per candle. */
    private static final int SAMPLES = 60;

    private final Map<String, String> coins = new TreeMap<>();
    /** exchange -> from symbol -> to symbols, as /data/all/exchanges answers it. */
    private final Map<String, Map<String, List<String>>> exchanges = new TreeMap<>();
    private final Map<String, Double> refs = new HashMap<>();

    /** Starts the server on 127.0.0.1 (port 0: any free one); callers read its port and stop(0) it. */
    public static HttpServer start(int port) {
        try {
            MarketServer market = new MarketServer();
            market.load(System.getProperty("market.data", "stubs/market/market.properties"));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", market::handle);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void load(String file) throws IOException {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        for (String key : p.stringPropertyNames()) {
            String value = p.getProperty(key).trim();
            if (key.startsWith("coin.")) {
                coins.put(key.substring(5), value);
            } else if (key.startsWith("price.")) {
                refs.put(key.substring(6), Double.parseDouble(value));
            } else if (key.startsWith("exchange.")) {
                Map<String, List<String>> pairs = new TreeMap<>();
                for (String pair : value.split(",")) {
                    String[] fromTo = pair.trim().split("/");
                    pairs.computeIfAbsent(fromTo[0], k -> new ArrayList<>()).add(fromTo[1]);
                }
                exchanges.put(key.substring(9), pairs);
            }
        }
    }

    /**
     * Any query parameter not read below, such as an API key, is ignored, and calls are neither
     * counted nor rate-limited, unlike the real services, which meter requests by key.
     */
    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String param : rawQuery.split("&")) {
                int i = param.indexOf('=');
                if (i > 0) {
                    q.put(param.substring(0, i), URLDecoder.decode(param.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        long now = System.currentTimeMillis() / 1000;
        String body;
        switch (ex.getRequestURI().getPath()) {
            case "/data/all/coinlist": body = coinList(); break;
            case "/data/all/exchanges": body = exchangesJson(); break;
            case "/data/histominute": body = histo(q, 60, now); break;
            case "/data/histohour": body = histo(q, 3600, now); break;
            case "/data/histoday": body = histo(q, 86400, now); break;
            case "/data/pricemultifull": body = priceMultiFull(q, now); break;
            case "/v1/markets": body = markets(); break;
            case "/v1/currencies": body = currencies(); break;
            case "/v1/exchange_candles": body = candles(q, now); break;
            case "/v1/exchange-markets/prices": body = prices(q, now); break;
            default: body = null;
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- market lookups ----

    /** The exchange as the data file names it (any case given), CCCAGG (also when absent), or null. */
    private String exchange(String name) {
        if (name == null || name.equalsIgnoreCase(AGGREGATE)) {
            return AGGREGATE;
        }
        for (String e : exchanges.keySet()) {
            if (e.equalsIgnoreCase(name)) {
                return e;
            }
        }
        return null;
    }

    /** The exchanges listing from/to: the given one, or any for CCCAGG. Empty when none does. */
    private List<String> listing(String exchange, String from, String to) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<String>>> e : exchanges.entrySet()) {
            List<String> tos = e.getValue().get(from);
            if (tos != null && tos.contains(to) && (AGGREGATE.equals(exchange) || e.getKey().equals(exchange))) {
                result.add(e.getKey());
            }
        }
        return result;
    }

    private static String error(String exchangeName, String exchange, String from, String to) {
        return exchange == null ? "Exchange " + exchangeName + " does not exist"
                : "There is no data for " + from + "/" + to + " on " + exchange;
    }

    // ---- CryptoCompare shape ----

    private String coinList() {
        StringJoiner data = new StringJoiner(",", "{", "}");
        int order = 0;
        for (Map.Entry<String, String> c : coins.entrySet()) {
            order++;
            data.add(kv(c.getKey(), obj(kv("Id", String.valueOf(order)), kv("Name", c.getKey()), kv("Symbol", c.getKey()),
                    kv("CoinName", c.getValue()), kv("FullName", c.getValue() + " (" + c.getKey() + ")"),
                    kv("SortOrder", String.valueOf(order)))));
        }
        return obj(kv("Response", "Success"), kv("Message", "Coin list returned"), kv("Data", data), kv("Type", 100)).toString();
    }

    private String exchangesJson() {
        StringJoiner all = new StringJoiner(",", "{", "}");
        for (Map.Entry<String, Map<String, List<String>>> e : exchanges.entrySet()) {
            StringJoiner pairs = new StringJoiner(",", "{", "}");
            for (Map.Entry<String, List<String>> from : e.getValue().entrySet()) {
                StringJoiner tos = new StringJoiner(",", "[", "]");
                from.getValue().forEach(to -> tos.add(json(to)));
                pairs.add(kv(from.getKey(), tos));
            }
            all.add(kv(e.getKey(), pairs));
        }
        return all.toString();
    }

    /** limit+1 candles of aggregate periods each, the last one holding the current time. */
    private String histo(Map<String, String> q, int period, long now) {
        String from = q.get("fsym"), to = q.get("tsym"), exchange = exchange(q.get("e"));
        if (exchange == null || listing(exchange, from, to).isEmpty()) {
            return obj(kv("Response", "Error"), kv("Message", error(q.get("e"), exchange, from, to)), kv("Type", 1), kv("Data", List.of())).toString();
        }
        int limit = Integer.parseInt(q.getOrDefault("limit", "30"));
        int aggregate = Integer.parseInt(q.getOrDefault("aggregate", "1"));
        long width = (long) period * aggregate, last = now / width * width, first = last - limit * width;
        Series s = new Series(exchange, from, to);
        StringJoiner data = new StringJoiner(",", "[", "]");
        for (long t = first; t <= last; t += width) {
            double[] c = s.candle(t / 60, Math.min((t + width) / 60, now / 60 + 1) - 1);
            data.add(obj(kv("time", t), kv("open", c[0]), kv("high", c[1]), kv("low", c[2]), kv("close", c[3]),
                    kv("volumefrom", c[4]), kv("volumeto", c[5])).toString());
        }
        return obj(kv("Response", "Success"), kv("Type", 100), kv("Aggregated", aggregate > 1), kv("Data", data),
                kv("TimeTo", last), kv("TimeFrom", first), kv("FirstValueInArray", true)).toString();
    }

    private String priceMultiFull(Map<String, String> q, long now) {
        String exchange = exchange(q.get("e"));
        StringJoiner raw = new StringJoiner(",", "{", "}");
        if (exchange != null) {
            for (String from : q.get("fsyms").split(",")) {
                StringJoiner tos = new StringJoiner(",", "{", "}");
                for (String to : q.get("tsyms").split(",")) {
                    List<String> listing = listing(exchange, from, to);
                    if (!listing.isEmpty()) {
                        tos.add(kv(to, rawEntry(exchange, from, to, listing, now / 60)));
                    }
                }
                if (tos.length() > 2) {
                    raw.add(kv(from, tos));
                }
            }
        }
        if (raw.length() == 2) {
            return obj(kv("Response", "Error"), kv("Message", error(q.get("e"), exchange, q.get("fsyms"), q.get("tsyms")))).toString();
        }
        return obj(kv("RAW", raw)).toString();
    }

    private StringJoiner rawEntry(String exchange, String from, String to, List<String> listing, long minute) {
        Series s = new Series(exchange, from, to);
        double price = s.price(minute), previous = s.price(minute - 1), lastVolume = s.volume(minute) / 20;
        double[] day = s.candle(minute / 1440 * 1440, minute), h24 = s.candle(minute - 1439, minute);
        double total = 0, totalTo = 0;
        for (String e : listing) {
            double[] c = new Series(e, from, to).candle(minute - 1439, minute);
            total += c[4];
            totalTo += c[5];
        }
        return obj(kv("TYPE", "5"), kv("MARKET", exchange), kv("FROMSYMBOL", from), kv("TOSYMBOL", to),
                kv("FLAGS", price > previous ? "1" : price < previous ? "2" : "4"), kv("PRICE", price),
                kv("LASTUPDATE", minute * 60), kv("LASTVOLUME", lastVolume), kv("LASTVOLUMETO", lastVolume * price),
                kv("LASTTRADEID", String.valueOf(minute)), kv("VOLUMEDAY", day[4]), kv("VOLUMEDAYTO", day[5]),
                kv("VOLUME24HOUR", h24[4]), kv("VOLUME24HOURTO", h24[5]), kv("OPENDAY", day[0]), kv("HIGHDAY", day[1]),
                kv("LOWDAY", day[2]), kv("OPEN24HOUR", h24[0]), kv("HIGH24HOUR", h24[1]), kv("LOW24HOUR", h24[2]),
                kv("LASTMARKET", listing.get((int) (minute % listing.size()))),
                kv("CHANGE24HOUR", price - h24[0]), kv("CHANGEPCT24HOUR", (price - h24[0]) / h24[0] * 100),
                kv("CHANGEDAY", price - day[0]), kv("CHANGEPCTDAY", (price - day[0]) / day[0] * 100),
                kv("TOTALVOLUME24H", total), kv("TOTALVOLUME24HTO", totalTo));
    }

    // ---- Nomics shape ----

    private String markets() {
        StringJoiner list = new StringJoiner(",", "[", "]");
        for (Map.Entry<String, Map<String, List<String>>> e : exchanges.entrySet()) {
            for (Map.Entry<String, List<String>> from : e.getValue().entrySet()) {
                for (String to : from.getValue()) {
                    list.add(obj(kv("exchange", e.getKey().toLowerCase(Locale.ROOT)), kv("market", from.getKey() + to),
                            kv("base", from.getKey()), kv("quote", to)).toString());
                }
            }
        }
        return list.toString();
    }

    private String currencies() {
        Set<String> ids = new TreeSet<>(coins.keySet());
        for (Map<String, List<String>> pairs : exchanges.values()) {
            ids.addAll(pairs.keySet());
            pairs.values().forEach(ids::addAll);
        }
        StringJoiner list = new StringJoiner(",", "[", "]");
        ids.forEach(id -> list.add(obj(kv("id", id)).toString()));
        return list.toString();
    }

    /** Candles from start to now; interval "<n?><m|h|d>". An unlisted market answers 404. */
    private String candles(Map<String, String> q, long now) {
        String exchange = exchange(q.get("exchange")), interval = q.get("interval");
        int unit = interval.endsWith("d") ? 86400 : interval.endsWith("h") ? 3600 : 60;
        long width = unit * (interval.length() > 1 ? Long.parseLong(interval.substring(0, interval.length() - 1)) : 1);
        for (Map<String, List<String>> pairs : exchanges.values()) {
            for (Map.Entry<String, List<String>> from : pairs.entrySet()) {
                for (String to : from.getValue()) {
                    if ((from.getKey() + to).equals(q.get("market")) && !listing(exchange, from.getKey(), to).isEmpty()) {
                        Series s = new Series(exchange, from.getKey(), to);
                        StringJoiner list = new StringJoiner(",", "[", "]");
                        for (long t = Instant.parse(q.get("start")).getEpochSecond() / width * width; t <= now; t += width) {
                            double[] c = s.candle(t / 60, Math.min((t + width) / 60, now / 60 + 1) - 1);
                            list.add(obj(kv("timestamp", Instant.ofEpochSecond(t).toString()), kv("open", num(c[0])),
                                    kv("high", num(c[1])), kv("low", num(c[2])), kv("close", num(c[3])),
                                    kv("volume", num(c[4]))).toString());
                        }
                        return list.toString();
                    }
                }
            }
        }
        return null;
    }

    /** The price of each pair with base currency, on the given exchange or on every one. */
    private String prices(Map<String, String> q, long now) {
        String currency = q.get("currency"), exchange = q.get("exchange") == null ? null : exchange(q.get("exchange"));
        Map<String, Set<String>> quotes = new TreeMap<>();
        for (Map.Entry<String, Map<String, List<String>>> e : exchanges.entrySet()) {
            if (q.get("exchange") == null || AGGREGATE.equals(exchange) || e.getKey().equals(exchange)) {
                quotes.computeIfAbsent(AGGREGATE.equals(exchange) ? AGGREGATE : e.getKey(), k -> new TreeSet<>())
                        .addAll(e.getValue().getOrDefault(currency, List.of()));
            }
        }
        StringJoiner list = new StringJoiner(",", "[", "]");
        quotes.forEach((e, tos) -> tos.forEach(to -> list.add(obj(kv("exchange", e.toLowerCase(Locale.ROOT)),
                kv("market", currency + to), kv("base", currency), kv("quote", to),
                kv("price_quote", num(new Series(e, currency, to).price(now / 60))),
                kv("timestamp", Instant.ofEpochSecond(now).toString())).toString())));
        return list.toString();
    }

    // ---- prices ----

    /** One pair on one exchange (or on CCCAGG): its price and volume at any minute since 1970. */
    private final class Series {
        final long pairSeed, seed;
        final double ref;

        Series(String exchange, String from, String to) {
            pairSeed = mix((from + "/" + to).hashCode());
            seed = mix((exchange + ":" + from + "/" + to).hashCode());
            ref = refs.get(from + "/" + to);
        }

        double price(long minute) {
            double x = 0.0015 * (unit(seed, minute) - 0.5);
            for (int k = 0; k < PERIODS.length; k++) {
                x += AMPLITUDES[k] * Math.sin(2 * Math.PI * (minute / PERIODS[k] + unit(k == 0 ? seed : pairSeed, -1 - k)));
            }
            return ref * Math.exp(x);
        }

        /** Units of the from symbol traded in the minute. */
        double volume(long minute) {
            return 1000 / Math.sqrt(ref) * (0.5 + unit(~seed, minute));
        }

        /** open (the close before first), high, low, close, volumefrom, volumeto over first..last. */
        double[] candle(long first, long last) {
            long step = Math.max(1, (last - first + 1) / SAMPLES);
            double open = price(first - 1), close = price(last);
            double high = Math.max(open, close), low = Math.min(open, close), volume = 0, volumeTo = 0;
            for (long m = first; m <= last; m += step) {
                double p = price(m), v = volume(m) * step;
                high = Math.max(high, p);
                low = Math.min(low, p);
                volume += v;
                volumeTo += v * p;
            }
            return new double[] {open, high, low, close, volume, volumeTo};
        }
    }

    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /** A value in [0, 1) fixed by seed and n. */
    private static double unit(long seed, long n) {
        return (mix(seed + n * 0x9E3779B97F4A7C15L) >>> 11) * 0x1.0p-53;
    }

    // ---- JSON ----

    private static StringJoiner obj(String... members) {
        StringJoiner o = new StringJoiner(",", "{", "}");
        for (String m : members) {
            o.add(m);
        }
        return o;
    }

    /** A member: Strings are quoted, Doubles go through num, anything else (built JSON) as is. */
    private static String kv(String key, Object value) {
        return json(key) + ":" + (value instanceof Double ? num((Double) value) : value instanceof String ? json((String) value) : value);
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Eight significant digits, plain (no exponent), independent of the locale. */
    private static String num(double v) {
        return new BigDecimal(v).round(new MathContext(8)).stripTrailingZeros().toPlainString();
    }
}
