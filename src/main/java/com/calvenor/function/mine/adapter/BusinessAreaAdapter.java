/*
 * Feeds a list view with one row per BusinessModel, and each row shows only the model's name.
 * getView hands off to getItemView, which inflates the row layout when no view is passed in and
 * keeps a ViewHolder in the view's tag. When the list passes back a recycled view, the holder
 * stored in its tag is reused.
 */
package com.calvenor.function.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.bean.BusinessModel;

import java.util.List;

/**
 * 商圈列表adapter
 */
public class BusinessAreaAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<BusinessModel> models;

	public BusinessAreaAdapter(Context con, List<BusinessModel> list) {
		this.context = con;
		this.models = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list gets zero rows.
		return models == null ? 0 : models.size();
	}

	public BusinessModel getModel(int position) {
		return models == null ? null : models.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		return getItemView(view, position);
	}

	private View getItemView(View view, final int position) {

		ViewHolder vh = null;
		final BusinessModel model = models.get(position);
		if (null == view) {
			vh = new ViewHolder();
			view = inflater.inflate(R.layout.bussines_area_list_item_ly, null);
			vh.initViews(view);
			view.setTag(vh);
		}
		// The holder is read back from the tag on both paths, so a recycled view reuses the holder
		// created when it was first inflated.
		vh = (ViewHolder) view.getTag();
		vh.bindData(model);
		return view;
	}

	private class ViewHolder {

		public TextView nameView;

		public void initViews(View view) {
			nameView = (TextView) view
					.findViewById(R.id.bussiness_area_list_item_name);
		}

		public void bindData(BusinessModel model) {
			if (!TextUtils.isEmpty(model.getName())) {
				nameView.setText(model.getName());
			} else {
				// An empty name clears the text, so a recycled row does not keep the previous
				// row's name.
				nameView.setText("");
			}
		}
	}

}
