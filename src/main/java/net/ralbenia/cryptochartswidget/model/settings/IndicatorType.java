/*
 * Names the four kinds of chart study. Each holds an upper-case string that the Indicator
 * subclasses put at the start of their display names.
 */
package net.ralbenia.cryptochartswidget.model.settings;

import java.io.Serializable;

public enum IndicatorType implements Serializable
{
    MACD("MACD"),
    MA("MA"),
    BOLLINGER("BOLLINGER"),
    VOLUME("VOLUME");

    @Override
    public String toString()
    {
        return name;
    }

    public boolean equalsName(String studyType)
    {
        return name.equals(studyType);
    }

    public String getName()
    {
        return name;
    }

    private String name;

    private IndicatorType(String name)
    {
        this.name = name;
    }
    /**
     * Scans the constants in declaration order, ignoring case, so "macd" yields MACD. A null or
     * unknown string yields null.
     */
    public static IndicatorType fromString(final String studyType)
    {
        for(IndicatorType item : IndicatorType.values()) {
            if(item.name.equalsIgnoreCase(studyType)){
                return item;
            }
        }
        return null;
    }

}
