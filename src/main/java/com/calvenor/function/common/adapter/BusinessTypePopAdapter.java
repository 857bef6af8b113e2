/*
 * Supplies the names of business types to the list shown in the home page's "more" popup. Each row
 * is one inflated text item, reused through a holder stored in the view's tag.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.common.bean.LifeBusinessTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页更多弹框的类型
 */

public class BusinessTypePopAdapter extends BaseAdapter {

    /**
     * The constructor replaces this, so the empty default list is discarded. If null is passed,
     * getCount returns 0.
     */
    private List<LifeBusinessTypeBean> items = new ArrayList<>();
    private Context context;

    public BusinessTypePopAdapter(Context context, List<LifeBusinessTypeBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so callers must stay below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder = null;
        // The holder is created once per inflated row and kept in the tag. Recycled rows skip
        // findViewById and only have their text reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.business_type_item, parent, false);
            holder = new TextHolder();
            holder.nameView = convertView.findViewById(R.id.business_type_pop_text);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).getName());
        return convertView;
    }

    private class TextHolder {
        TextView nameView;
    }
}
