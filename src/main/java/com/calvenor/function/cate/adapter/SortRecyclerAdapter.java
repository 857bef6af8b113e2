/*
 * Single-choice list of metadata sort options. Each row shows the item's remark, and the row at
 * selectedPosition gets the highlight colour and a visible check icon. Taps do not change the
 * selection here; they report the bound position to the ItemSelectListener. The highlight moves
 * only after setSelectedPosition is called and the rows are rebound.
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
import com.calvenor.function.cate.bean.LifeMetdataBean;

import java.util.List;

public class SortRecyclerAdapter extends RecyclerView.Adapter {

	private List<LifeMetdataBean> items;
	private Context context;
	private ItemSelectListener listener;
	/**
	 * Starts at 0, so the first row is highlighted until a caller sets another index.
	 */
	private int selectedPosition = 0;

	public SortRecyclerAdapter(Context c, List<LifeMetdataBean> it,
			ItemSelectListener l) {
		context = c;
		items = it;
		listener = l;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.life_filter_sort_list_item_ly, null);
		return new SortItemViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		SortItemViewHolder vh = (SortItemViewHolder) holder;
		final LifeMetdataBean bean = items.get(position);
		vh.position = position;
		vh.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the position captured at bind time, so rows must be rebound after items
				// are inserted or removed, or the listener gets stale indexes.
				listener.onItemSelected(position);
			}
		});
		// An empty remark clears the label; a null item in the list would throw here.
		if (TextUtils.isEmpty(bean.getRemark())) {
			vh.nameText.setText("");
		} else {
			vh.nameText.setText(bean.getRemark());
		}
		if (selectedPosition == position) {
			vh.nameText.setTextColor(context.getResources().getColor(
					R.color.life_them_t4_col));
			vh.checkIcon.setVisibility(View.VISIBLE);
		} else {
			vh.nameText.setTextColor(context.getResources().getColor(
					R.color.life_them_t1_col));
			// INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
			// they are checked.
			vh.checkIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Only stores the index; the adapter must be notified before the check mark moves.
	 */
	public void setSelectedPosition(int p) {
		selectedPosition = p;
	}

	private static class SortItemViewHolder extends RecyclerView.ViewHolder {

		int position;
		LinearLayout container;
		TextView nameText;
		ImageView checkIcon;

		public SortItemViewHolder(View view) {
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
