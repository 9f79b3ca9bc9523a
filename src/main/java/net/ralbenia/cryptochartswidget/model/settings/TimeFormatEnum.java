/*
 * Lists the two clock formats, each keeping a short string, 24H or 12H. toString, getName and both
 * lookups use that string.
 */
package net.ralbenia.cryptochartswidget.model.settings;

public enum  TimeFormatEnum
{
    TIME_FORMAT_24H("24H"),
    TIME_FORMAT_12H("12H");

    @Override
    public String toString()
    {
        return name;
    }

    public boolean equalsName(String timeFormat)
    {
        return name.equals(timeFormat);
    }

    public String getName()
    {
        return name;
    }

    private String name;

    private TimeFormatEnum(String name)
    {
        this.name = name;
    }
    /**
     * Input "12h" resolves to TIME_FORMAT_12H. The constant name "TIME_FORMAT_12H", like null,
     * returns null.
     */
    public static TimeFormatEnum fromString(final String timeFormat)
    {
        for(TimeFormatEnum item : TimeFormatEnum.values()) {
            if(item.name.equalsIgnoreCase(timeFormat)){
                return item;
            }
        }
        return null;
    }

}
