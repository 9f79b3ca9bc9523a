/*
 * Builds an alphabetical side index for a list of ExtendedListViewItems and turns touches on it
 * into list positions. updateItems sorts the caller's list in place, then initAlphabetAndSections
 * groups consecutive items by upper-cased first character, with digits collapsed to "#", into
 * mAlphabet entries and the mSections map, and flags each section's first item. updateList fills
 * the side LinearLayout with letter views sized to its current height and installs a touch
 * listener. Touches, and scrolls fed through the exposed GestureDetector, store coordinates in the
 * static fields, and displayListItem maps the Y coordinate to a section, places the floating
 * letter and reports the section's start position.
 */
package net.ralbenia.cryptochartswidget.views.extendedlistview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.utils.charts.MiscUtils;

public class ExtendedListViewAlphabetPickerAdapter {


    /**
     * The caller's list itself, sorted in place, so positions here match the positions passed to
     * the listener and to isItemFirstOfSection.
     */
    private List<ExtendedListView.ExtendedListViewItem> mItems;
    /**
     * Static, so the last touch coordinates are shared by every instance of this adapter.
     */
    private static float mSideIndexX;
    private static float mSideIndexY;
    /**
     * Number of sections, cached by updateList and used by displayListItem to split the index
     * height; it is 0 until updateList runs.
     */
    private int mIndexListSize;
    private int mSideIndexHeight;
    /**
     * Each entry is {section letter String, first position Integer, last position Integer}, in
     * sorted order.
     */
    private List<Object[]> mAlphabet;
    /**
     * Maps a section letter to the position of its first item; keys are the same strings stored in
     * mAlphabet entries.
     */
    private HashMap<String, Integer> mSections;
    private TextView mTvAlphabetIndex;
    private LinearLayout mSideIndex;
    private Context mContext;
    private GestureDetector mGestureDetector;
    private ExtendedListViewAlphabetPickerAdapter.OnCategorySelectedListener mOnCategorySelectedListener;

    public interface OnCategorySelectedListener {
        void onCategorySelected(int position);
    }

    public enum TextSize {
        SMALL,
        NORMAL
    }


    public ExtendedListViewAlphabetPickerAdapter(View view, List<ExtendedListView.ExtendedListViewItem> items, OnCategorySelectedListener onCategorySelectedListener, Context context) {
        this.mContext = context;
        this.mGestureDetector = new GestureDetector(mContext, new SideIndexGestureListener());
        this.mTvAlphabetIndex = view.findViewById(R.id.tvAlphabetIndex);
        this.mSideIndex = view.findViewById(R.id.llSideIndex);
        this.mOnCategorySelectedListener = onCategorySelectedListener;

        updateItems(items);
    }

    public void updateItems(List<ExtendedListView.ExtendedListViewItem> items) {

        mItems = items;

        // Sort items exactly how we want them to be displayed
        sortItems(items);

        // Create the section headers (and the truncated items index) for the items
        initAlphabetAndSections(items);

        // With zero or one section the index is hidden and updateList is not called.
        if (mAlphabet.size() > 1) {
            updateList();
            mSideIndex.setVisibility(View.VISIBLE);
        } else {
            mSideIndex.setVisibility(View.GONE);
        }
    }

    public boolean isItemFirstOfSection(int position) {
        return mItems.get(position).isFirstOfSection;
    }

    public GestureDetector getGestureDetector() {
        return mGestureDetector;
    }

    class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll distances are previous minus current position, so subtracting them moves the
            // stored coordinate along with the finger from where onTouch last set it.
            mSideIndexX = mSideIndexX - distanceX;
            mSideIndexY = mSideIndexY - distanceY;

