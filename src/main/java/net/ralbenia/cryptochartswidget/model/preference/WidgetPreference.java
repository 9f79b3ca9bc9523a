package net.ralbenia.cryptochartswidget.model.preference;

import java.io.Serializable;

/**
 * One widget setting: its preference key, its value and the value it takes when none is stored.
 */
public class WidgetPreference implements Serializable {

    private String key;
    private Object value;
    private Object defaultValue;

    public WidgetPreference(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
