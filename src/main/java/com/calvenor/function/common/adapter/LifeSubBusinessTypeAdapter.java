/*
 * Supplies a horizontal RecyclerView of sub-business-type names and styles each one by the focus
 * flag stored on its bean. setFocusAt changes those flags so that at most one item is focused, but
 * it does not notify the RecyclerView, so the caller must refresh it before the change is seen.
 * selectedPosition is stored apart from the flags, and binding never reads it.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.common.bean.LifeSubBusinessTypeBean;

import java.util.List;

public class LifeSubBusinessTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<LifeSubBusinessTypeBean> items;
    /**
     * Set and read only through its getter and setter; the focus flags on the beans, not this
     * field, drive the styling.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder t, int i) {
        // The cast holds because createHolder is the only source of holders and it returns only
        // SubBusinessTypeViewHolder.
        bindHolder((SubBusinessTypeViewHolder) t, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public LifeSubBusinessTypeAdapter(Context context, List<LifeSubBusinessTypeBean> items) {
        super();
        this.items = items;
        this.context = context;
    }

    public SubBusinessTypeViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.life_list_header_gv_item_ly, viewGroup, false);
        return new SubBusinessTypeViewHolder(view);
    }

    public void bindHolder(SubBusinessTypeViewHolder holder, int position) {
        // A focused item gets bold text in the t1 colour and other items get normal text in the t2
        // colour; both cases set the same background drawable, so only text styling tells them
        // apart.
        LifeSubBusinessTypeBean item = items.get(position);
        //布局
        holder.nameView.setText(item.getName());

        //颜色
        if (item.isFocus()) {
            holder.background.setBackgroundResource(R.drawable.life_list_header_gv_name_bg_press_style);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.life_them_t2_col));
            holder.background.setBackgroundResource(R.drawable.life_list_header_gv_name_bg_press_style);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // The divider is shown only for the last item; all others hide it, which also resets
        // reused holders.
        if ((position+1)==items.size()) {
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Assumes the list given to the constructor is non-null.
        return items.size();
    }

    /**
     * Marks only the item at index as focused and clears every other item; an index outside the
     * list clears them all. The context and view arguments are not read.
     */
    public void setFocusAt(Context context, int index, View view) {
        for (int i = 0; i < items.size(); i++) {
            LifeSubBusinessTypeBean _item = items.get(i);
            if (i == index) {
                _item.setFocus(true);
            } else {
                _item.setFocus(false);
            }
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    //viewholder
    static class SubBusinessTypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        RelativeLayout background; //名字背景
        View divider;

        public SubBusinessTypeViewHolder(View convertView) {
            super(convertView);
            nameView = (TextView) convertView.findViewById(R.id.by_gv_item_name);
            background = (RelativeLayout) convertView.findViewById(R.id.by_gv_item_ly);
            divider = convertView.findViewById(R.id.RightOf);
        }
    }
}
