/*
 * Shows the sort options as a single-choice list. The row at selectedIndex gets the highlight
 * colour and a visible check icon. All other rows get the normal colour, with the icon hidden but
 * still taking its space. Every bind sets both the colour and the icon visibility, so recycled
 * rows never keep a stale highlight.
 */
package com.calvenor.function.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.hotel.bean.MetaDatInfo;

import java.util.List;

public class SortAdapter extends BaseAdapter {

    private List<MetaDatInfo.SortTypes> sortTypes;
    private Context context;
    /**
     * Starts at 0, so the first option is highlighted until changed. A value outside the list
     * highlights nothing.
     */
    private int selectedIndex = 0;

    @Override
    public Object getItem(int position) {
        return getSortType(position);
    }
    public SortAdapter(Context context, List<MetaDatInfo.SortTypes> data) {
        this.context = context;
        this.sortTypes = data;
    }

    @Override
    public int getCount() {
        return sortTypes == null ? 0 : sortTypes.size();
    }

    public MetaDatInfo.SortTypes getSortType(int position){
        // Returns null when the list is missing, in which case getCount is 0 and no row asks for
        // an item.
        return sortTypes == null ? null : sortTypes.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MetaDatInfo.SortTypes item = getSortType(position);
        SortHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.life_filter_sort_list_item_ly, parent, false);
            holder = new SortHolder();
            holder.container = convertView.findViewById(R.id.cate_filter_list_item_ly);
            holder.nameView = convertView.findViewById(R.id.cate_filter_list_item_txt);
            holder.iconView = convertView.findViewById(R.id.cate_filter_list_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (SortHolder) convertView.getTag();
        }

        // Null or empty names are shown as blank text.
        if(TextUtils.isEmpty(item.getSortTypeName())) {
            holder.nameView.setText("");
        }else {
            holder.nameView.setText(item.getSortTypeName());
        }

        if (selectedIndex == position){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.life_them_t4_col));
            holder.iconView.setVisibility(View.VISIBLE);
        }else{
            holder.nameView.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
            holder.iconView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Only stores the index. Rows show the new selection after the list is redrawn, for example
     * when the caller calls notifyDataSetChanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private static class SortHolder {
        LinearLayout container;
        TextView nameView;
        ImageView iconView;
    }
}
