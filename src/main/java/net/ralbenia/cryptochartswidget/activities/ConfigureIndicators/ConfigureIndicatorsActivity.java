/*
 * Menu of indicator types. Tapping MACD, MA or Bollinger opens the matching editor in CREATE mode
 * for a result; when that editor returns RESULT_OK, its intent becomes this screen's result and
 * the screen closes. Volume has no settings, so tapping it returns a new VolumeIndicator at once.
 * A cancelled editor leaves this menu open.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigureIndicators;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.activities.ToolbarActivity;
import net.ralbenia.cryptochartswidget.constants.Constants;
import net.ralbenia.cryptochartswidget.model.settings.VolumeIndicator;
import net.ralbenia.cryptochartswidget.views.tiles.TitleTile;

public class ConfigureIndicatorsActivity extends ToolbarActivity implements View.OnClickListener {

    List<TitleTile> mTiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_tools);
        initTiles();
    }

    protected void initTiles(){
        // Each tile must exist in activity_configure_tools; this activity registers itself as the
        // click listener for all four.
        mTiles = Arrays.asList(
                findViewById(R.id.tileMACD),
                findViewById(R.id.tileMA),
                findViewById(R.id.tileBollinger),
                findViewById(R.id.tileVolume));

        for(TitleTile tile : mTiles){
            tile.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tileMACD){
            startConfigureToolActivity(ConfigureIndicatorMACDActivity.class);
        }
        else if(view.getId() == R.id.tileMA){
            startConfigureToolActivity(ConfigureIndicatorMAActivity.class);
        }
        else if(view.getId() == R.id.tileBollinger){
            startConfigureToolActivity(ConfigureIndicatorBollingerActivity.class);
        }
        else if(view.getId() == R.id.tileVolume){
            finishWithVolumeData();
        }
    }

    protected void startConfigureToolActivity(Class<?> configureToolclass) {
        Intent intent = new Intent(ConfigureIndicatorsActivity.this, configureToolclass);
        intent.putExtra("mode", ConfigureIndicatorActivity.ConfigureMode.CREATE);
        // The request code is not checked on return, so any OK result is forwarded.
        startActivityForResult(intent, Constants.CONFIGURE_TOOL_ACTIVITY_RESULT_CODE);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the editor, is ignored so another type
        // can be picked.
        if(resultCode == RESULT_OK){
            finishWithToolData(data);
        }
    }

    protected void finishWithToolData(Intent returnIntent){
        // The editor's intent is reused as is, carrying its mode, toolIdx and tool extras.
        setResult(RESULT_OK, returnIntent);
        finish();
    }



    /**
     * Builds the same intent shape the editors return, with mode CREATE and no toolIdx extra.
     */
    private void finishWithVolumeData(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("mode", ConfigureIndicatorActivity.ConfigureMode.CREATE);
        returnIntent.putExtra("tool", new VolumeIndicator());
        finishWithToolData(returnIntent);
    }
}
