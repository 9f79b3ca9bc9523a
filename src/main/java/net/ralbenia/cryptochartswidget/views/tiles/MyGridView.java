/*
 * A GridView that measures itself to its full content height instead of the height its parent
 * offers.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take all the height it needs so every item is shown
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // The incoming height spec is discarded; the size Integer.MAX_VALUE >> 2 fits within the
        // size bits of a measure spec, so the AT_MOST mode bits stay intact.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