            if (mSideIndexX >= 0 && mSideIndexY >= 0) {
                displayListItem();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


    /**
     * Index texts are lowercased before comparing, so a letter only matches when firstLetter is
     * passed in lowercase; '#' is unaffected.
     */
    public void highlightLetter(char firstLetter) {
        TextView textView;

        // Default to the reserved '#' section
        if (!Character.isLetter(firstLetter)) {
            firstLetter = '#';
        }

        for (int i = 0; i < mSideIndex.getChildCount(); i++) {
            textView = (TextView) mSideIndex.getChildAt(i);

            if (textView.getText().toString().toLowerCase().charAt(0) == firstLetter) {
                textView.setTextColor(
                        ContextCompat.getColor(mContext, R.color.colorAccent));
                textView.setTypeface(null, Typeface.BOLD);
            } else {
                textView.setTextColor(
                        ContextCompat.getColor(mContext, R.color.colorTextFaded));
                textView.setTypeface(null, Typeface.NORMAL);
            }
        }
    }


    /**
     * Sort our items into #, A, B, etc. order so they are always displayed correctly
     *
     * @param items items to sort
     */
    public void sortItems(List<ExtendedListView.ExtendedListViewItem> items) {
        // Case-insensitive order by title; titles starting with a digit sort before titles
        // starting with a letter, keeping the "#" items together.
        Collections.sort(items,
                new Comparator<ExtendedListView.ExtendedListViewItem>() {
                    @Override
                    public int compare(
                            ExtendedListView.ExtendedListViewItem item1,
                            ExtendedListView.ExtendedListViewItem item2) {
                        return item1.title.toLowerCase().compareTo(item2.title.toLowerCase());
                    }
                });
    }


    /**
     * Generate and saves the truncated lookup table with all available initial letters and their start and end positions
     * Fills the sections index
     *
     * @param items items
     */
    public void initAlphabetAndSections(List<ExtendedListView.ExtendedListViewItem> items) {
        mSections = new HashMap<>();
        mAlphabet = new ArrayList<>();

        String currentSection = null;
        int sectionStartPosition = 0;

        // Only its size is used: before the current item is added it equals that item's position,
        // so size minus one is the previous item's position.
        List<ExtendedListView.ExtendedListViewItem> listCopy = new ArrayList<>();

        Pattern p = Pattern.compile("[0-9]");

        boolean isFirstOfSection;

        Object[] alphabetItem;
        ExtendedListView.ExtendedListViewItem extendedListViewItem;
        ExtendedListView.ExtendedListViewItem extIndexer;
        String firstChar;
        Matcher m;
        int sectionEndPosition;

        Iterator<ExtendedListView.ExtendedListViewItem> iterator = items.iterator();
        while (iterator.hasNext()) {

            extendedListViewItem = iterator.next();

            // Titles must be non-empty, or substring throws. Characters that are neither digits
            // nor letters get a section of their own.
            firstChar = extendedListViewItem.title.substring(0, 1).toUpperCase(Locale.UK);

            m = p.matcher(firstChar);
            if (m.matches()) {
                firstChar = "#";
            }

            // if item is not the same letter as the previous item
            if (currentSection != null && !firstChar.equals(currentSection)) {
                // Example: "apple", "avocado", "banana". On reaching "banana" the copy holds 2
                // items, so {A, 0, 1} is stored, the next start becomes 2 and mSections maps B to
                // 2.
                sectionEndPosition = listCopy.size() - 1;
                alphabetItem = new Object[]{currentSection.toUpperCase(Locale.UK), sectionStartPosition, sectionEndPosition};
                mAlphabet.add(alphabetItem);
                sectionStartPosition = sectionEndPosition + 1;
            }

            //first item of a section
            if (!firstChar.equals(currentSection)) {
                mSections.put(firstChar, sectionStartPosition);
                isFirstOfSection = true;
            } else {
                isFirstOfSection = false;
            }

            extendedListViewItem.isFirstOfSection = isFirstOfSection;
            extIndexer = new ExtendedListView.ExtendedListViewItem("", "", isFirstOfSection, false);

            listCopy.add(extIndexer);
            currentSection = firstChar;
        }

        // Add the last section as well
        if (currentSection != null) {
            int finalSectionLastItemPosition = listCopy.size() - 1;
            alphabetItem = new Object[]{currentSection.toUpperCase(Locale.UK), sectionStartPosition, finalSectionLastItemPosition};
            mAlphabet.add(alphabetItem);
        }
    }


    public void updateList() {

        // Rebuilds the letters from scratch at 10sp, so any size set by updateTextSize is lost on
        // each call.
        mSideIndex.removeAllViews();

        mIndexListSize = mAlphabet.size();

        if (mIndexListSize < 1) {
            return;
        }

        // Determine number of letters to show, at most one per 20 pixels of height
        int maxNumber = (int) Math.floor(mSideIndex.getHeight() / 20);
        int indexListSize = mIndexListSize;

        // Example: 26 sections and a height of 60 px give maxNumber 3. Halving gives 13, 6, 3, and
        // delta is 26 / 3 = 8 in integer division, so letters 1, 9, 17 and 25 are shown.
        while (indexListSize > maxNumber) {
            indexListSize = indexListSize / 2;
        }

        double delta;

        if (indexListSize > 0) {
            delta = mIndexListSize / indexListSize;
        } else {
            delta = 1;
        }

        String letter;

        TextView tmpTV;

        // The counter is 1-based and truncated before indexing.
        for (double i = 1; i <= mIndexListSize; i = i + delta) {

            letter = ((mAlphabet.get(((int) i) - 1)[0]).toString());

            tmpTV = new TextView(mContext);
            tmpTV.setText(letter);
            tmpTV.setGravity(Gravity.CENTER);
            tmpTV.setTextSize(10f);
            tmpTV.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tmpTV.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));
            mSideIndex.addView(tmpTV);
        }

