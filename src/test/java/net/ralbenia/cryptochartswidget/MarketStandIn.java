package net.ralbenia.cryptochartswidget;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.function.BooleanSupplier;

import market.MarketServer;
import net.ralbenia.cryptochartswidget.constants.AppState;
import net.ralbenia.cryptochartswidget.web.cryptocompare.controller.CryptoCompareOrchestrer;

/**
 * Starts the market stand-in once, on a free port of 127.0.0.1, and points the app at it before
 * the app reads its base URLs.
 */
public class MarketStandIn {

    private static HttpServer server;

    public static synchronized int start() {
        if (server == null) {
            server = MarketServer.start(Integer.getInteger("market.port", 0));
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("cryptocharts.cryptocompare.url", url);
            System.setProperty("cryptocharts.nomics.url", url);
        }
        return server.getAddress().getPort();
    }

    /**
     * Starts the stand-in, then clears the app's statics that outlive a test in the one sandbox:
     * the shared states and the request spacing, whose poll a finished test leaves pending.
     */
    public static void reset() throws ReflectiveOperationException {
        start();
        AppState.EXCHANGE_DATA = null;
        AppState.widgetStates.clear();
        for (Object[] value : new Object[][]{{"stack", new ArrayDeque<>()}, {"timerStated", false}, {"lastCallTime", 0L}}) {
            Field field = CryptoCompareOrchestrer.class.getDeclaredField((String) value[0]);
            field.setAccessible(true);
            field.set(null, value[1]);
        }
    }

    /** Stops the stand-in, so the app meets a server that is down; start() brings it back. */
    public static synchronized void stop() {
        int port = start();
        server.stop(0);
        server = null;
        System.setProperty("market.port", Integer.toString(port));
    }

    /** Runs the main looper, and its clock, until the condition holds, or fails after the timeout. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
