/*
 * Lists one row per nightly rate of an order. Each row shows the formatted date with the room
 * count in brackets, and that night's sale price multiplied by the count. Rows are recycled
 * through a holder kept in the view's tag.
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
import com.calvenor.function.hotel.bean.RspHotelOrderDetailInfo;
import com.calvenor.function.hotel.bean.RspHotelOrderDetailInfo.InfoBean.OrderDetailHotelBean.TradecHotelRoomNightlyRateListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         房价明细适配器
 */
public class RoomPriceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Despite its name, this value is displayed as the number of rooms (间) in every row and
	 * multiplies each nightly price.
	 */
	private int nights;
	private List<TradecHotelRoomNightlyRateListBean> nightlyRates = new ArrayList<RspHotelOrderDetailInfo.InfoBean.OrderDetailHotelBean.TradecHotelRoomNightlyRateListBean>();

	public RoomPriceAdapter(Context context, int nights, List<TradecHotelRoomNightlyRateListBean> nightlyRates) {
		this.context = context;
		this.nights = nights;
		// The rate list is kept by reference and must not be null, since getCount reads its size
		// directly.
		this.nightlyRates = nightlyRates;
	}

	@Override
	public int getCount() {
		return nightlyRates.size();
	}

	@Override
	public Object getItem(int position) {
		return nightlyRates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomPriceHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hotel_order_detail_room_price_info_item, parent,
					false);
			holder = new RoomPriceHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.booking_detail_date_tv);
			holder.priceText = (TextView) convertView.findViewById(R.id.booking_detail_price_tv);
			convertView.setTag(holder);
		} else {
			holder = (RoomPriceHolder) convertView.getTag();
		}
		// 格式化日期
		holder.dateText.setText(DateUtils.formatDate(nightlyRates.get(position).getDate()) + "（" + nights + "间）");
		// The price shown is the night's total across all rooms: a sale price of 300 with a count
		// of 2 displays 600.
		holder.priceText.setText(context.getString(R.string.life_hotel_room_type_price,
				nightlyRates.get(position).getSalePrice() * nights));
		return convertView;
	}

	private static class RoomPriceHolder {
		TextView dateText;// 日期
		TextView priceText;// 房间价格
	}
}
