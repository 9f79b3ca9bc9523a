/*
 * Base screen for creating or editing one chart indicator: onCreate inflates the subclass layout,
 * reads the mode from the launching intent and, in MODIFY mode, the existing indicator and its
 * list index, then labels the confirm button as add or update.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigureIndicators;

import android.os.Bundle;
import android.widget.Button;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.activities.ToolbarActivity;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;

public abstract class ConfigureIndicatorActivity extends ToolbarActivity {

    protected ConfigureMode mMode;
    protected int mToolIdx;
    protected Indicator mTool;

    protected Button btnValidateSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        btnValidateSettings = findViewById(R.id.btnValidateSettings);

        mMode = (ConfigureMode) getIntent().getSerializableExtra("mode");
        if(mMode == ConfigureMode.MODIFY) {
            mTool = (Indicator) getIntent().getSerializableExtra("tool");
            // The index defaults to -1 when the extra is absent and is echoed back in the result;
            // in CREATE mode mToolIdx stays 0 and mTool stays null.
            mToolIdx = getIntent().getIntExtra("toolIdx", -1);
        }
        btnValidateSettings.setText(mMode == ConfigureMode.CREATE ? getString(R.string.tool_add) : getString(R.string.tool_update));
    }

    public abstract int getLayoutId();

    public enum ConfigureMode {
        CREATE, MODIFY
    }
}
