/*
 * Names three label sizes, each keeping its own name as a string. Lookups by that string come in
 * exact and case-insensitive forms.
 */
package net.ralbenia.cryptochartswidget.model.settings;

public enum  LabelSizeEnum
{
    SMALL("SMALL"),
    MEDIUM("MEDIUM"),
    LARGE("LARGE");

    @Override
    public String toString()
    {
        return name;
    }

    /**
     * This check is case-sensitive, so "small" is false for SMALL. fromString is the lenient form
     * and returns null when nothing matches.
     */
    public boolean equalsName(String labelSize)
    {
        return name.equals(labelSize);
    }

    public String getName()
    {
        return name;
    }

    private String name;

    private LabelSizeEnum(String name)
    {
        this.name = name;
    }
    public static LabelSizeEnum fromString(final String labelSize)
    {
        for(LabelSizeEnum item : LabelSizeEnum.values()) {
            if(item.name.equalsIgnoreCase(labelSize)){
                return item;
            }
        }
        return null;
    }

}
