/*
 * Grid adapter that shows one cell per sub business type, with an icon and a name, and opens
 * LifeCateFilterActivity for the tapped type. Cells are inflated once and then recycled through a
 * view holder kept in the view's tag. Each getView call rebinds the click target, the image and
 * the label for the current position.
 */
package com.calvenor.function.cate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.cate.activity.LifeCateFilterActivity;
import com.calvenor.function.common.bean.LifeSubBusinessTypeBean;
import com.calvenor.utils.ImageHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CateGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; getCount reads its size on every call, so the list must not
	 * be null.
	 */
	private List<LifeSubBusinessTypeBean> items;

	public CateGridAdapter(Context c, List<LifeSubBusinessTypeBean> it) {
		context = c;
		items = it;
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
		final LifeSubBusinessTypeBean bean = (LifeSubBusinessTypeBean) getItem(position);
		CateGridViewHolder vh = null;
		if (convertView == null) {
			vh = new CateGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cate_gv_item_ly, null);
			vh.container = (RelativeLayout) convertView
					.findViewById(R.id.cate_home_gv_item_ly);
			vh.icon = (ImageView) convertView
					.findViewById(R.id.cate_home_gv_item_icon);
			vh.nameText = (TextView) convertView
					.findViewById(R.id.cate_home_gv_item_name);
			// The tag stores the holder so later calls can skip the findViewById lookups.
			convertView.setTag(vh);
		} else {
			vh = (CateGridViewHolder) convertView.getTag();
		}
		// bound on every call so a recycled cell opens its current item
		vh.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,LifeCateFilterActivity.class);
				// The tapped type's id goes to the filter screen under this extra key.
				i.putExtra("ACT_INT_EXTRAS_KEY", bean.getId());
				context.startActivity(i);
			}
		});
		String iconUrl = bean.getIconUrl();
		// When the icon URL is empty, no load starts and the ImageView is left as it was.
		if (bean != null && !TextUtils.isEmpty(iconUrl)) {
			// The suffix asks the image host for a copy 360 wide, auto-oriented, re-encoded as jpg
			// at quality 70.
			ImageHelper.getInstance().displayImage(iconUrl + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg",
					vh.icon, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
		// A missing or empty name clears the label so a recycled cell shows no stale text.
		if (bean != null && !TextUtils.isEmpty(bean.getName())) {
			vh.nameText.setText(bean.getName());
		} else {
			vh.nameText.setText("");
		}
		return convertView;
	}

	private static class CateGridViewHolder {

		RelativeLayout container;
		ImageView icon;
		TextView nameText;

	}

}
