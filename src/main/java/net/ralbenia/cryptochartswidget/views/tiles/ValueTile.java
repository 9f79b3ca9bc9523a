/*
 * Adds a key, a string value and a single change listener to a titled tile. Subclasses write
 * mValue and call dispatchValueChangeEvent to report the key with its current value, while
 * setValue here only stores the value.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ValueTile extends TitleTile {

    public ValueTile(Context context) {
        super(context);
    }

    public ValueTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValueTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ValueTile(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * No initializers here: subclasses set mKey in setAttributes during the TitleTile constructor,
     * and a field initializer would overwrite it once that constructor returned.
     */
    protected String mKey;
    protected String mValue;
    protected OnValueChangedListener mOnValueChangedListener;

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mOnValueChangedListener = listener;
    }

    public String getKey() {
        return mKey;
    }

    public void setValue(String value){
        mValue = value;
    }

    @Override
    protected void setViewDefaults(Context context, int viewLayout) {
        super.setViewDefaults(context, viewLayout);
    }

    protected void dispatchValueChangeEvent() {
        // With no listener set, events are dropped.
        if (mOnValueChangedListener != null) {
            mOnValueChangedListener.onValueChanged(mKey, mValue);
        }
    }

    public interface OnValueChangedListener {
        void onValueChanged(String key, String value);
    }
}
