/*
 * Backs a grid of checkbox filters in one of two modes, fixed at construction. Mode 11 shows
 * MetaDatInfo.HotelTypes items, lets any number be checked, and collects them in selectedTypes.
 * Mode 12 shows String items and tracks one choice in selectedPosition. Callers read the result
 * through getSelectedTypes or getSelectedPosition. Checkbox listeners are rebound on every getView
 * because recycled rows move between positions.
 */
package com.calvenor.function.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.calvenor.R;
import com.calvenor.function.hotel.bean.MetaDatInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterTypeAdapter extends BaseAdapter {

    /**
     * The element type depends on the mode: HotelTypes for 11 and String for 12. A mismatch fails
     * at the casts in getView.
     */
    private List<?> items;
    private Context context;
    private int mode;
    /**
     * A value of -1 means nothing has been chosen in mode 12.
     */
    private int selectedPosition = -1;
    /**
     * Types are kept in the order the user checked them. contains and remove depend on how
     * HotelTypes defines equality.
     */
    private List<MetaDatInfo.HotelTypes> selectedTypes;

    public FilterTypeAdapter(Context context, List<?> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        selectedTypes = new ArrayList<>();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<MetaDatInfo.HotelTypes> getSelectedTypes() {
        return selectedTypes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holds the view to return, either freshly inflated or the recycled convertView.
        View converView = null;
        FilterHolder holder;
        if (convertView == null) {
            holder = new FilterHolder();
            converView =  LayoutInflater.from(context).inflate(R.layout.ginshop_filter_gv_item_ly, null);
            holder.container = converView.findViewById(R.id.cate_filter_gv_item_ly);
            holder.checkBox = converView.findViewById(R.id.cate_filter_gv_item_view);
            converView.setTag(holder);
        }else{
            holder =  (FilterHolder) convertView.getTag();
            converView = convertView;
        }

        //设置view和数值
        if (mode == 11) {
            holder.checkBox.setText(((MetaDatInfo.HotelTypes) getItem(position)).getHotelTypeName());
        } else if (mode == 12) {
            holder.checkBox.setText((String) getItem(position));
        }

        //设置监听事件
        if (mode == 11){
            // The old listener is detached before setChecked. Otherwise, restoring a recycled
            // row's state would fire the listener for its previous position and change
            // selectedTypes.
            holder.checkBox.setOnCheckedChangeListener(null);
            boolean checked = selectedTypes.contains(getItem(position));
            holder.checkBox.setChecked(checked);
            holder.checkBox.setTextColor(checked ? context.getResources().getColor(R.color.life_theme_color) : Color.BLACK);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The contains check keeps the list free of duplicates if the same type is
                        // checked again.
                        if(!selectedTypes.contains(((MetaDatInfo.HotelTypes) getItem(position)))) {
                            selectedTypes.add(((MetaDatInfo.HotelTypes) getItem(position)));
                        }
                        buttonView.setTextColor(context.getResources().getColor(R.color.life_theme_color));
                    } else {
                        selectedTypes.remove(((MetaDatInfo.HotelTypes) getItem(position)));
                        buttonView.setTextColor(Color.BLACK);
                    }
                }
            });
        }else if (mode == 12){
            // Rows other than the chosen one are unchecked, while the chosen row keeps its current
            // check state. Any earlier listener is still attached at this point, and its unchecked
            // branch turns the row's text black.
            if(selectedPosition != position) {
                holder.checkBox.setChecked(false);
            }

            final FilterHolder finalHolder = holder;
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedPosition = position;
                        finalHolder.checkBox.setTextColor(context.getResources().getColor(R.color.life_theme_color));
                        // The refresh makes every other row rebind and pass the uncheck step
                        // above, so only one row stays checked.
                        notifyDataSetChanged();
                    }else{
                        finalHolder.checkBox.setTextColor(Color.BLACK);
                    }
                }
            });
        }

        return converView;
    }

    private static class FilterHolder{
        RelativeLayout container;
        CheckBox checkBox;
    }

}
