/*
 * Feeds a list-style view with one row per room metadata entry, and each row shows the entry's
 * name and value in two text views. Rows are inflated once and then reused through a holder stored
 * in the view's tag.
 */
package com.calvenor.function.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.hotel.bean.HotelDetailBean;

import java.util.ArrayList;
import java.util.List;

public class RoomMetaAdapter extends BaseAdapter {
    private Context context;
    private List<HotelDetailBean.InfoBean.HotelRoomsBean.RoomMetaDataList> metaList = new ArrayList<>();

    public RoomMetaAdapter(Context context, List<HotelDetailBean.InfoBean.HotelRoomsBean.RoomMetaDataList> metaList) {
        this.context = context;
        this.metaList = metaList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getView or getItem for a position.
        return metaList != null ? metaList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return metaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelDetailBean.InfoBean.HotelRoomsBean.RoomMetaDataList meta = metaList.get(position);
        RoomMetaViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its two
        // text views are cached in a holder; later reuse then skips findViewById.
        if (convertView == null) {
            holder = new RoomMetaViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gh_room_type_info_item, parent, false);
            holder.metaNameView = (TextView) convertView.findViewById(R.id.meta_name_tv);
            holder.metaValueView = (TextView) convertView.findViewById(R.id.meta_value_tv);
            convertView.setTag(holder);
        } else {
            holder = (RoomMetaViewHolder) convertView.getTag();
        }
        // Text is set on every call, recycled rows included, so a reused row never keeps the
        // previous entry's name or value.
        holder.metaNameView.setText(meta.getMetaName());
        holder.metaValueView.setText(meta.getMetaValue());
        return convertView;
    }

    private static class RoomMetaViewHolder {
        TextView metaNameView;
        TextView metaValueView;
    }
}
