/*
 * Editor for a MACD indicator with a short and a long period. onCreate lets the base class read
 * the mode and any existing indicator, then binds the two fields, routes the confirm button to
 * validateSettings and prefills the fields from mTool. On confirm the fields are checked, and only
 * if they pass is a new MACDIndicator returned in the result intent with the mode and index, after
 * which the screen closes.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigureIndicators;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.settings.MACDIndicator;
import net.ralbenia.cryptochartswidget.views.tiles.HintEditText;

public class ConfigureIndicatorMACDActivity extends ConfigureIndicatorActivity implements View.OnClickListener {

    protected HintEditText etLongPeriod;
    protected HintEditText etShortPeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        etLongPeriod = findViewById(R.id.etLongPeriod);
        etShortPeriod = findViewById(R.id.etShortPeriod);

        btnValidateSettings.setOnClickListener(this);

        initFields();
    }

    /**
     * mTool is set only in MODIFY mode, so in CREATE mode both fields start empty.
     */
    protected void initFields(){
        if(mTool != null){
            MACDIndicator tool = (MACDIndicator) mTool;
            etLongPeriod.setText(Integer.toString(tool.getLongPeriod()));
            etShortPeriod.setText(Integer.toString(tool.getShortPeriod()));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnValidateSettings) {
            validateSettings();
        }
    }

    /**
     * Clears earlier errors, then checks in three stages and stops at the first stage that fails:
     * empty fields, zero values, then order. Both fields can be flagged in the first two stages.
     * Example: short 12, long 26 passes; short 26, long 12 fails with an error on the long field
     * only.
     */
    protected boolean validateFields(){
        etShortPeriod.setErrorEnabled(false);
        etLongPeriod.setErrorEnabled(false);

        String shortPeriod = etShortPeriod.getText().trim();
        String longPeriod = etLongPeriod.getText().trim();

        if(shortPeriod.isEmpty() || longPeriod.isEmpty()){
            if(shortPeriod.isEmpty()){
                etShortPeriod.setError("Short period cannot be empty");
            }
            if(longPeriod.isEmpty()){
                etLongPeriod.setError("Long period cannot be empty");
            }
            return false;
        }
        if(Integer.parseInt(shortPeriod) == 0 || Integer.parseInt(longPeriod) == 0){
            if(Integer.parseInt(shortPeriod) == 0){
                etShortPeriod.setError("Short period must be greater than 0");
            }
            if(Integer.parseInt(longPeriod) == 0){
                etLongPeriod.setError("Long period must be greater than 0");
            }
            return false;
        }
        if(Integer.parseInt(shortPeriod) >= Integer.parseInt(longPeriod)){
            etLongPeriod.setError("Long period must be greater than short period");
            return false;
        }
        return true;
    }

    public void validateSettings(){
        if(validateFields()){

            // validateFields has already rejected empty and zero input before these parses run.
            int shortPeriod = Integer.parseInt(etShortPeriod.getText());
            int longPeriod = Integer.parseInt(etLongPeriod.getText());

            Intent returnIntent = new Intent();
            returnIntent.putExtra("mode", mMode);
            returnIntent.putExtra("toolIdx", mToolIdx);
            // The short and long lines get separate colors from resources.
            returnIntent.putExtra("tool", new MACDIndicator(shortPeriod, longPeriod, ContextCompat.getColor(this, R.color.tool_macd_short), ContextCompat.getColor(this, R.color.tool_macd_long)));
            setResult(RESULT_OK, returnIntent);

            // finish hands RESULT_OK and this intent back to the launching activity.
            finish();
        }
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_configure_macd;
    }
}
