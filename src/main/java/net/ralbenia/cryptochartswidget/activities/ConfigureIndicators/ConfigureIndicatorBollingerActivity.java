/*
 * Single-period editor for a Bollinger indicator: it supplies the title, shows an existing
 * indicator's period as text, and builds a new BollingerIndicator from the validated period using
 * the color from R.color.tool_sma.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigureIndicators;

import androidx.core.content.ContextCompat;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.settings.BollingerIndicator;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;

public class ConfigureIndicatorBollingerActivity extends ConfigureIndicatorPeriodActivity{

    @Override
    public String getToolTitle(){
        return getString(R.string.tool_bollinger);
    }

    @Override
    public String getValue(Indicator tool){
        return Integer.toString(((BollingerIndicator) tool).getPeriod());
    }

    @Override
    public Indicator validateTool(int period){
        return new BollingerIndicator(period, ContextCompat.getColor(this, R.color.tool_sma));
    }
}
