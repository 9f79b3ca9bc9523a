/*
 * Provides ListViewSearchAdapter with the strings to match for each item: its title and its value.
 */
package net.ralbenia.cryptochartswidget.views.extendedlistview;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class ExtendedListViewSearchAdapter extends ListViewSearchAdapter {

    public ExtendedListViewSearchAdapter(EditText etSearch, List<Object> extendedListViewItems, ListViewSearchAdapter.OnItemsFilteredListener onItemsFilteredListener) {
        super(etSearch, extendedListViewItems, onItemsFilteredListener);
    }

    @Override
    List<String> getSearchFields(Object item) {
        // Every item handed to this adapter must be an ExtendedListViewItem, or the cast throws.
        ExtendedListView.ExtendedListViewItem extendedListViewItem = (ExtendedListView.ExtendedListViewItem) item;

        List<String> searchFields = new ArrayList<>();
        searchFields.add(extendedListViewItem.title);
        searchFields.add(extendedListViewItem.value);

        return searchFields;
    }
}
