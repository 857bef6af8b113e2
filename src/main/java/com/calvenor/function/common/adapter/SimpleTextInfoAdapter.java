/*
 * Feeds every string of the caller's list to an Android list view as one text row, with no cap on
 * the count. Each row is inflated once, and its TextView is cached in a holder kept as the view's
 * tag, so recycled rows only get new text.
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

public class SimpleTextInfoAdapter extends BaseAdapter {

	private List<String> items = new ArrayList<String>();
	private Context context;

	public SimpleTextInfoAdapter(Context ctx, List<String> items_) {
		context = ctx;
		// The caller's list is kept by reference, not copied, so later changes to it show once the
		// list view asks for rows again.
		items = items_;
	}

	@Override
	public int getCount() {
		return items.size();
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

		SimpleTextViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.simple_text_info_item, viewGroup, false);
			holder = new SimpleTextViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.service_tv);
			view.setTag(holder);
		} else {
			holder = (SimpleTextViewHolder) view.getTag();
		}

		holder.textView.setText(items.get(i));

		return view;
	}

	private static class SimpleTextViewHolder {
		TextView textView;
	}
}
