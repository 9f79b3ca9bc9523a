/*
 * List screen for picking a base or quote currency. The title depends on which tile launched it,
 * passed in as viewCallerId. generateItems, called by the base class once exchange data arrives,
 * builds entries from the exchange and optional currency filters in the intent extras and marks
 * the entry equal to currentValue as selected.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigurePairs;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;
import net.ralbenia.cryptochartswidget.utils.configuration.ExchangeUtils;
import net.ralbenia.cryptochartswidget.views.extendedlistview.ExtendedListView;

public class ConfigureCoinActivity extends ConfigureExchangeBasedActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "";
        if(mViewCallId == R.id.tileBaseCurrency){
            title = getString(R.string.pref_base_currency);
        }
        else if(mViewCallId == R.id.tileQuoteCurrency){
            title = getString(R.string.pref_quote_currency);
        }
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    @Override
    public List<ExtendedListView.ExtendedListViewItem> generateItems(ExchangesDataVO data){
        Bundle bundle = getIntent().getExtras();
        String currentValue = bundle.getString("currentValue");
        String currentExchange = bundle.getString("exchangeFilter");
        String currentFilteredCurrency = bundle.getString("currencyFilter");

        List<String> values;
        List<String> titles;
        // With a currencyFilter, both lists come from the ToCoin helpers keyed by the exchange and
        // that currency; without one, they come from the FromCoin helpers keyed by the exchange
        // only.
        if(currentFilteredCurrency != null){
            values = ExchangeUtils.getToCoinListValuesFromExchangeAndFrom(currentExchange, currentFilteredCurrency, data.getExchangesPairs());
            titles = ExchangeUtils.getToCoinListTitleFromExchangeAndFrom(currentExchange, currentFilteredCurrency, data.getExchangesPairs(), data.getCoinList());
        }
        else{
            titles = ExchangeUtils.getFromCoinListTitlesFromExchange(currentExchange, data.getExchangesPairs(), data.getCoinList());
            values = ExchangeUtils.getFromCoinListValuesFromExchange(currentExchange, data.getExchangesPairs());
        }

        List<ExtendedListView.ExtendedListViewItem> items = new ArrayList<>();
        // Titles and values are read by the same index, so titles must be at least as long as
        // values and in the same order.
        for(int i = 0; i < values.size(); i++){
            items.add(new ExtendedListView.ExtendedListViewItem(titles.get(i), values.get(i), false, values.get(i).equals(currentValue)));
        }
        return items;
    }
}
