/*
 * Names two kinds of configuration screen, ties each to an int code and maps each to the activity
 * class that configures it. A static map filled from values() lets valueOf(int) turn a stored code
 * back into a constant. getActivity and getActivityClass return the same class for each constant.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import java.util.HashMap;
import java.util.Map;

import net.ralbenia.cryptochartswidget.activities.ConfigurePairs.ConfigureCoinActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigurePairs.ConfigureExchangeActivity;
import net.ralbenia.cryptochartswidget.activities.ConfigurePairs.ConfigureExchangeBasedActivity;

public enum RadioTileTypes {
    COIN_LIST(0),
    EXCHANGE(1);

    private int value;
    /**
     * Keyed by the boxed int code and filled by the static block, which runs after both constants
     * exist.
     */
    private static Map map = new HashMap<>();

    private RadioTileTypes(int value) {
        this.value = value;
    }

    static {
        for (RadioTileTypes res : RadioTileTypes.values()) {
            map.put(res.value, res);
        }
    }

    /**
     * Overloads the built-in valueOf(String); an int with no constant, such as 2, yields null.
     */
    public static RadioTileTypes valueOf(int value) {
        return (RadioTileTypes) map.get(value);
    }

    public int getValue() {
        return this.value;
    }

    public Class<? extends ConfigureExchangeBasedActivity> getActivity(){
        switch (this){
            case COIN_LIST:
                return ConfigureCoinActivity.class;
            case EXCHANGE:
                return ConfigureExchangeActivity.class;
            default:
                return null;
        }
    }

    public Class<? extends ConfigureExchangeBasedActivity> getActivityClass(){
        switch (this){
            case EXCHANGE:
                return ConfigureExchangeActivity.class;
            case COIN_LIST:
                return ConfigureCoinActivity.class;
            default:
                return null;
        }
    }
}
