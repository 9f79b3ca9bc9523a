/*
 * A tile that shows a title and one text value, and carries the ConfigureExchangeBasedActivity
 * subclass picked by its tileType attribute. setAttributes reads title, key and that class,
 * setView inflates tile_pair and shows mValue, and setValue stores a new value and updates the
 * text view.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.activities.ConfigurePairs.ConfigureExchangeBasedActivity;

public class PairTile extends ValueTile {
    private TextView mTvValue;
    private Class<? extends ConfigureExchangeBasedActivity> mTargetActivityClass;

    public PairTile(Context context) {
        super(context);
    }

    public PairTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs, 0);
    }

    public PairTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs, defStyleAttr);
    }

    public PairTile(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void setView(Context context) {
        super.setViewDefaults(context, R.layout.tile_pair);

        mTvValue = findViewById(R.id.tvValue);
        mTvValue.setText(mValue);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Only the field changes; the title on screen is the one copied in setViewDefaults.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public void setValue(String value) {
        // mTvValue is looked up in setView, so this needs setView to have run first.
        this.mValue = value;
        mTvValue.setText(value);
    }

    /**
     * The activity class of the RadioTileTypes entry read in setAttributes.
     */
    public Class<? extends ConfigureExchangeBasedActivity> getTargetActivityClass() {
        return mTargetActivityClass;
    }

    @Override
    public void setAttributes(final Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PairTile, defStyleAttr, 0);

        try {
            // An attribute left out of the XML gives null for the title or key.
            mTitle = ta.getString(R.styleable.PairTile_android_title);
            mKey = ta.getString(R.styleable.PairTile_android_key);

            // The tileType attribute picks the RadioTileTypes entry, and COIN_LIST is used when the
            // attribute is absent.
            mTargetActivityClass = RadioTileTypes.valueOf(ta.getInt(R.styleable.PairTile_tileType,
                    RadioTileTypes.COIN_LIST.getValue())).getActivityClass();
        } finally {
            ta.recycle();
        }
    }
}