        mSideIndexHeight = mSideIndex.getHeight();

        // Every event, including ACTION_MOVE, stores raw coordinates and updates the selection.
        // Returning true consumes the DOWN so that the later MOVE and UP events arrive here.
        mSideIndex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // now you know coordinates of touch
                mSideIndexX = event.getX();
                mSideIndexY = event.getY();

                // and can display the proper item in the list
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTvAlphabetIndex.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTvAlphabetIndex.setVisibility(View.GONE);
                }

                displayListItem();

                return true;
            }
        });
    }


    public void displayListItem() {

        mSideIndexHeight = mSideIndex.getHeight();

        // compute index for the list
        double delta = (double) mSideIndexHeight / mIndexListSize;

        int current = (int) (mSideIndexY / delta);


        // make sure the current index is not out of the array bounds
        if (current >= 0 && current < mAlphabet.size()) {
            Object[] curItem = mAlphabet.get(current);

            //position in the list
            final int item = mSections.get(curItem[0]);

            // create a new layout param for textView
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    MiscUtils.convertDpToPixel(mContext, 40),
                    MiscUtils.convertDpToPixel(mContext, 40));

            lp.addRule(RelativeLayout.LEFT_OF, R.id.llSideIndex);

            // The cast applies to delta alone, so its fraction is dropped before multiplying: 20.8
            // becomes 20.
            int indexVerticalMargin = (int) delta * current;
            int textViewHeight = mTvAlphabetIndex.getHeight();

            // Keeps the floating letter's bottom edge inside the index height.
            if (indexVerticalMargin > mSideIndexHeight - textViewHeight) {
                indexVerticalMargin = mSideIndexHeight - textViewHeight;
            }

            lp.setMargins(0, indexVerticalMargin, MiscUtils.convertDpToPixel(mContext, 20), 0);

            // set the index letter
            mTvAlphabetIndex.setText((String) curItem[0]);
            mTvAlphabetIndex.setTextColor(ContextCompat.getColor(mContext, R.color.colorText));

            // set relative layout param
            mTvAlphabetIndex.setLayoutParams(lp);

            // Receives the position of the section's first item in mItems.
            this.mOnCategorySelectedListener.onCategorySelected(item);
        }
    }


    /**
     * Update the text size of the alphabet index
     *
     * @param newSize the new size to set
     */
    public void updateTextSize(TextSize newSize) {
        TextView textView;
        int textSize = 0;

        // Values are passed to TextView.setTextSize, which reads them as sp.
        switch (newSize) {
            case SMALL:
                textSize = 5;
                break;
            case NORMAL:
                textSize = 10;
                break;
        }

        // Only the letter views that already exist are resized.
        for (int i = 0; i < mSideIndex.getChildCount(); i++) {
            textView = (TextView) mSideIndex.getChildAt(i);
            textView.setTextSize(textSize);
        }
    }
}
