/*
 * Base for chart studies: holds a display name, an IndicatorType and a configurable flag, all
 * freely settable. Subclasses pass these three through the three-argument constructor. The
 * no-argument constructor leaves name and type null and configurable false.
 */
package net.ralbenia.cryptochartswidget.model.settings;

import java.io.Serializable;

public abstract class Indicator implements Serializable
{
    public void setConfigurable(boolean configurable)
    {
        isConfigurable = configurable;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setType(IndicatorType type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public IndicatorType getType()
    {
        return type;
    }

    public boolean isConfigurable()
    {
        return isConfigurable;
    }

    protected String name;

    protected IndicatorType type;

    protected boolean isConfigurable;

    public Indicator()
    {
        //Default constructor
    }

    /**
     * Stores the values as given. The name is never checked against the type.
     */
    public Indicator(final String name,
                     final IndicatorType type,
                     final boolean isConfigurable)
    {
        this.name = name;
        this.type = type;
        this.isConfigurable = isConfigurable;
    }
}
