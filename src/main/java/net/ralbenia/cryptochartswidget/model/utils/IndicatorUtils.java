/*
 * Converts between a JSON array of indicator settings and typed Indicator objects, and maps an
 * indicator to the activity class that edits it. parseTools reads each element's "type" field,
 * picks the matching concrete Indicator subclass, and lets Gson bind the whole element to that
 * class. toolsToJSON writes a list back out with Gson as a JSON array, the same form parseTools
 * reads. parseTools only restores elements whose "type" value IndicatorType.fromString maps to a
 * non-null type. The methods keep no state, and each call creates its own Gson instance.
 */
package net.ralbenia.cryptochartswidget.model.utils;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.ralbenia.cryptochartswidget.activities.ConfigureIndicators.ConfigureIndicatorActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureIndicators.ConfigureIndicatorBollingerActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureIndicators.ConfigureIndicatorMAActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigureIndicators.ConfigureIndicatorMACDActivity;
import net.ralbenia.cryptochartswidget.model.settings.BollingerIndicator;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.model.settings.IndicatorType;
import net.ralbenia.cryptochartswidget.model.settings.MACDIndicator;
import net.ralbenia.cryptochartswidget.model.settings.MAIndicator;
import net.ralbenia.cryptochartswidget.model.settings.VolumeIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndicatorUtils {

    /**
     * The catch block only logs, so it returns whatever was parsed before a JSONException. A
     * malformed string or an element without a "type" key therefore gives a partial or empty list
     * rather than an exception. Indicators keep their array order.
     */
    public static List<Indicator> parseTools(String str) {
        List<Indicator> tools = new ArrayList<>();
        Gson gson = new Gson();
        try {
            final JSONArray arr = new JSONArray(str);
            for (int i = 0; i < arr.length(); i++) {
                final JSONObject curTool = arr.getJSONObject(i);
                IndicatorType curIndType = IndicatorType.fromString(curTool.getString("type"));
                // A switch on a null enum would throw NullPointerException, so unrecognised types
                // are skipped here and the remaining elements are still read.
                if (curIndType == null) {
                    continue;
                }
                Class clazz;
                switch (curIndType) {
                    case MA:
                        clazz = MAIndicator.class;
                        break;
                    case MACD:
                        clazz = MACDIndicator.class;
                        break;
                    case BOLLINGER:
                        clazz = BollingerIndicator.class;
                        break;
                    case VOLUME:
                        clazz = VolumeIndicator.class;
                        break;
                    // Any IndicatorType value without a subclass here leaves clazz null and is
                    // skipped by the check below.
                    default:
                        clazz = null;
                        break;
                }
                if (clazz != null) {
                    // Gson matches fields by name, binding the element's re-serialised JSON text
                    // to the chosen subclass.
                    tools.add((Indicator) gson.fromJson(curTool.toString(), clazz));
                }
            }
        } catch (JSONException e) {
            Log.e("cryptocharts","Error parsing tools :"+e.getMessage());
        }
        return tools;
    }

    /**
     * Returns null for VolumeIndicator, for any other unmatched indicator, and for null input,
     * because instanceof is false for null. Callers must handle a null result.
     */
    public static Class<? extends ConfigureIndicatorActivity> getConfigureActivity(Indicator indicator) {
        if (indicator instanceof MACDIndicator) {
            return ConfigureIndicatorMACDActivity.class;
        } else if (indicator instanceof MAIndicator) {
            return ConfigureIndicatorMAActivity.class;
        } else if (indicator instanceof BollingerIndicator) {
            return ConfigureIndicatorBollingerActivity.class;
        }
        return null;
    }

    public static String toolsToJSON(List<Indicator> tools) {
        Gson gson = new Gson();
        return gson.toJson(tools);
    }
}
