/*
 * Base tile that reads a title from XML and inflates its layout. Each constructor that takes
 * attributes calls setAttributes and then setView, both of which can be overridden, so subclass
 * overrides run inside this constructor before any subclass constructor body. The one-argument
 * constructor calls only setView.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import net.ralbenia.cryptochartswidget.R;

public class TitleTile extends CryptoChartsTile {

    public TitleTile(Context context) {
        super(context);
        setView(context);
    }

    public TitleTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs, 0);
        setView(context);
    }

    public TitleTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs, defStyleAttr);
        setView(context);
    }

    public TitleTile(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAttributes(context, attrs, defStyleAttr);
        setView(context);
    }

    protected void setView(Context context) {
        // Subclasses override this to inflate their own layout instead of tile_button.
        super.setViewDefaults(context, R.layout.tile_button);
    }

    protected void setAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Styled attributes are resolved against the theme with defStyleAttr, and the TypedArray
        // is recycled in finally even when reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TitleTile,
                defStyleAttr, 0);

        try {
            mTitle = a.getString(R.styleable.TitleTile_android_title);
        } finally {
            a.recycle();
        }
    }

}
