/*
 * A composite view that inflates a layout holding a list, a search field and a side alphabet
 * index, and shows items as radio rows with one selection. setItems builds the alphabet adapter
 * when the picker is enabled, then the list adapter, then the search adapter when search is
 * enabled. The search adapter reports results back through onItemsFiltered, which replaces
 * mFilteredItems and pushes them to the list and alphabet adapters. A click marks one filtered
 * item as selected and notifies the listener, and scrolling highlights the first visible item's
 * letter in the picker. The feature flags come from constructor arguments or XML attributes and
 * must be set before setItems for setItems to use them.
 */
package net.ralbenia.cryptochartswidget.views.extendedlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;

public class ExtendedListView extends RelativeLayout implements AdapterView.OnItemClickListener,
        ExtendedListViewAlphabetPickerAdapter.OnCategorySelectedListener,
        ListViewSearchAdapter.OnItemsFilteredListener, ListView.OnScrollListener {

    /**
     * Null while the picker is disabled or items are not yet set. Every use checks it for null
     * before calling it.
     */
    private ExtendedListViewAlphabetPickerAdapter mAlphabetAdapter;

    private OnItemSelectedListener mOnItemSelectedListener;

    private LayoutInflater mInflater;

    private List<ExtendedListViewItem> mItems;

    /**
     * Holds the rows currently shown and starts as a copy of mItems. The copy shares the same item
     * objects, so selection flags set through this list are also seen in mItems.
     */
    private List<ExtendedListViewItem> mFilteredItems;

    private ListView mListView;
    private ExtendedListViewAdapter mListAdapter;
    private ListViewSearchAdapter mSearchAdapter;

    private boolean mAlphabetPickerEnabled;
    private boolean mSearchEnabled;
    private Context mContext;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //si hay AlphabetPicker
        if(mAlphabetAdapter != null && firstVisibleItem < mListAdapter.getCount()) {
            ExtendedListViewItem item = mListAdapter.getItem(firstVisibleItem);

            char character = item.title.toLowerCase().charAt(0);
            mAlphabetAdapter.highlightLetter(character);

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public static final class ExtendedListViewItem {
        public String title;
        public String value;
        public boolean isFirstOfSection;
        public boolean isSelected;

        public ExtendedListViewItem(String title, String value, boolean isFirstOfSection, boolean isSelected) {
            this.title = title;
            this.value = value;
            this.isFirstOfSection = isFirstOfSection;
            this.isSelected = isSelected;
        }


    }

    public interface OnItemSelectedListener {
        public void OnItemSelected(ExtendedListViewItem item);
    }

    /**
     * Programmatic constructor. The other constructors leave both flags false unless XML
     * attributes set them.
     */
    public ExtendedListView(Context context, boolean alphabetPickerEnabled, boolean searchEnabled) {
        super(context);
        mContext = context;
        mAlphabetPickerEnabled = alphabetPickerEnabled;
        mSearchEnabled = searchEnabled;
        setView(context);
    }

    public ExtendedListView(Context context) {
        super(context);
        mContext = context;
        setView(context);
    }



    public ExtendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        setAttributes(context, attrs, 0);
        setView(context);
    }

    public ExtendedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setAttributes(context, attrs, defStyleAttr);
        setView(context);
    }

    public ExtendedListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setAttributes( context, attrs, defStyleAttr);
        setView(context);
    }

    /**
     * Reads the two feature flags from XML, each defaulting to false. The finally block recycles
     * the TypedArray even if a read throws.
     */
    public void setAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributeArray  = context.getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.ExtendedListView,
                        defStyleAttr, 0);

        try {
            mAlphabetPickerEnabled = attributeArray.getBoolean(R.styleable.ExtendedListView_alphabetPickerEnabled, false);
            mSearchEnabled = attributeArray.getBoolean(R.styleable.ExtendedListView_searchEnabled, false);


        } finally {
            attributeArray.recycle();
        }

    }

    /**
     * Before setItems, enabling only sets the flag so that setItems builds the adapter. After
     * items are set, it builds a search adapter over a copy of the full list. Disabling hides the
     * field and drops the adapter.
     */
    public void enableSearch(boolean searchEnabled) {

        if(searchEnabled) {

            if(mItems != null) {
                EditText etSearch = findViewById(R.id.etSearch);
                mSearchAdapter = new ExtendedListViewSearchAdapter(etSearch, new ArrayList<>(mItems), this);
            }

            mSearchEnabled = true;
        } else {
            findViewById(R.id.etSearch).setVisibility(View.GONE);
            mSearchAdapter = null;
            mSearchEnabled = false;
        }

    }

    /**
     * After items are set, enabling builds a picker over mItems and passes it to the list adapter,
     * which turns on the row indent and section letters. Before items are set, it only sets the
     * flag.
     */
    public void enableAlphabetPicker(boolean alphabetPickerEnabled) {
        if(alphabetPickerEnabled) {
            if (mItems != null) {
                mAlphabetAdapter = new ExtendedListViewAlphabetPickerAdapter(this, mItems, this, mContext);
                mListAdapter.updateItems(mItems, mAlphabetAdapter);
            }
            mAlphabetPickerEnabled = true;

        } else {
            mAlphabetAdapter = null;
            mAlphabetPickerEnabled = false;
            findViewById(R.id.llSideIndex).setVisibility(View.GONE);

        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    /**
     * Every constructor calls this before anything uses mListView. Inflating with attachToRoot
     * true adds the layout as a child of this view.
     */
    public void setView(Context context){
        final ListView listView;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            //On ajoute le layout
            mInflater.inflate(R.layout.extended_listview, this, true);

            listView = findViewById(android.R.id.list);
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);

            mListView = listView;

    }

    /**
     * Order matters here. The picker is built before the list adapter so the rows get it, and
     * setAdapter runs before getSelectedIdx because that method reads the list's adapter. The list
     * then scrolls to the selected item.
     */
    public void setItems(List<ExtendedListViewItem> items) {
        this.mItems = items;
        this.mFilteredItems = new ArrayList<>(mItems);

        if(mAlphabetPickerEnabled) {
            mAlphabetAdapter = new ExtendedListViewAlphabetPickerAdapter(this, mItems, this, mContext);
        } else {
            findViewById(R.id.llSideIndex).setVisibility(View.GONE);
        }

        mListAdapter = new ExtendedListViewAdapter(this.getContext());
        mListAdapter.updateItems(mItems, mAlphabetAdapter);
        mListView.setAdapter(mListAdapter);
        mListView.setSelection(getSelectedIdx());

        if(mSearchEnabled) {
            EditText etSearch = findViewById(R.id.etSearch);
            mSearchAdapter = new ExtendedListViewSearchAdapter(etSearch, new ArrayList<>(items), this);
        } else {
            findViewById(R.id.etSearch).setVisibility(View.GONE);
        }
    }

    /**
     * Returns the position of the first item flagged as selected in the list's current adapter, or
     * 0 if no item is flagged or items are not set.
     */
    public int getSelectedIdx() {
        ListAdapter adapter = mListView.getAdapter();

        if(mFilteredItems != null) {
            for(int i = 0; i < adapter.getCount(); i++) {
                if(((ExtendedListViewItem)adapter.getItem(i)).isSelected) {
                    return i;
                }
            }
        }

        return 0;

    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemsFiltered(List<Object> filteredItems) {
        // The search adapter reports a List of Object, so a double cast views it as a list of
        // items, and a copy is kept. The selection resets to the top because the positions have
        // changed.
        mFilteredItems = new ArrayList<>((List<ExtendedListViewItem>) (List<?>) filteredItems);

        updateAdapters();

        mListView.setSelection(0);
    }

    /**
     * Requires setItems to have run first, because mListAdapter is created there. The picker is
     * updated only while it exists and is enabled.
     */
    public void updateAdapters() {
        if(mAlphabetAdapter != null && mAlphabetPickerEnabled) {
            mAlphabetAdapter.updateItems(mFilteredItems);
        }

        mListAdapter.updateItems(mFilteredItems);
    }

    @Override
    public void onCategorySelected(int idx) {
        mListView.setSelection(idx);
    }

    /**
     * While the picker is active, touches on this layout go to its gesture detector. Otherwise the
     * method returns false and the event is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(mAlphabetAdapter != null && mAlphabetPickerEnabled) {
            return mAlphabetAdapter.getGestureDetector().onTouchEvent(ev);
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < mFilteredItems.size(); i++) {
            mFilteredItems.get(i).isSelected = i == position ? true : false;
        }

        updateAdapters();

        if(mOnItemSelectedListener != null) {
            mOnItemSelectedListener.OnItemSelected(mListAdapter.getItem(position));
        }
    }

    /**
     * Does nothing while there is no picker.
     */
    public void updatePickerSize(ExtendedListViewAlphabetPickerAdapter.TextSize size) {
        if (mAlphabetAdapter != null) {
            mAlphabetAdapter.updateTextSize(size);
        }
    }
}
