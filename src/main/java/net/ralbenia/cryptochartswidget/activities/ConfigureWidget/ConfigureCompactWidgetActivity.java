package net.ralbenia.cryptochartswidget.activities.ConfigureWidget;

import java.util.Arrays;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.widget.WidgetType;
import net.ralbenia.cryptochartswidget.views.tiles.CryptoChartsTile;

/**
 * Compact variant of the configure screen. Its tiles match the extended one's, except that the
 * chart type and tools tiles are left out.
 */
public class ConfigureCompactWidgetActivity extends ConfigureWidgetActivity {

    @Override
    protected List<CryptoChartsTile> getTiles() {
        // findViewById returns null for an id absent from the current layout, and the cast throws
        // if a view is not a CryptoChartsTile.
        return Arrays.asList(
                (CryptoChartsTile) findViewById(R.id.tileExchange),
                (CryptoChartsTile) findViewById(R.id.tileBaseCurrency),
                (CryptoChartsTile) findViewById(R.id.tileQuoteCurrency),
                (CryptoChartsTile) findViewById(R.id.tileZoom),
                (CryptoChartsTile) findViewById(R.id.tilePeriod),
                (CryptoChartsTile) findViewById(R.id.tileTimeFormat),
                (CryptoChartsTile) findViewById(R.id.tileLabelsSize),
                (CryptoChartsTile) findViewById(R.id.tileDarktMode),
                (CryptoChartsTile) findViewById(R.id.tileOpacity),
                (CryptoChartsTile) findViewById(R.id.tileRate),
                (CryptoChartsTile) findViewById(R.id.tileContact),
                (CryptoChartsTile) findViewById(R.id.tileShare),
                (CryptoChartsTile) findViewById(R.id.tileAbout),
                (CryptoChartsTile) findViewById(R.id.tileUpdateInterval)
        );
    }

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.COMPACT;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_configure_compact_widget;
    }
}
