/*
 * Builds one row per goods group: the matching business type name as the title and, beneath it,
 * one child view per goods, produced by a fresh GuessLikesAdapter. Goods views are added straight
 * into a LinearLayout instead of a nested list, so each bind rebuilds all of them.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.common.bean.LifeBusinessTypeBean;
import com.calvenor.function.common.bean.LifeGuessLikesGoodsBean;

import java.util.List;

/**
 * Advertised goods of the older home page, one row per business type: the type's name over its goods,
 * drawn by GuessLikesAdapter. Group i belongs to business type i; without a type the row has no title.
 */
public class GoodsTypeAdapter extends BaseAdapter {

    private Context context;
    private List<List<LifeGuessLikesGoodsBean>> goodsGroups;
    private List<LifeBusinessTypeBean> businessTypes;

    public GoodsTypeAdapter(Context context, List<List<LifeGuessLikesGoodsBean>> goodsGroups,
                            List<LifeBusinessTypeBean> businessTypes) {
        this.context = context;
        this.goodsGroups = goodsGroups;
        this.businessTypes = businessTypes;
    }

    @Override
    public int getCount() {
        // A null group list shows no rows, which also keeps getItem and getView from reading it.
        return goodsGroups == null ? 0 : goodsGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.life_goods_type_item_ly, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.life_goods_type_title);
        LinearLayout goodsLayout = (LinearLayout) convertView.findViewById(R.id.life_goods_type_goods_ly);
        // The bounds check lets the type list be shorter than the groups; three groups with two
        // types leave the third row untitled.
        if (businessTypes != null && position < businessTypes.size()) {
            titleView.setText(businessTypes.get(position).getName());
            titleView.setVisibility(View.VISIBLE);
        } else {
            // The title is hidden rather than left alone, since convertView may still carry the
            // title of an earlier row.
            titleView.setVisibility(View.GONE);
        }
        // A recycled row still holds the goods of its previous position; clearing first stops them
        // from piling up.
        goodsLayout.removeAllViews();
        List<LifeGuessLikesGoodsBean> goods = goodsGroups.get(position);
        if (goods != null) {
            GuessLikesAdapter goodsAdapter = new GuessLikesAdapter(goods, context);
            for (int i = 0; i < goodsAdapter.getCount(); i++) {
                // Each goods view is requested with no view to reuse.
                goodsLayout.addView(goodsAdapter.getView(i, null, goodsLayout));
            }
        }
        return convertView;
    }
}
