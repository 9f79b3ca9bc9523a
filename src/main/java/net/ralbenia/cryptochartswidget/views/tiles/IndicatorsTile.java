/*
 * Shows a list of indicators in a RecyclerView and keeps it in step with a JSON string value
 * handled through ValueTile. setView builds the list, an adapter sharing that same list object,
 * and a swipe helper. Each edit from addIndicator, updateIndicator or a swipe changes the list and
 * turns it into JSON with IndicatorUtils.toolsToJSON. That JSON goes to setValue, which parses it
 * back and refills the list before dispatchValueChangeEvent is called. A text view is shown in
 * place of the list while it is empty.
 */
package net.ralbenia.cryptochartswidget.views.tiles;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;
import net.ralbenia.cryptochartswidget.model.utils.IndicatorUtils;

public class IndicatorsTile extends ValueTile implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener,
        IndicatorListAdapter.OnConfigureToolClickListener {
    private Context mContext;

    private List<Indicator> mIndicators;
    private RecyclerView recyclerView;
    private TextView tvAddedTools;
    private IndicatorListAdapter mAdapter;
    private OnConfigureIndicatorClickListener mOnConfigureIndicatorClickListener;

    public IndicatorsTile(Context context) {
        super(context);
    }

    public IndicatorsTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorsTile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IndicatorsTile(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void setView(final Context context) {
        super.setViewDefaults(context, R.layout.tile_tools);

        recyclerView = findViewById(R.id.recycler_view);
        tvAddedTools = findViewById(R.id.tvAddedTools);
        mContext = context;
        // The adapter keeps a reference to this list, so later code refills it in place through
        // setIndicators rather than assigning a new one.
        mIndicators = new ArrayList<>();
        mAdapter = new IndicatorListAdapter(mIndicators, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, the removal a swipe reports through notifyItemRemoved takes
        // effect without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        // Built with 0, ItemTouchHelper.LEFT and this tile as listener, so swipes reach onSwiped
        // below.
        RecyclerItemTouchHelper itemTouchHelperCallback =
                new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        updateTvIndicatorsVisibility();
    }

    @Override
    protected void setAttributes(final Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndicatorsTile, defStyleAttr, 0);

        try {
            mKey = ta.getString(R.styleable.IndicatorsTile_android_key);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Returns the live list the adapter shows, not a copy; changing it bypasses the JSON value and
     * the adapter notifications.
     */
    public List<Indicator> getTools() {
        return mIndicators;
    }

    /**
     * Clears and refills the shared list and redraws every row; no value-change event is sent from
     * here.
     */
    public void setIndicators(List<Indicator> list) {
        mIndicators.clear();
        mIndicators.addAll(list);
        mAdapter.notifyDataSetChanged();
        updateTvIndicatorsVisibility();
    }

    /**
     * Trace: list [A], add B gives [A, B], which becomes JSON; setValue parses it and refills the
     * list with the parsed entries, then listeners are told.
     */
    public void addIndicator(Indicator indicator) {
        mIndicators.add(indicator);
        setValue(IndicatorUtils.toolsToJSON(mIndicators));
        dispatchValueChangeEvent();
    }

    public void updateIndicator(int index, Indicator indicator) {
        // An index at or past the end is ignored and sends no event.
        if (mIndicators.size() > index) {
            mIndicators.set(index, indicator);
            setValue(IndicatorUtils.toolsToJSON(mIndicators));
            dispatchValueChangeEvent();
        }
    }

    protected void updateTvIndicatorsVisibility() {
        tvAddedTools.setVisibility(mIndicators == null || mIndicators.isEmpty() ? VISIBLE : GONE);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        setIndicators(IndicatorUtils.parseTools(value));
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Uses the holder's current adapter position rather than the position argument. Swiping
        // the second of three items removes index 1, then the two left are written back as the
        // value and reparsed.
        if (viewHolder instanceof IndicatorListAdapter.MyViewHolder) {
            // remove the item from recycler view
            mAdapter.removeItem(viewHolder.getAdapterPosition());

            setValue(IndicatorUtils.toolsToJSON(mIndicators));
            dispatchValueChangeEvent();
            updateTvIndicatorsVisibility();
        }
    }

    public void setOnConfigureToolClickListener(OnConfigureIndicatorClickListener listener) {
        mOnConfigureIndicatorClickListener = listener;
    }

    /**
     * Forwards the adapter's click to the listener set through setOnConfigureToolClickListener;
     * with none set the click is dropped.
     */
    @Override
    public void onConfigureIndicator(Indicator indicator, int position) {
        if (mOnConfigureIndicatorClickListener != null) {
            mOnConfigureIndicatorClickListener.onConfigureIndicator(indicator, position);
        }
    }

    public interface OnConfigureIndicatorClickListener {
        /**
         * Callback invoked when the configure button of an indicator is tapped
         */
        void onConfigureIndicator(Indicator indicator, int position);
    }
}
