/*
 * Feeds a list of strings to an Android list view as one text row each, reporting only a capped
 * number of rows even when the list holds more. getView inflates the row layout once per recycled
 * view and caches its TextView in a holder stored as the view's tag.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;

import java.util.ArrayList;
import java.util.List;

public class LimitedTextInfoAdapter extends BaseAdapter {

	private Context context;
	private List<String> items = new ArrayList<String>();

	public LimitedTextInfoAdapter(Context ctx, List<String> items_) {
		context = ctx;
		items = items_;
	}

	/**
	 * Example: 12 strings report 8 rows, 3 strings report 3, and an empty list reports 0, so no
	 * rows are drawn.
	 */
	@Override
	public int getCount() {
		// shows at most 8 entries
		return items.size() <= 8 ? items.size() : 8;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// A recycled view comes from an earlier call here, so its tag is the holder set below and
		// the cast finds the TextView without another lookup.
		LimitedTextViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.simple_text_info_item_v2, viewGroup, false);
			holder = new LimitedTextViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.service_tv);
			view.setTag(holder);
		} else {
			holder = (LimitedTextViewHolder) view.getTag();
		}

		holder.textView.setText(items.get(i));

		return view;
	}

	private static class LimitedTextViewHolder {
		TextView textView;
	}
}
