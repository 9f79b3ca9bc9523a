/*
 * A volume study named and typed VOLUME, marked not configurable, with no extra settings.
 */
package net.ralbenia.cryptochartswidget.model.settings;

import java.io.Serializable;

public class VolumeIndicator extends Indicator implements Serializable
{
    public VolumeIndicator()
    {
        super(IndicatorType.VOLUME.getName(), IndicatorType.VOLUME, false);
    }
}
