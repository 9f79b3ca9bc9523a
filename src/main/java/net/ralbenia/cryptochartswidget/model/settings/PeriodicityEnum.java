/*
 * Lists three data periodicities, each carrying a lowercase string such as histoday. toString and
 * getName return that string rather than the constant name.
 */
package net.ralbenia.cryptochartswidget.model.settings;

public enum  PeriodicityEnum
{
    HISTO_HOUR("histohour"),
    HISTO_MINUTE("histominute"),
    HISTO_DAY("histoday");

    @Override
    public String toString()
    {
        return name;
    }

    public boolean equalsName(String periodicity)
    {
        return name.equals(periodicity);
    }

    public String getName()
    {
        return name;
    }

    private String name;

    private PeriodicityEnum(String name)
    {
        this.name = name;
    }
    /**
     * Matching ignores case, so "HistoHour" gives HISTO_HOUR. The constant name "HISTO_HOUR"
     * itself returns null, because the stored strings contain no underscore.
     */
    public static PeriodicityEnum fromString(final String periodicity)
    {
        for(PeriodicityEnum item : PeriodicityEnum.values()) {
            if(item.name.equalsIgnoreCase(periodicity)){
                return item;
            }
        }
        return null;
    }

}
