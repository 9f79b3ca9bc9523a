/*
 * Loads the step table from the periods.properties asset, rereading the file on every call. It
 * returns the raw value for one key, or the decimal and step combinations valid for a zoom. For a
 * zoom, it keeps the keys ending in that zoom's minute count whose value is not NONE, and merges
 * them into unique decimal_steps strings.
 */
package net.ralbenia.cryptochartswidget.utils.configuration;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtils {
    public static final String PROPERTIES_STEPS_FILE = "periods.properties";

    public static Properties getStepProperties(Context context) {
        Properties properties = new Properties();
        AssetManager assetManager = context.getAssets();

        try (InputStream inputStream = assetManager.open(PROPERTIES_STEPS_FILE)) {
            properties.load(inputStream);
        } catch (IOException e){
            // Properties stay empty when the file can't be read
        }

        return properties;
    }

    public static CharSequence[] getValidPeriodicitiesFromZoom(String zoom, Context context) {
        Properties properties = getStepProperties(context);
        List<String> validPeriodicities = new ArrayList<>();
        // The fully qualified name is needed because the simple name PeriodUtils resolves to the
        // class of that name in this package.
        String zoomMinutesStr = Integer.toString(net.ralbenia.cryptochartswidget.utils.charts.PeriodUtils.getMinutesFromPeriodStr(zoom));

        for(Map.Entry<Object, Object> entry : properties.entrySet()) {
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();

            // The leading dot keeps a zoom of 60 from matching a key ending in 160.
            if(key.endsWith("." + zoomMinutesStr) && !"NONE".equals(value)) {
                validPeriodicities.add(key);
            }
        }

        // Merge the keys that share the same decimal and steps
        List<String> uniqueDecimals = new ArrayList<>();

        for(String validPeriodicity : validPeriodicities) {
            // Each kept key needs at least three dot-separated parts. A key such as p.2.5.60 gives
            // decimal 2 and steps 5, hence 2_5. Repeats keep only their first occurrence, in
            // Properties iteration order, which is unsorted.
            String[] splittedKey = validPeriodicity.split("\\.");
            String decimal = splittedKey[1];
            String steps = splittedKey[2];

            String periodicityWithMergedSteps = decimal + "_" + steps;
            if(!uniqueDecimals.contains(periodicityWithMergedSteps)) {
                uniqueDecimals.add(periodicityWithMergedSteps);
            }
        }

        return uniqueDecimals.toArray(new CharSequence[uniqueDecimals.size()]);
    }

    public static String getStepProperty(String key, Context context) {
        Properties properties = getStepProperties(context);

        // Returns null when the key is absent or when the asset could not be read.
        return properties.getProperty(key);
    }
}
