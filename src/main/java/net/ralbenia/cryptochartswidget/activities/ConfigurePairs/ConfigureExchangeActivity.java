/*
 * List screen for picking an exchange: once data arrives, generateItems lists every key of the
 * exchange-pairs map in sorted order, shows the aggregate entry under its display title, and marks
 * the entry matching currentValue as selected.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigurePairs;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;
import net.ralbenia.cryptochartswidget.views.extendedlistview.ExtendedListView;

public class ConfigureExchangeActivity extends ConfigureExchangeBasedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.pref_exchange));
    }

    @Override
    public List<ExtendedListView.ExtendedListViewItem> generateItems(ExchangesDataVO data){
        Bundle bundle = getIntent().getExtras();
        String currentValue = bundle.getString("currentValue");

        List<String> values = new ArrayList<>(data.getExchangesPairs().keySet());
        // Sorting before titles is copied keeps the two lists aligned index by index.
        Collections.sort(values);

        List<String> titles = new ArrayList<>(values);
        // Only the title is replaced; the value returned on selection stays the raw string.
        // Example: if the raw value sorts to index 3, only titles[3] changes.
        int i = titles.indexOf(getString(R.string.currency_cccagg_value));
        if(i != -1){
            titles.set(i, getString(R.string.currency_cccagg_title));
        }

        List<ExtendedListView.ExtendedListViewItem> items = new ArrayList<>();
        for(int j = 0; j < values.size(); j++){
            items.add(new ExtendedListView.ExtendedListViewItem(titles.get(j), values.get(j), false, values.get(j).equals(currentValue)));
        }
        return items;
    }
}
