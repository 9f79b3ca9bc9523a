/*
 * Adds an up arrow to the action bar of each screen built on it and closes the screen when that
 * arrow is tapped.
 */
package net.ralbenia.cryptochartswidget.activities;

import android.os.Bundle;
import android.view.MenuItem;

/**
 * A screen whose action bar shows a back arrow that closes it.
 */
public abstract class ToolbarActivity extends CryptoChartsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Themes without an action bar return null here, so the arrow is enabled only when a bar
        // exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
