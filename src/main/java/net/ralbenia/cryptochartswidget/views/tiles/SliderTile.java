/*
 * Holds an integer value, shown with a percent sign, that the user edits with a SeekBar whose
 * progress snaps down to multiples of a step. setAttributes reads the key, title, max and step,
 * using integer resources as defaults, before setView sizes the SeekBar with mMax and registers
 * this tile as its listener. Each progress change, whether from the user or from setValue, is
 * rounded, displayed and dispatched as the tile's value.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import net.ralbenia.cryptochartswidget.R;

public class SliderTile extends ValueTile implements SeekBar.OnSeekBarChangeListener {
    private SeekBar mSeekbar;
    private TextView mSeekbarValue;
    private int mStep;
    private int mMax;

    public SliderTile(Context context) {
        super(context);
    }

    public SliderTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs, 0);
    }

    public SliderTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs, defStyleAttr);
    }

    public SliderTile(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void setView(Context context) {
        super.setViewDefaults(context, R.layout.tile_slider);
        mSeekbar = findViewById(R.id.sbOpacity);
        // mMax is already set because the TitleTile constructor calls setAttributes before
        // setView; a later setMax call does not reach the SeekBar.
        mSeekbar.setMax(mMax);
        mSeekbar.setOnSeekBarChangeListener(this);
        mSeekbarValue = findViewById(R.id.tvSeekbarValue);
    }

    public void setValue(String value){
        mValue = value;
        mSeekbarValue.setText(mValue + "%");
        // parseInt throws NumberFormatException for text that is not an integer. If the new
        // progress differs from the current one, the listener runs and replaces the text and the
        // value with the rounded number.
        mSeekbar.setProgress(Integer.parseInt(value));
    }

    public int getStep(){
        return mStep;
    }

    public void setStep(int step){
        mStep = step;
    }

    public int getMax(){
        return mMax;
    }

    public void setMax(int max){
        mMax = max;
    }

    @Override
    public void setAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SliderTile,
                defStyleAttr, 0);

        try {
            mKey = a.getString(R.styleable.SliderTile_android_key);
            mTitle = a.getString(R.styleable.SliderTile_android_title);
            setMax(a.getInt(R.styleable.SliderTile_max, context.getResources().getInteger(R.integer.pref_opacity_max)));
            setStep(a.getInt(R.styleable.SliderTile_step, context.getResources().getInteger(R.integer.pref_opacity_step)));
        } finally {
            a.recycle();
        }
    }

    public int roundProgress(int progress){
        // Integer division rounds down: with step 5, progress 37 gives 7 * 5 = 35.
        return (progress / mStep) * mStep;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int roundedProgress = roundProgress(progress);

        // When rounding changes the progress, this setProgress re-enters the listener with the
        // rounded number, which rounds to itself, so the recursion stops after one nested call.
        mSeekbar.setProgress(roundedProgress);
        mSeekbarValue.setText(Integer.toString(roundedProgress) + "%");
        mValue = Integer.toString(roundedProgress);
        dispatchValueChangeEvent();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
