/*
 * Shows a row of radio buttons inside a horizontal scroll view and keeps one of them checked as
 * the tile's string value. Entry values, titles and sizes come from XML attributes in
 * setAttributes, which the TitleTile constructor runs before setView. setView then inflates the
 * layout and builds one radio per entry, tagging each radio with its value. A check made by the
 * user or by setValue goes through onCheckedChanged, which unchecks the other radios, stores the
 * tag in mValue and notifies the ValueTile listener. setAvailableEntriesValues enables only the
 * radios whose tags it lists and disables the rest.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;

public class RadioTile extends ValueTile implements RadioButton.OnCheckedChangeListener {
    /**
     * These fields have no initializers, so the values that setAttributes and setView write during
     * the superclass constructor survive; a field initializer would reset them after that
     * constructor returns.
     */
    private HorizontalScrollView mScrollView;
    private float mEntriesMinWidth;
    private float mEntriesVerticalSpacing;
    private float mEntriesHorizontalSpacing;
    /**
     * Built once by inflateRadios, in entry order, and null until setView has run; the loops in
     * onCheckedChanged, setAvailableEntriesValues and setValue all read it.
     */
    private List<RadioButton> mRadios;
    private CharSequence[] mEntriesValues;
    private CharSequence[] mEntriesTitles;
    private CharSequence[] mAvailableEntriesValues;

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * These setters only store the value, so radios already built by inflateRadios keep the
     * titles, tags and sizes they were given.
     */
    public void setEntriesValues(CharSequence[] mEntriesValues) {
        this.mEntriesValues = mEntriesValues;
    }

    public void setEntriesTitles(CharSequence[] mEntriesTitles) {
        this.mEntriesTitles = mEntriesTitles;
    }

    public void setEntriesMinWidth(float mEntriesMinWidth) {
        this.mEntriesMinWidth = mEntriesMinWidth;
    }

    public void setEntriesVerticalSpacing(float mEntriesVerticalSpacing) {
        this.mEntriesVerticalSpacing = mEntriesVerticalSpacing;
    }

    public void setmEntriesHorizontalSpacing(float mEntriesHorizontalSpacing) {
        this.mEntriesHorizontalSpacing = mEntriesHorizontalSpacing;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Unchecking another radio calls this listener again with isChecked false. That nested
        // call leaves mValue as it is and dispatches nothing. setChecked(false) on a radio that is
        // already unchecked does not call back.
        for (RadioButton radio : mRadios) {
            // Radios are told apart by the ids that inflateRadios assigned from
            // View.generateViewId.
            if(isChecked && buttonView.getId() != radio.getId()){
                radio.setChecked(false);
            }
        }

        // Only the checked radio's tag becomes the value and is dispatched.
        if(isChecked) {
            // The tag is always the String that inflateRadios made from the entry value.
            mValue = (String)buttonView.getTag();

            dispatchValueChangeEvent();
        }
    }

    public RadioTile(Context context) {
        super(context);
    }

    public RadioTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs, 0);
    }

    public RadioTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs, defStyleAttr);
    }

    public RadioTile(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void setView(Context context) {
        // The layout must provide svItems and llEntries, which are looked up here and in
        // inflateRadios.
        super.setViewDefaults(context, R.layout.tile_radio);
        mScrollView = findViewById(R.id.svItems);
        inflateRadios();
    }

    public void setAvailableEntriesValues(CharSequence[] availableEntriesValues) {
        this.mAvailableEntriesValues = availableEntriesValues;
        List<CharSequence> availableValues = Arrays.asList(availableEntriesValues);
        for (RadioButton radio : mRadios) {
            // A radio stays enabled only when its tag equals one of the given entries, and every
            // other radio is disabled.
            radio.setEnabled(availableValues.indexOf(radio.getTag()) != -1);
        }
    }

    public void setValue(String value){
        super.setValue(value);

        // Each setChecked that changes a radio's state reaches onCheckedChanged, so checking the
        // matching radio dispatches a value-change event. A value that matches no tag leaves every
        // radio unchecked, the value as given, and skips the scroll.
        RadioButton checkedRadioView = null;
        for (RadioButton radio : mRadios) {
            // A null value matches no tag, because String.equals returns false for null. If the
            // matching radio is already checked, setChecked(true) changes nothing and no event is
            // dispatched.
            boolean checked = radio.getTag().equals(value);
            radio.setChecked(checked);

            if(checked){
                checkedRadioView = radio;
            }
        }

        if(checkedRadioView != null){
            final RadioButton mCheckedRadioView = checkedRadioView;

            /*
             * Behavior of HorizontalScrollView is kind of weird
             * I had to use post to make scroll work
             */
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Compares right edges: with the radio's right at 900 and the scroll view's
                    // right at 700, startX is 200 and the view scrolls to its left plus 200. A
                    // radio that already ends inside the scroll view's right edge causes no
                    // scroll.
                    if(mCheckedRadioView.getRight() > mScrollView.getRight()){
                        int startX = mCheckedRadioView.getRight() - mScrollView.getRight();
                        mScrollView.scrollTo(mScrollView.getLeft() + startX, 0);
                    }
                }
            });
        }
    }

    private void inflateRadios(){
        LinearLayout llEntries = findViewById(R.id.llEntries);

        List<RadioButton> buttons = new ArrayList<>();

        // Titles are read with the same index, so mEntriesTitles must have at least as many items
        // as mEntriesValues.
        for(int i=0; i<mEntriesValues.length; i++){
            RadioButton rButton = (RadioButton)mInflater.inflate(R.layout.view_radio_button, null, false);
            rButton.setId(View.generateViewId());
            rButton.setText(mEntriesTitles[i]);
            // The value is stored as a String so that the equals in setValue and the cast in
            // onCheckedChanged work on it.
            rButton.setTag(mEntriesValues[i].toString());
            rButton.setOnCheckedChangeListener(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Horizontal spacing becomes a right margin after each radio, and the float pixel
            // sizes are truncated to int both here and for the minimum width.
            params.setMargins(0, 0, (int)mEntriesHorizontalSpacing, 0);

            rButton.setLayoutParams(params);
            rButton.setMinimumWidth((int)mEntriesMinWidth);

            buttons.add(rButton);

            llEntries.addView(rButton);
        }

        mRadios = buttons;
    }

    @Override
    protected void setAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // In XML construction this runs twice: first from the TitleTile constructor, then from this
        // class's constructor. inflateRadios only sees the first run's values.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RadioTile,
                defStyleAttr, 0);

        try {
            setTitle(a.getString(R.styleable.RadioTile_title));
            mKey = a.getString(R.styleable.RadioTile_android_key);

            setEntriesValues(a.getTextArray(R.styleable.RadioTile_entriesValues));
            setEntriesTitles(a.getTextArray(R.styleable.RadioTile_entriesTitles));
            // getDimension returns pixels, and when the attribute is absent the matching default
            // dimension resource is used.
            setEntriesMinWidth(a.getDimension(R.styleable.RadioTile_entriesMinWidth, getResources().getDimension(R.dimen.radio_width_default)));
            setmEntriesHorizontalSpacing(a.getDimension(R.styleable.RadioTile_entriesHorizontalSpacing, getResources().getDimension(R.dimen.radio_horizontal_spacing_default)));
            setEntriesVerticalSpacing(a.getDimension(R.styleable.RadioTile_entriesVerticalSpacing,getResources().getDimension(R.dimen.radio_vertical_spacing_default)));
        } finally {
            a.recycle();
        }
    }
}
