/*
 * Single-period editor for a moving-average indicator that fills the three hooks of
 * ConfigureIndicatorPeriodActivity, taking its title from IndicatorType.MA, showing an existing
 * indicator's period, and turning the validated period into an MAIndicator colored with
 * R.color.tool_sma.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigureIndicators;

import androidx.core.content.ContextCompat;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.model.settings.IndicatorType;
import net.ralbenia.cryptochartswidget.model.settings.MAIndicator;

public class ConfigureIndicatorMAActivity extends ConfigureIndicatorPeriodActivity{

    @Override
    public String getToolTitle(){
        return IndicatorType.MA.getName();
    }

    @Override
    public String getValue(Indicator tool){
        return Integer.toString(((MAIndicator) tool).getPeriod());
    }

    @Override
    public Indicator validateTool(int period){
        return new MAIndicator(period, ContextCompat.getColor(this, R.color.tool_sma));
    }
}
