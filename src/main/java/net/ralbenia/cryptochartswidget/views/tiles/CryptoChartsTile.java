/*
 * Base for the settings tiles. Its constructors only pass through to LinearLayout, and a subclass
 * calls setViewDefaults to inflate its own layout into the tile and show mTitle in a tvTitle view
 * when that layout has one.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralbenia.cryptochartswidget.R;

public abstract class CryptoChartsTile extends LinearLayout {

    protected LayoutInflater mInflater;
    protected String mTitle;

    public CryptoChartsTile(Context context) {
        super(context);
    }

    public CryptoChartsTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CryptoChartsTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CryptoChartsTile(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * mTitle must already be set when this runs; the title text is copied only here, so a later
     * change to mTitle is not shown.
     */
    protected void setViewDefaults(Context context, int layoutResId) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(layoutResId, this, true);

        TextView tvTitle = findViewById(R.id.tvTitle);

        if (tvTitle != null) {
            tvTitle.setText(mTitle);
        }
    }
}
