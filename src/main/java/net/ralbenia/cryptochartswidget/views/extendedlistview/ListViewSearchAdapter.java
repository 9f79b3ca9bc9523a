/*
 * Filters a fixed copy of items as the user types into an EditText. A TextWatcher records the text
 * before each edit and decides whether the new text only extends it. filterItems then searches
 * either the previous results or the full copy, and the listener receives the new filtered list.
 * Subclasses choose which strings of each item are matched.
 */
package net.ralbenia.cryptochartswidget.views.extendedlistview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public abstract class ListViewSearchAdapter {

    private EditText mEtSearch;
    private List<Object> mItems;
    private List<Object> mFilteredItems;
    private OnItemsFilteredListener mOnItemsFilteredListener;
    private String mLastSearch;


    /**
     * An item matches when any returned field contains the trimmed search text, ignoring case;
     * fields must be non-null.
     */
    abstract List<String> getSearchFields(Object item);


    public interface OnItemsFilteredListener {
        void onItemsFiltered(List<Object> items);
    }


    /**
     * Leaves all fields null and registers no text watcher.
     */
    public ListViewSearchAdapter() {
        // for subclasses

    }


    public ListViewSearchAdapter(EditText etSearch, List<Object> items, OnItemsFilteredListener onItemsFilteredListener) {
        mEtSearch = etSearch;
        mOnItemsFilteredListener = onItemsFilteredListener;

        // Copies the list, so later changes to the caller's list do not change the search source.
        mItems = new ArrayList<>(items);
        mFilteredItems = new ArrayList<>(items);
        mLastSearch = "";

        listenEditTextChanges();
    }


    protected void filterItems(String searchTerms, boolean isNarrowing) {
        searchTerms = searchTerms.toLowerCase().trim();

        // Text that extends the previous search can only match a subset of what that search
        // matched, so only the previous results are searched.
        List<Object> items = isNarrowing ? mFilteredItems : mItems;
        List<Object> filteredItems = new ArrayList<>();

        List<String> searchFields;
        String searchField;

        for (Object object : items) {
            searchFields = getSearchFields(object);

            for (int i = 0; i < searchFields.size(); i++) {
                searchField = searchFields.get(i);

                // An empty or whitespace-only search matches every item that has at least one
                // field.
                if (searchField.toLowerCase().contains(searchTerms)) {
                    filteredItems.add(object);
                    break;
                }
            }
        }

        mFilteredItems = filteredItems;
    }


    protected void listenEditTextChanges() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // keep track of the last search
                mLastSearch = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchTerms = s.toString();

                //Check if we are narrowing the search (whole string increases in length and current string begins with lastSearch string)
                boolean isNarrowing = (count - before) > 0 && searchTerms.startsWith(mLastSearch);

                //now filter the items
                filterItems(searchTerms, isNarrowing);

                //filter the list view
                mOnItemsFilteredListener.onItemsFiltered(mFilteredItems);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
