package net.ralbenia.cryptochartswidget.activities.ConfigureWidget;

import java.util.Arrays;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.views.tiles.CryptoChartsTile;

/**
 * Extended variant of the configure screen. It offers every compact tile plus chart type, placed
 * after quote currency, and tools, placed after opacity.
 */
public class ConfigureExtendedWidgetActivity extends ConfigureWidgetActivity {

    @Override
    protected List<CryptoChartsTile> getTiles() {
        // Arrays.asList gives a fixed-size list, so tiles cannot be added to or removed from it.
        // Each id must be in this activity's current layout, or findViewById yields null.
        return Arrays.asList(
                (CryptoChartsTile) findViewById(R.id.tileExchange),
                (CryptoChartsTile) findViewById(R.id.tileBaseCurrency),
                (CryptoChartsTile) findViewById(R.id.tileQuoteCurrency),
                (CryptoChartsTile) findViewById(R.id.tileChartType),
                (CryptoChartsTile) findViewById(R.id.tileZoom),
                (CryptoChartsTile) findViewById(R.id.tilePeriod),
                (CryptoChartsTile) findViewById(R.id.tileTimeFormat),
                (CryptoChartsTile) findViewById(R.id.tileLabelsSize),
                (CryptoChartsTile) findViewById(R.id.tileDarktMode),
                (CryptoChartsTile) findViewById(R.id.tileOpacity),
                (CryptoChartsTile) findViewById(R.id.tileTools),
                (CryptoChartsTile) findViewById(R.id.tileRate),
                (CryptoChartsTile) findViewById(R.id.tileContact),
                (CryptoChartsTile) findViewById(R.id.tileShare),
                (CryptoChartsTile) findViewById(R.id.tileAbout),
                (CryptoChartsTile) findViewById(R.id.tileUpdateInterval)
        );
    }

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.EXTENDED;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_configure_extended_widget;
    }
}
