/*
 * Binds hotel search results into list rows showing a thumbnail, name, lowest price, star
 * category, half-star rating, distance, service tags, points proportion and a recommended badge.
 * Each row is recycled through a holder kept in the view's tag. The thumbnail loads asynchronously
 * and is written only if the row still shows the same hotel. Tapping a row opens the hotel detail
 * screen with the hotel id and, when the adapter was built with both dates, the stay dates.
 */
package com.calvenor.function.hotel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dk.frame.utils.DimenUtils;
import com.dk.frame.utils.PrefUtils;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.hotel.bean.HotelListItemBean;
import com.calvenor.utils.BitmapUtils;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.LineWrapLayout;
import com.calvenor.widgets.XCRoundRectImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HotelListAdapter extends BaseAdapter {
	private Context context;
	
	private List<HotelListItemBean> hotels = new ArrayList<HotelListItemBean>();

	private Calendar checkInDate;
	private Calendar checkOutDate;
	private boolean compact;

	public HotelListAdapter(Context context, List<HotelListItemBean> hotels) {
		this.context = context;
		this.hotels = hotels;
	}
	/**
	 * Only this constructor sets the check-in and check-out dates. Adapters built with the other
	 * constructors leave them null, so their clicks pass only the hotel id.
	 */
	public HotelListAdapter(Context context, List<HotelListItemBean> hotels, Calendar checkInDate, Calendar checkOutDate) {
		this.context = context;
		this.hotels = hotels;
		this.checkInDate = checkInDate;
		this.checkOutDate = checkOutDate;
	}

	public HotelListAdapter(Context context, boolean compact, List<HotelListItemBean> hotels) {
		this.context = context;
		this.compact = compact;
		this.hotels = hotels;
	}

	@Override
	public int getCount() {
		return hotels != null ? hotels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return hotels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("WrongConstant")
	public View getView(int position, View convertView, ViewGroup parent) {
		final HotelListItemBean bean = hotels.get(position);
		HotelListHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gh_fiter_list_item, parent, false);
			holder = new HotelListHolder();
			holder.pictureView = convertView.findViewById(R.id.hotel_icon_iv);
			holder.nameText = convertView.findViewById(R.id.hotel_name_tv);
			holder.container = convertView.findViewById(R.id.hoter_ly);
			holder.priceText = convertView.findViewById(R.id.hotel_price_tv);
			holder.ratingBar = convertView.findViewById(R.id.hotel_star);
			holder.starRateText = convertView.findViewById(R.id.hotel_starRate);
			holder.starText = convertView.findViewById(R.id.hotel_star_txt);
			holder.distanceText =convertView.findViewById(R.id.hotel_distance);
			holder.tagLayout = convertView.findViewById(R.id.hotel_fl);
			holder.recommendText = convertView.findViewById(R.id.is_recommend_tv);
			holder.proportionLayout = convertView.findViewById(R.id.ll_proportion);
			holder.proportionText = convertView.findViewById(R.id.tv_proportion);
			convertView.setTag(holder);
		} else {
			holder = (HotelListHolder) convertView.getTag();
		}
		holder.nameText.setText(bean.getName());
		// The old image is cleared and the bean is stored as the tag before loading starts. A
		// recycled row therefore shows no stale picture, and a late callback can tell whether the
		// row now belongs to another hotel.
		holder.pictureView.setImageDrawable(null);
		holder.pictureView.setTag(bean);
		if (bean.getThumbPicUrl() != null){
			// The query string asks the image server for a copy resized to width 360,
			// auto-oriented and re-encoded as JPEG at quality 70. This keeps list downloads small.
			ImageHelper.getInstance().loadBitmapAsync(bean.getThumbPicUrl()+ "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", new ImageHelper.ImageLoadCallback() {
				@Override
				public void onBitmapLoaded(String url, Bitmap bitmap) {
					if (bitmap != null){
						Bitmap bitmap1 = BitmapUtils.zoomBitmap(bitmap, DimenUtils.dp2px(context, 116.0F),DimenUtils.dp2px(context, 116.0F));
						// The callback can arrive after the row was recycled for a different
						// hotel. The identity check on the tag drops bitmaps meant for the earlier
						// bean.
						if (bitmap1 != null && holder.pictureView.getTag() == bean)  holder.pictureView.setImageBitmap(bitmap1);
					}
				}

				@Override
				public void onLoadFailed(String url, String error) {
				}
			});
		}
		holder.priceText.setText(context.getString(R.string.life_lowestPrice, bean.getLowestPrice()));
		// Star rates 0–2 share the economy label, and 3, 4 and 5 each get their own label. Any
		// other value clears the text.
		if (bean.getStarRate() == 0|| bean.getStarRate() == 1 || bean.getStarRate() == 2){
		holder.starRateText.setText(context.getString(R.string.life_Hotel_StarRate_Economic));}
		else if (bean.getStarRate() == 3){
			holder.starRateText.setText(context.getString(R.string.life_Hotel_StarRate_Comfort));
		}else if (bean.getStarRate() == 4){
			holder.starRateText.setText(context.getString(R.string.life_Hotel_StarRate_Upscale));
		}else if (bean.getStarRate() == 5){
			holder.starRateText.setText(context.getString(R.string.life_Hotel_StarRate_Deluxe));
		}else {
			holder.starRateText.setText("");
		}
		// Rounds the average down to the nearest half star for the rating bar. For example, 4.3
		// gives 4 with a remainder of 0.3 and shows 4.0, while 4.7 has a remainder of 0.7 and
		// shows 4.5. The text beside it still shows the raw average.
		float avgStars = bean.getAverageEvaluateStars();
		int intAvgStars = (int) bean.getAverageEvaluateStars();
		float showStars = intAvgStars;
		if (avgStars-intAvgStars < 0.5){
			showStars = intAvgStars;
		}else {
			showStars = (float) (intAvgStars + 0.5);
		}
		holder.ratingBar.setRating(showStars);
		holder.starText.setText(""+bean.getAverageEvaluateStars());

		String distanceString = null;
		// Distances strictly above 1000 use the kilometre string with the distance divided by
		// 1000. Exactly 1000 still uses the metre string.
		if (bean.getDistance() > 1000) {
			distanceString = context.getString(R.string.life_distance_km,bean.getDistance() / 1000);
		} else {
			distanceString = context.getString(R.string.life_distance_m, bean.getDistance());
		}
		// 定位类型为 1 时才显示距离
		if (PrefUtils.getInstance().getInt(context, "life_location_type") == 1){
			holder.distanceText.setText(distanceString);
		}else {
			holder.distanceText.setVisibility(View.INVISIBLE);
		}

		// A recycled row still holds the previous hotel's tag views, so they are removed before
		// one label is inflated per service item.
		holder.tagLayout.removeAllViews();
		if (bean.getAllServiceItemList() != null && bean.getAllServiceItemList().size() > 0){
			for (int i = 0;i<bean.getAllServiceItemList().size();i++){
				//根据item中的内容动态生成表qian
				View view = LayoutInflater.from(context).inflate(R.layout.life_list_label_gv_item_ly, holder.tagLayout,false);
				TextView textView = view.findViewById(R.id.hotel_label);
				textView.setText(bean.getAllServiceItemList().get(i));
				holder.tagLayout.addView(view);
			}}

		if (bean.getVirtualPointsRate() > 0) {
			// Converting through the string form avoids binary float error before shifting the
			// decimal point. For example, 0.05 becomes "0.05", then 5, then "5%". A rate of 0.075
			// becomes 7, because intValue truncates.
			int proportion = new BigDecimal(String.valueOf(bean.getVirtualPointsRate())).movePointRight(2).intValue();
			holder.proportionText.setText(proportion + "%");
			holder.proportionLayout.setVisibility(View.VISIBLE);
		} else {
			holder.proportionLayout.setVisibility(View.GONE);
		}
		if (bean.isPrompted()){
			holder.recommendText.setVisibility(View.VISIBLE);
		}else{
			holder.recommendText.setVisibility(View.GONE);
		}
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = LifeIntentFactory.obtainGinshopIntent();
				intent.putExtra("ACT_HOTEL_EXTRAS_ID",bean.getId());
				// Both dates must be present for either to be sent; with one missing, the detail
				// screen receives only the id.
				if (checkOutDate != null && checkInDate != null) {
					intent.putExtra("GINSHOP_DATA_FIRST", checkOutDate.getTimeInMillis());
					intent.putExtra("GINSHOP_DATA_LAST", checkInDate.getTimeInMillis());
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public static class HotelListHolder {
		XCRoundRectImageView pictureView;
		TextView nameText;
		View container;
		TextView priceText;
		RatingBar ratingBar;
		TextView starText;
		TextView starRateText;
		TextView distanceText;
		LineWrapLayout tagLayout;
		TextView recommendText;
		View proportionLayout;
		TextView proportionText;
	}
}
