package net.ralbenia.cryptochartswidget.views.tiles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.model.settings.Indicator;

/**
 * Adapter for the indicators list, supporting removal and restoration of items
 * and a configure button for configurable indicators.
 */
public class IndicatorListAdapter extends RecyclerView.Adapter<IndicatorListAdapter.MyViewHolder> {
    /**
     * This list is the caller's own instance. IndicatorsTile edits it in place and notifies this
     * adapter.
     */
    private List<Indicator> mIndicators;

    private OnConfigureToolClickListener mOnConfigureIndicatorClickListener;

    public IndicatorListAdapter(List<Indicator> indicators,
                                OnConfigureToolClickListener onConfigureIndicatorClickListener) {
        this.mIndicators = indicators;
        this.mOnConfigureIndicatorClickListener = onConfigureIndicatorClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tool_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Indicator item = mIndicators.get(position);
        holder.name.setText(item.getName());

        if (item.isConfigurable()) {
            holder.btnConfigureWidget.setVisibility(View.VISIBLE);

            holder.btnConfigureWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reports the holder's current position, not the one of its last
                    // bind. Configurable items need a non-null listener, because it is called
                    // without a check.
                    mOnConfigureIndicatorClickListener.onConfigureIndicator(item, holder.getAdapterPosition());
                }
            });
        } else {
            // Holders are reused, so the button must be hidden explicitly. Otherwise a holder from
            // a configurable item would keep it visible.
            holder.btnConfigureWidget.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mIndicators.size();
    }

    /**
     * Requires 0 <= position < size.
     */
    public void removeItem(int position) {
        mIndicators.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    /**
     * Requires 0 <= position <= size, where size means the size before insertion.
     */
    public void restoreItem(Indicator item, int position) {
        mIndicators.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    public interface OnConfigureToolClickListener {
        /**
         * Callback invoked when the configure button of an item is tapped
         */
        void onConfigureIndicator(Indicator indicator, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RelativeLayout viewBackground, viewForeground;
        public ImageButton btnConfigureWidget;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvName);
            viewBackground = view.findViewById(R.id.view_background);
            viewForeground = view.findViewById(R.id.view_foreground);
            btnConfigureWidget = view.findViewById(R.id.btnConfigureTool);
        }
    }
}
