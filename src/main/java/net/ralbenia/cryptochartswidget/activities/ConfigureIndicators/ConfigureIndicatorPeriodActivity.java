/*
 * Shared editor for indicators defined by one period. onCreate binds the period field and title,
 * wires the confirm button and prefills from mTool through getValue. On confirm validateFields
 * checks the text, then validateSettings asks the subclass's validateTool to build the indicator
 * and returns it with the mode and index. Subclasses supply only the title, the displayed value
 * and the indicator factory.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigureIndicators;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.views.tiles.HintEditText;

public abstract class ConfigureIndicatorPeriodActivity extends ConfigureIndicatorActivity implements View.OnClickListener {

    protected HintEditText etPeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        etPeriod = findViewById(R.id.etPeriod);

        btnValidateSettings.setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getToolTitle());

        initFields();
    }

    protected void initFields(){
        if(mTool != null){
            etPeriod.setText(getValue(mTool));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnValidateSettings) {
            validateSettings();
        }
    }

    /**
     * Clears any earlier error, then rejects empty text and a value of zero; for example "0" fails
     * and "20" passes.
     */
    protected boolean validateFields(){
        etPeriod.setErrorEnabled(false);

        String period = etPeriod.getText().trim();

        if(period.isEmpty()){
            etPeriod.setError("Short period cannot be empty");
            return false;
        }

        if(Integer.parseInt(period) == 0){
            etPeriod.setError("Short period must be greater than 0");
            return false;
        }

        return true;
    }

    public void validateSettings(){
        if(validateFields()){

            int period = Integer.parseInt(etPeriod.getText());

            Intent returnIntent = new Intent();
            returnIntent.putExtra("mode", mMode);
            returnIntent.putExtra("toolIdx", mToolIdx);

            // The subclass decides the concrete indicator type and its color.
            returnIntent.putExtra("tool", validateTool(period));
            setResult(RESULT_OK, returnIntent);

            finish();
        }
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_configure_ma;
    }

    public abstract String getToolTitle();
    public abstract String getValue(Indicator tool);
    public abstract Indicator validateTool(int period);
}
