/*
 * Single-choice list of sub business types, with the same structure as the metadata sort list but
 * labelled with each type's name. The row at selectedPosition gets the highlight colour and a
 * visible check icon. Taps only report the bound position to the ItemSelectListener, and the
 * selection changes only through setSelectedPosition followed by a rebind.
 */
package com.calvenor.function.cate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.cate.ItemSelectListener;
import com.calvenor.function.common.bean.LifeSubBusinessTypeBean;

import java.util.List;

public class SubTypeSortAdapter extends RecyclerView.Adapter {

	private List<LifeSubBusinessTypeBean> items;
	private Context context;
	private ItemSelectListener listener;
	/**
	 * Starts at 0, so the first type is highlighted until a caller chooses another.
	 */
	private int selectedPosition = 0;

	public SubTypeSortAdapter(Context c,List<LifeSubBusinessTypeBean> it,
			ItemSelectListener l) {
		context = c;
		items = it;
		listener = l;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.life_filter_sort_list_item_ly, null);
		return new SubTypeSortViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		SubTypeSortViewHolder vh = (SubTypeSortViewHolder) holder;
		final LifeSubBusinessTypeBean bean = items.get(position);
		vh.position = position;
		vh.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured at bind time, so the list must be rebound after its
				// items change.
				listener.onItemSelected(position);
			}
		});
		// A missing or empty name clears the label; a null item in the list would throw here.
		if (TextUtils.isEmpty(bean.getName())) {
			vh.nameText.setText("");
		} else {
			vh.nameText.setText(bean.getName());
		}
		if (selectedPosition == position) {
			vh.nameText.setTextColor(context.getResources().getColor(
					R.color.life_them_t4_col));
			vh.checkIcon.setVisibility(View.VISIBLE);
		} else {
			vh.nameText.setTextColor(context.getResources().getColor(
					R.color.life_them_t1_col));
			// INVISIBLE keeps the icon's space, so checked and unchecked rows keep the same
			// layout.
			vh.checkIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	/**
	 * Stores the index without redrawing; callers must notify the adapter afterwards.
	 */
	public void setSelectedPosition(int p){
		selectedPosition = p;
	}

	private static class SubTypeSortViewHolder extends RecyclerView.ViewHolder {

		int position;
		LinearLayout container;
		TextView nameText;
		ImageView checkIcon;

		public SubTypeSortViewHolder(View view) {
			super(view);
			container = (LinearLayout) view
					.findViewById(R.id.cate_filter_list_item_ly);
			nameText = (TextView) view
					.findViewById(R.id.cate_filter_list_item_txt);
			checkIcon = (ImageView) view
					.findViewById(R.id.cate_filter_list_item_icon);
		}

	}

}
