/*
 * Wraps an EditText with a hint label above it and an error line below. Each constructor first
 * reads hint, input type and text from the XML attributes and only then inflates, because setView
 * applies those fields to the inflated views. The label is shown only while the field holds text,
 * so the hint appears inside the empty field and moves above it once typing starts.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralbenia.cryptochartswidget.R;

public class HintEditText extends LinearLayout implements TextWatcher {
    protected EditText mEditText;
    protected TextView mTvHint;
    protected String mHint;
    protected String mText;
    protected TextView mTvError;
    protected int mInputType;

    public HintEditText(Context context) {
        super(context);
        setAttributes(context, null, 0);
        setView(context);
    }

    public HintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs, 0);
        setView(context);
    }

    public HintEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs, defStyleAttr);
        setView(context);
    }

    public HintEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setAttributes(context, attrs, defStyleAttr);
        setView(context);
    }

    public void setView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_hint_edittext, this, true);

        mEditText = findViewById(R.id.editText);
        mTvHint = findViewById(R.id.tvHint);
        mTvError = findViewById(R.id.tvError);

        mEditText.setInputType(mInputType);
        mEditText.addTextChangedListener(this);

        // The watcher is already attached here, so setting the starting text also runs
        // afterTextChanged, which needs the mTvHint looked up above; a field with no starting text
        // begins with the label gone.
        mEditText.setText(mText);
        mTvHint.setText(mHint);
        mEditText.setHint(mHint);
    }

    /**
     * Sets the message and shows it; setErrorEnabled(false) hides it again but keeps the text.
     */
    public void setError(String text) {
        mTvError.setText(text);
        setErrorEnabled(true);
    }

    public void setErrorEnabled(boolean enabled) {
        mTvError.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * Reads the current content of the EditText, not mText, which only holds the starting value
     * from XML.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    protected void setAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HintEditText, defStyleAttr, 0);

        try {
            // The input type defaults to TYPE_CLASS_TEXT.
            mHint = ta.getString(R.styleable.HintEditText_android_hint);
            mInputType = ta.getInt(R.styleable.HintEditText_android_inputType, InputType.TYPE_CLASS_TEXT);
            mText = ta.getString(R.styleable.HintEditText_android_text);
        } finally {
            ta.recycle();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing a first character makes the label visible; deleting back to an empty field hides
        // it again.
        mTvHint.setVisibility(s.toString().isEmpty() ? GONE : VISIBLE);
    }
}
