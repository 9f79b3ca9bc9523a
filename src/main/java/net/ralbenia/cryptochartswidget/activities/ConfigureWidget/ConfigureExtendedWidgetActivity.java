/*
 * Configures a widget of type EXTENDED by overriding three ConfigureWidgetActivity methods, which
 * supply its layout resource, its widget type and the tile views taken from that layout.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigureWidget;

import java.util.Arrays;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.views.tiles.CryptoChartsTile;

public class ConfigureExtendedWidgetActivity extends ConfigureWidgetActivity {

    /**
     * Returns sixteen tiles: the compact list plus tileChartType after the quote currency and
     * tileTools after opacity. Lookups search the current content view, so it must already be set,
     * and the Arrays.asList result cannot grow or shrink.
     */
    @Override
    protected List<CryptoChartsTile> getTiles() {
        return Arrays.asList(
                findViewById(R.id.tileExchange),
                findViewById(R.id.tileBaseCurrency),
                findViewById(R.id.tileQuoteCurrency),
                findViewById(R.id.tileChartType),
                findViewById(R.id.tileZoom),
                findViewById(R.id.tilePeriod),
                findViewById(R.id.tileTimeFormat),
                findViewById(R.id.tileLabelsSize),
                findViewById(R.id.tileDarktMode),
                findViewById(R.id.tileOpacity),
                findViewById(R.id.tileTools),
                findViewById(R.id.tileRate),
                findViewById(R.id.tileContact),
                findViewById(R.id.tileShare),
                findViewById(R.id.tileAbout),
                findViewById(R.id.tileUpdateInterval)
        );
    }

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.EXTENDED;
    }

    /**
     * Must name a layout that holds all sixteen tile ids read in getTiles.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_configure_extended_widget;
    }
}
