/*
 * Lists the chart styles, each carrying its own name string. Lookups by that string are offered in
 * both case-sensitive and case-insensitive forms.
 */
package net.ralbenia.cryptochartswidget.model.settings;

public enum  ChartTypeEnum
{
    CANDLE("CANDLE"),
    LINE("LINE");

    @Override
    public String toString()
    {
        return name;
    }

    public boolean equalsName(String chartType)
    {
        return name.equals(chartType);
    }

    public String getName()
    {
        return name;
    }

    private String name;

    private ChartTypeEnum(String name)
    {
        this.name = name;
    }
    /**
     * Matching ignores case, so "line" gives LINE. Unknown or null input returns null.
     */
    public static ChartTypeEnum fromString(final String chartType)
    {
        for(ChartTypeEnum item : ChartTypeEnum.values()) {
            if(item.name.equalsIgnoreCase(chartType)){
                return item;
            }
        }
        return null;
    }

}
