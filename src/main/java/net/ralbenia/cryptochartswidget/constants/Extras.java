/*
 * Defines one shared string key, themeId, so callers spell it identically.
 */
package net.ralbenia.cryptochartswidget.constants;

public class Extras {

    public static final String THEME_ID_KEY = "themeId";
}
