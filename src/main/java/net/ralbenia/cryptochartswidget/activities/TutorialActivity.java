/*
 * Shows the tutorial text in one padded TextView built in code, with no layout file, under the
 * back-arrow action bar.
 */
package net.ralbenia.cryptochartswidget.activities;

import android.os.Bundle;
import android.widget.TextView;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.utils.charts.MiscUtils;

/**
 * The About screen: how to add and configure the widgets.
 */
public class TutorialActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvTutorial = new TextView(this);
        // 16dp converted with this screen's density, so the margin keeps its physical size across
        // displays.
        int padding = MiscUtils.convertDpToPixel(this, 16);
        tvTutorial.setPadding(padding, padding, padding, padding);
        tvTutorial.setText(R.string.tutorial_text);
        setContentView(tvTutorial);
    }
}
