/*
 * Shows an on/off switch whose checked state is the tile's value, kept as the text "true" or
 * "false". setView wires the switch to this tile, setValue pushes a stored value onto it, and
 * every state change rewrites mValue and notifies the ValueTile listener.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import net.ralbenia.cryptochartswidget.R;

public class SwitchTile extends ValueTile implements CompoundButton.OnCheckedChangeListener {

    private Switch mSwitch;

    public SwitchTile(Context context) {
        super(context);
    }

    public SwitchTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs, 0);
    }

    public SwitchTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs, defStyleAttr);
    }

    public SwitchTile(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void setView(Context context) {
        super.setViewDefaults(context, R.layout.tile_switch);
        mSwitch = findViewById(R.id.btnSwitch);
        mSwitch.setOnCheckedChangeListener(this);
    }

    public void setValue(String value){
        super.setValue(value);
        // parseBoolean returns true only for "true" in any letter case, so null or any other text
        // unchecks the switch. The listener fires only when the state changes: setValue("TRUE") on
        // an unchecked switch dispatches "true", while on a checked switch it leaves mValue as
        // "TRUE" with no dispatch.
        mSwitch.setChecked(Boolean.parseBoolean(mValue));
    }

    @Override
    public void setAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SwitchTile,
                defStyleAttr, 0);

        try {
            mTitle = a.getString(R.styleable.SwitchTile_android_title);
            mKey = a.getString(R.styleable.SwitchTile_android_key);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mValue = Boolean.toString(isChecked);

        dispatchValueChangeEvent();
    }

}
