/*
 * Shows a list of text items, each carrying a boolean flag. Flagged rows get a marker drawable on
 * the right and the theme colour, while unflagged rows get no drawable and the edit colour.
 * Callers change flags through setItemChecked, which refreshes the list, or clearChecked, which
 * does not. Rows are recycled through a holder kept in the view's tag.
 */
package com.calvenor.function.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.hotel.bean.TextWithFlag;

import java.util.ArrayList;

/**
 *  带选中标记的文本列表适配器
 */
public class SimpleTextAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TextWithFlag> items = new ArrayList<TextWithFlag>();

	public SimpleTextAdapter(Context context, ArrayList<TextWithFlag> items) {
		this.context = context;
		this.items = items;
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
		SimpleTextHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gh_simple_text_info_item, parent, false);
			holder = new SimpleTextHolder();
			holder.label = (TextView) convertView.findViewById(R.id.room_num_and_arrive_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (SimpleTextHolder) convertView.getTag();
		}
		holder.label.setText(items.get(position).getText());
		if (items.get(position).getFlag()) {
			Drawable rightDrawable = context.getResources().getDrawable(R.mipmap.wineshop_tab_counter);
			holder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable,
					null);
			holder.label.setTextColor(context.getResources().getColor(R.color.life_theme_color));
		} else {
			// The drawable and colour are reset explicitly because a recycled row may still carry
			// the marker from a flagged item.
			holder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.label.setTextColor(context.getResources().getColor(R.color.life_edit_col));
		}
		return convertView;
	}

	/**
	 * Sets only the given item's flag, so several items stay marked unless clearChecked runs
	 * first. An empty list returns without change, but a position outside a non-empty list still
	 * throws.
	 */
	public void setItemChecked(int position, boolean isChecked) {
		if (items.size() <= 0) {
			return;
		}
		items.get(position).setFlag(isChecked);
		notifyDataSetChanged();
	}

	/**
	 * 清除选中的信息
	 */
	public void clearChecked() {
		// Resets every flag without calling notifyDataSetChanged, so visible rows keep their
		// markers until the next refresh, such as the one setItemChecked triggers.
		for (TextWithFlag item : items) {
			item.setFlag(false);
		}
	}

	private static class SimpleTextHolder {
		TextView label;
	}
}
