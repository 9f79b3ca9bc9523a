package net.ralbenia.cryptochartswidget.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.ralbenia.cryptochartswidget.constants.Extras;

/**
 * Base of every screen. A screen started with a theme id extra takes that theme, and hands its own
 * theme on to the screens it starts.
 */
public abstract class CryptoChartsActivity extends Activity {

    private int mThemeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the extra the theme is left as it is, so a subclass may choose its own before.
        if (getIntent().hasExtra(Extras.THEME_ID_KEY)) {
            mThemeId = getIntent().getIntExtra(Extras.THEME_ID_KEY, 0);
            setTheme(mThemeId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startActivity(Intent intent) {
        putThemeIdExtra(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        putThemeIdExtra(intent);
        super.startActivityForResult(intent, requestCode);
    }

    protected void putThemeIdExtra(Intent intent) {
        if (mThemeId != 0) {
            intent.putExtra(Extras.THEME_ID_KEY, mThemeId);
        }
    }
}
