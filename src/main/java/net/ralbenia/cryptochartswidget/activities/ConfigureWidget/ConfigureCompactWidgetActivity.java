/*
 * Configures a widget of type COMPACT by overriding three ConfigureWidgetActivity methods, which
 * supply its layout resource, its widget type and the tile views taken from that layout.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigureWidget;

import java.util.Arrays;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.views.tiles.CryptoChartsTile;

/**
 * Overrides only the three methods below, unlike ConfigureExtendedWidgetActivity; its tile list
 * omits the chart-type and tools tiles.
 */
public class ConfigureCompactWidgetActivity extends ConfigureWidgetActivity {

    /**
     * Searches the current content view, so results are valid only once the layout is set; the
     * list keeps the order written here, and Arrays.asList makes it fixed in size, so add or
     * remove throws UnsupportedOperationException.
     */
    @Override
    protected List<CryptoChartsTile> getTiles() {
        // findViewById returns null for an id absent from the current layout, and a view that is
        // not a CryptoChartsTile throws a ClassCastException.
        return Arrays.asList(
                findViewById(R.id.tileExchange),
                findViewById(R.id.tileBaseCurrency),
                findViewById(R.id.tileQuoteCurrency),
                findViewById(R.id.tileZoom),
                findViewById(R.id.tilePeriod),
                findViewById(R.id.tileTimeFormat),
                findViewById(R.id.tileLabelsSize),
                findViewById(R.id.tileDarktMode),
                findViewById(R.id.tileOpacity),
                findViewById(R.id.tileRate),
                findViewById(R.id.tileContact),
                findViewById(R.id.tileShare),
                findViewById(R.id.tileAbout),
                findViewById(R.id.tileUpdateInterval)
        );
    }

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.COMPACT;
    }

    /**
     * Must name a layout that holds each of the fourteen tile ids read in getTiles.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_configure_compact_widget;
    }
}
