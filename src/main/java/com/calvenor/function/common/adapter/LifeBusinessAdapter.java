/*
 * Adapts one grid of business entries, showing each entry's icon and name in a recycled cell.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.utils.LogUtils;
import com.calvenor.R;
import com.calvenor.function.common.bean.LifeBusinessTypeBean;
import com.calvenor.utils.ImageHelper;

import java.util.List;

/**
 * GridView适配器Adapter（生活首页适配器）
 */
public class LifeBusinessAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount and getView index it directly.
     */
    private List<LifeBusinessTypeBean> items;
    private Context context;

    public LifeBusinessAdapter(Context context, List<LifeBusinessTypeBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        LifeBusinessTypeBean item = items.get(position);
        BusinessItemHolder holder;
        if (convertView == null) {
            holder = new BusinessItemHolder();
            // Inflated with no parent, so the inflater does not apply the item layout's root
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.life_business_item_ly, null);
            holder.iconView = convertView.findViewById(R.id.life_business_iv);
            holder.nameView = convertView.findViewById(R.id.life_business_tv);
            convertView.setTag(holder);
        } else {
            holder = (BusinessItemHolder) convertView.getTag();
        }

        // A null entry leaves the recycled cell's previous icon and name in place.
        if (item != null) {
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                LogUtils.debug("BANNER_DEBUG", "imgUrl : " + item.getIconUrl());
                // Icons are requested at width 360 and quality 70 as JPEG through the appended
                // processing query.
                ImageHelper.getInstance().displayImage(item.getIconUrl() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", holder.iconView);
            } else {
                // Cells are recycled, so without this clear an entry with no URL would show the
                // previous entry's picture.
                holder.iconView.setImageDrawable(null);
            }
            holder.nameView.setText(item.getName());
        }

        return convertView;
    }


    class BusinessItemHolder {
        public TextView nameView;
        public ImageView iconView;
    }

}
