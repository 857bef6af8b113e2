/*
 * Feeds a list view with one row per string in the given list. Row 0 is captioned as the room
 * count and each later row as a numbered guest, with the string itself shown beside the caption.
 * Rows are recycled through a holder kept in the view's tag.
 */
package com.calvenor.function.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;

import java.util.ArrayList;

public class CustomerInfoAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<String> customerNames = new ArrayList<String>();

	/**
	 * The caller's list is kept by reference, not copied, so it must not be null, and later
	 * changes to it show only after the list view refreshes.
	 */
	public CustomerInfoAdapter2(Context context, ArrayList<String> customerNames) {
		this.context = context;
		this.customerNames = customerNames;
	}

	@Override
	public int getCount() {
		return customerNames.size();
	}

	@Override
	public Object getItem(int position) {
		return customerNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerInfoHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hotel_order_detail_customer_info_item, parent,
					false);
			holder = new CustomerInfoHolder();
			holder.infoText = (TextView) convertView.findViewById(R.id.booking_detail_info_tv);
			holder.customerText = (TextView) convertView.findViewById(R.id.booking_detail_customer_tv);
			convertView.setTag(holder);
		} else {
			holder = (CustomerInfoHolder) convertView.getTag();
		}
		// Row 0 holds the room count, so guest numbering starts at 1: position 2 gives the caption
		// 入住人2.
		if (position == 0) {
			holder.infoText.setText("房间数");
		} else {
			holder.infoText.setText("入住人" + position);
		}
		holder.customerText.setText(customerNames.get(position));
		return convertView;
	}

	private static class CustomerInfoHolder {
		TextView infoText;
		TextView customerText;
	}
}
