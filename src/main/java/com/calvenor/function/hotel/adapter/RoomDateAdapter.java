/*
 * Lists the nightly rates of one room plan, with one row per night showing its date, room count
 * and total for that night. Each row shows roomNum + 1 rooms and multiplies the sale price by that
 * same count. applyRoomNum writes one value into every night and refreshes the list, so afterwards
 * all nights share the same count.
 */
package com.calvenor.function.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.frame.utils.DateUtils;
import com.calvenor.R;
import com.calvenor.function.hotel.bean.HotelDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情  预约  每日价格
 */
public class RoomDateAdapter extends BaseAdapter {

    /**
     * The constructor's list replaces this empty one. applyRoomNum changes its night objects in
     * place, so the caller sees the new room numbers as well.
     */
    private List<HotelDetailBean.InfoBean.HotelRoomsBean.HotelRoomRatePlansBean.HotelRoomNightlyRatesBean> nights = new ArrayList<>();
    private Context context;

    public RoomDateAdapter(Context context, List<HotelDetailBean.InfoBean.HotelRoomsBean.HotelRoomRatePlansBean.HotelRoomNightlyRatesBean> nights) {
        this.context = context;
        this.nights = nights;
    }

    @Override
    public int getCount() {
        return nights.size();
    }

    @Override
    public Object getItem(int position) {
        return nights.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.gh_booking_detail_info_item, parent,false);
            holder = new DateHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.booking_detail_date_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.booking_detail_price_tv);
            convertView.setTag(holder);
        }else {
            holder = (DateHolder) convertView.getTag();
        }

        // The date is converted with Long.valueOf and formatted by DateUtils. The count in the
        // full-width parentheses is roomNum + 1, so a roomNum of 0 reads 1间.
        holder.dateView.setText(DateUtils.formatDate(Long.valueOf(nights.get(position).getDate())) + "（"+(nights.get(position).getRoomNum()+1)+"间）");
        // The night total is the sale price times the room count: salePrice 200 with roomNum 1
        // gives 200 × 2 = 400.
        holder.priceView.setText(context.getString(R.string.life_hotel_room_type_price, nights.get(position).getSalePrice() * (nights.get(position).getRoomNum()+1)));

        return convertView;
    }

    /**
     * Pass the room count minus one, to match the +1 in getView: applyRoomNum(2) shows 3 rooms per
     * night.
     */
    public void applyRoomNum(int room){
        for (HotelDetailBean.InfoBean.HotelRoomsBean.HotelRoomRatePlansBean.HotelRoomNightlyRatesBean night : nights) {
            night.setRoomNum(room);
        }
        notifyDataSetChanged();
    }

    private static class DateHolder{
        TextView dateView;
        TextView priceView;
    }
}
