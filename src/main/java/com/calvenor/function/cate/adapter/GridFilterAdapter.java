/*
 * Grid adapter for metadata filter options that labels each cell with the item's remark. The cell
 * at selectedPosition gets highlight colours, and every other cell gets normal styling.
 * setSelectedPosition only stores the index, so the grid shows a new selection only after it is
 * redrawn.
 */
package com.calvenor.function.cate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.cate.bean.LifeMetdataBean;

import java.util.List;

public class GridFilterAdapter extends BaseAdapter {

	private Context context;
	private List<LifeMetdataBean> items;
	/**
	 * Starts at 0, so the first option looks selected until a caller sets another index; an index
	 * outside the list highlights no cell.
	 */
	private int selectedPosition = 0;

	public GridFilterAdapter(Context c, List<LifeMetdataBean> it) {
		context = c;
		items = it;
	}

	/**
	 * Does not redraw anything; callers must refresh the adapter afterwards.
	 */
	public void setSelectedPosition(int p) {
		selectedPosition = p;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LifeMetdataBean bean = (LifeMetdataBean) getItem(position);
		GridFilterViewHolder vh = null;
		if (convertView == null) {
			vh = new GridFilterViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cate_filter_gv_item_ly, null);
			vh.container = (RelativeLayout) convertView
					.findViewById(R.id.cate_filter_gv_item_ly);
			vh.label = (TextView) convertView
					.findViewById(R.id.cate_filter_gv_item_view);
			convertView.setTag(vh);
		} else {
			vh = (GridFilterViewHolder) convertView.getTag();
		}
		// A null item or an empty remark gives an empty label.
		if (bean == null || TextUtils.isEmpty(bean.getRemark())) {
			vh.label.setText("");
		} else {
			vh.label.setText(bean.getRemark());
		}
		// Both branches set the text colour and the background, because a recycled cell may still
		// carry the other state.
		if (selectedPosition == position) {
			vh.label.setTextColor(context.getResources().getColor(
					R.color.life_them_b1_col));
			vh.container.setBackgroundResource(R.drawable.corner_t4_t4);
		} else {
			vh.label.setTextColor(context.getResources().getColor(
					R.color.life_them_t1_col));
			vh.container.setBackgroundResource(R.drawable.corner_b4_b1);
		}
		return convertView;
	}

	private static class GridFilterViewHolder {

		RelativeLayout container;
		TextView label;

	}

}
