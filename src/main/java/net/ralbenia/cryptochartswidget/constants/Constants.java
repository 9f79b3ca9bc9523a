package net.ralbenia.cryptochartswidget.constants;

public class Constants {

    /**
     * App Constants
     */
    public static final float VIEW_RESIZE_FACTOR = 1.0f;


    /**
     * API Constants
     */
    public static final String CRYPTO_COMPARE_API_URL = System.getProperty("cryptocharts.cryptocompare.url", "https://min-api.cryptocompare.com");
    /**
     * Base URLs have no trailing slash, so any path joined to them needs its own leading slash.
     * Each base URL can be pointed elsewhere (e.g. a market server on this machine) by its system
     * property.
     */
    public static final String NOMICS_API_URL = System.getProperty("cryptocharts.nomics.url", "https://api.nomics.com");
    public static final String NOMICS_API_KEY = "YOUR_NOMICS_API_KEY";

    /**
     * Logs
     */
    public static final Boolean DEBUG_ENABLED = false;
    public static final String CRYPTOCHARTS_LOG_TAG = "cryptocharts";

    /**
     * Activity Constants
     */
    public static final int CONFIGURE_CRYPTO_ACTIVITY_RESULT_CODE  = 1;
    public static final int CONFIGURE_TOOL_ACTIVITY_RESULT_CODE  = 2;
    public static final int CONFIGURE_TOOL_MACD_ACTIVITY_RESULT_CODE  = 3;
    /**
     * Google AdMod Unit's ID
     */
    public static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

    /**
     * Test Google AdMod Unit's ID
     */
    public static final String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    public static final String TEST_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String TEST_BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";


    /**
     * String and UNICODE constants
     */
    public final static String ARROW_UPWARD_UNICODE = new String(Character.toChars(0x2191));
    public final static String ARROW_DOWNWARS_UNICODE = new String(Character.toChars(0x2193));

}
