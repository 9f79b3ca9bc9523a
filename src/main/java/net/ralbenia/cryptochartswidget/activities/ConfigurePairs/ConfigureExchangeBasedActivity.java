/*
 * Base for the searchable pick-list screens. onCreate sets the shared layout, records which caller
 * view launched it, wires the selection and keyboard listeners, then fetches exchange data
 * asynchronously. When the data arrives, the subclass's generateItems builds the list, the loading
 * panel is hidden and the list is shown. Picking an item returns its value with the caller id and
 * closes the screen.
 */
package net.ralbenia.cryptochartswidget.activities.ConfigurePairs;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.activities.ToolbarActivity;
import net.ralbenia.cryptochartswidget.model.vo.ExchangesDataVO;
import net.ralbenia.cryptochartswidget.views.extendedlistview.ExtendedListView;
import net.ralbenia.cryptochartswidget.views.extendedlistview.ExtendedListViewAlphabetPickerAdapter;
import net.ralbenia.cryptochartswidget.web.ExchangesProviderUtils;

public abstract class ConfigureExchangeBasedActivity extends ToolbarActivity {

    protected ExtendedListView mExtendedListView;
    protected ExchangesDataVO mData;
    /**
     * Id of the view that launched the screen, read from the viewCallerId extra; onCreate requires
     * the extras bundle to be present.
     */
    protected int mViewCallId;

    /**
     * Last known keyboard state; the layout listener reports only changes against it, so the
     * picker is resized once per show or hide instead of on every layout pass.
     */
    protected boolean isKeyboardShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_exchange);
        mViewCallId = getIntent().getExtras().getInt("viewCallerId");

        findViews();
        setListeners();
        updateExchanges();
    }

    /**
     * Shrinks the alphabet picker text while the keyboard is visible and restores it once hidden.
     */
    protected void onKeyboardVisibilityChanged(boolean to){
        ExtendedListViewAlphabetPickerAdapter.TextSize size = to ? ExtendedListViewAlphabetPickerAdapter.TextSize.SMALL : ExtendedListViewAlphabetPickerAdapter.TextSize.NORMAL;
        mExtendedListView.updatePickerSize(size);
    }

    private void findViews() {
        mExtendedListView = findViewById(R.id.aplv);
    }

    private void setListeners() {
        mExtendedListView.setOnItemSelectedListener(item -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("viewCallerId", getIntent().getExtras().getInt("viewCallerId"));
            returnIntent.putExtra("selectedValue", item.value);
            setResult(RESULT_OK, returnIntent);
            Toast.makeText(ConfigureExchangeBasedActivity.this, item.title + " selected", Toast.LENGTH_SHORT).show();
            finish();
        });

        addKeyBoardListener();
    }

    private void updateExchanges(){
        // mData and the list are set only inside this callback, so generateItems never runs before
        // data exists.
        ExchangesProviderUtils.getExchanges(this, data -> {
            mData = data;
            populateListView(data);

            findViewById(R.id.rlLoading).setVisibility(View.GONE);
            findViewById(R.id.rlListView).setVisibility(View.VISIBLE);
        });
    }

    private void populateListView(ExchangesDataVO data) {
        List<ExtendedListView.ExtendedListViewItem> items = generateItems(data);
        mExtendedListView.setItems(items);
    }

    public abstract List<ExtendedListView.ExtendedListViewItem> generateItems(ExchangesDataVO data);

    private void addKeyBoardListener(){
        final View activityRootView = findViewById(android.R.id.content);
        //Listener for keyboard display to resize the alphabet picker
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();

            activityRootView.getWindowVisibleDisplayFrame(r);

            // Height hidden below the visible frame. Example: root 2000 px and visible bottom 1200
            // give 800, above the 300 px threshold (15%), so the keyboard counts as shown.
            int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;

            if (heightDiff > (activityRootView.getRootView().getHeight() * 0.15)) { // if more than 15% of the screen, its probably a keyboard

                if (!isKeyboardShowing) {
                    isKeyboardShowing = true;
                    onKeyboardVisibilityChanged(isKeyboardShowing);
                }

            } else {

                if (isKeyboardShowing) {
                    isKeyboardShowing = false;
                    onKeyboardVisibilityChanged(isKeyboardShowing);
                }
            }
        });
    }
}
