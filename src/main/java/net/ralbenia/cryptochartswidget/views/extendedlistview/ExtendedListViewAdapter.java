/*
 * Supplies the rows for ExtendedListView from its own copy of the items, inflating one row layout
 * that holds a radio button and a section label. When an alphabet adapter is present, each row is
 * indented 20 dp and the first item of each section shows its initial as an uppercase letter.
 * Without one, rows have no indent and the label stays hidden.
 */
package net.ralbenia.cryptochartswidget.views.extendedlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralbenia.cryptochartswidget.R;
import net.ralbenia.cryptochartswidget.utils.charts.MiscUtils;

public class ExtendedListViewAdapter extends BaseAdapter {
    private List<ExtendedListView.ExtendedListViewItem> filteredItems;
    private Context mContext;

    private ExtendedListViewAlphabetPickerAdapter mAlphabetAdapter;

    public ExtendedListViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the list, so later changes to the caller's list do not affect the rows until the next
     * update. It then asks the ListView to redraw.
     */
    public void updateItems(List<ExtendedListView.ExtendedListViewItem> newItems) {
        this.filteredItems = new ArrayList<>(newItems);

        notifyDataSetChanged();
    }

    /**
     * Also stores the alphabet adapter, or null, which controls the indent and the section labels.
     * Unlike the one-argument version, it does not call notifyDataSetChanged.
     */
    public void updateItems(List<ExtendedListView.ExtendedListViewItem> newItems, ExtendedListViewAlphabetPickerAdapter alphabetAdapter) {
        this.filteredItems = new ArrayList<>(newItems);

        mAlphabetAdapter = alphabetAdapter;
    }

    @Override
    public int getCount() {
        return this.filteredItems.size();
    }

    @Override
    public ExtendedListView.ExtendedListViewItem getItem(int position) {
        return this.filteredItems.get(position);
    }

    /**
     * The ids are positions, so they change whenever filtering changes the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is, and only a new row is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater
                    .inflate(R.layout.extended_listview_picker, parent, false);
        }

        ExtendedListView.ExtendedListViewItem item = getItem(position);

        RadioButton rbRowValue = convertView.findViewById(R.id.rbRowValue);
        rbRowValue.setText(item.title);
        rbRowValue.setChecked(item.isSelected);

        // The margin is set on every bind because a recycled row keeps the margin from its last
        // use.
        int paddingLeft = mAlphabetAdapter != null ? 20 : 0;

        int paddingPixel = MiscUtils.convertDpToPixel(mContext, paddingLeft);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rbRowValue.getLayoutParams();
        params.leftMargin = paddingPixel;
        rbRowValue.setLayoutParams(params);

        //we need to check if this item is the first of it's section, and set the text
        TextView tvSection = convertView.findViewById(R.id.tvRowSection);

        if(mAlphabetAdapter != null) {
            if(mAlphabetAdapter.isItemFirstOfSection(position)) {
                tvSection.setVisibility(View.VISIBLE);
                tvSection.setText(item.title.substring(0,1).toUpperCase());
            } else {
                // INVISIBLE keeps the label's space in the layout, whereas GONE would remove it.
                tvSection.setVisibility(View.INVISIBLE);
            }
        } else {
            tvSection.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }




}
