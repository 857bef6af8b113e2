/*
 * Binds HotelListItemBean entries to hotel rows, using the row holder type declared in
 * HotelListAdapter. getView hands the position to bindView. bindView inflates or reuses a row,
 * clears and reloads the thumbnail, fills the name, half-star rating, price, grade, distance,
 * service labels, points rate and recommend flag, and sets a click that opens the hotel by its id.
 */
package com.calvenor.function.hotel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.frame.utils.DimenUtils;
import com.dk.frame.utils.PrefUtils;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.hotel.bean.HotelListItemBean;
import com.calvenor.utils.BitmapUtils;
import com.calvenor.utils.ImageHelper;

import java.math.BigDecimal;
import java.util.List;

public class HotelMultiTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HotelListItemBean> items;
    private Context context;
    /**
     * getItemViewType returns this value for every position.
     */
    private int viewType;

    public HotelMultiTypeAdapter(Context context, List<HotelListItemBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Declares two view types for recycling. Every value getItemViewType returns must stay
        // below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null when the list is null, in which case getCount reports 0.
     */
    public HotelListItemBean getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(convertView, getItemViewType(position), position);
    }

    private View bindView(View convertView, int viewType, int position) {
        final HotelListItemBean item = items.get(position);
        HotelListAdapter.HotelListHolder holder;

        // A convertView without a tag is also inflated anew, since the holder cast below needs a
        // tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.gh_fiter_list_item, null);
            holder = new HotelListAdapter.HotelListHolder();
            holder.pictureView = convertView.findViewById(R.id.hotel_icon_iv);
            holder.nameText = convertView.findViewById(R.id.hotel_name_tv);
            holder.ratingBar = convertView.findViewById(R.id.hotel_star);
            holder.priceText = convertView.findViewById(R.id.hotel_price_tv);
            holder.starRateText = convertView.findViewById(R.id.hotel_starRate);
            holder.starText = convertView.findViewById(R.id.hotel_star_txt);
            holder.distanceText = convertView.findViewById(R.id.hotel_distance);
            holder.tagLayout = convertView.findViewById(R.id.hotel_fl);
            holder.recommendText = convertView.findViewById(R.id.is_recommend_tv);
            holder.proportionLayout = convertView.findViewById(R.id.ll_proportion);
            holder.proportionText = convertView.findViewById(R.id.tv_proportion);
            convertView.setTag(holder);
        } else {
            holder = (HotelListAdapter.HotelListHolder) convertView.getTag();
        }

        // The old image is cleared first and the expected URL is stored under the image view's id
        // key. The callback compares the item's URL against this tag, so a late bitmap for a row
        // that has since been rebound to another hotel is dropped.
        holder.pictureView.setImageDrawable(null);
        holder.pictureView.setTag(R.id.hotel_icon_iv, item.getThumbPicUrl());
        if (item.getThumbPicUrl() != null) {
            final HotelListAdapter.HotelListHolder tempHolder = holder;
            ImageHelper.getInstance().loadBitmapAsync(item.getThumbPicUrl() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", new ImageHelper.ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    if (bitmap != null && item.getThumbPicUrl().equals(tempHolder.pictureView.getTag(R.id.hotel_icon_iv))) {
                        bitmap = BitmapUtils.zoomBitmap(bitmap, DimenUtils.dipToPx(context, 116f), DimenUtils.dipToPx(context,116f));
                        if (bitmap != null) {
                            tempHolder.pictureView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onLoadFailed(String url, String errorMsg) {

                }
            });
        }

        //name
        if (!TextUtils.isEmpty(item.getName())) {
            // Null or empty names are shown as blank text.
            holder.nameText.setText(item.getName());
        } else {
            holder.nameText.setText("");
        }

        //半星
        float halfStar = (float)((int)item.getAverageEvaluateStars());
        // Rounds the average evaluation down to the nearest half for the RatingBar: 4.6 gives 4.5
        // and 4.4 gives 4.0.
        if (item.getAverageEvaluateStars() - halfStar < 0.5)
        {
            halfStar = (float)((int)item.getAverageEvaluateStars());
        }
        else
        {
            halfStar = (float)((int)item.getAverageEvaluateStars() + 0.5);
        }

        //hotelRatingBar
        holder.ratingBar.setRating(halfStar);
        holder.starText.setText(item.getAverageEvaluateStars()+"");

        //priceText  最低价
        float price = item.getLowestPrice();
        // Picks a price format from the fraction. A whole value such as 128.0 uses
        // life_lowestPrice. For 128.35, price * 100 rounds to 12835, whose last digit 5 is
        // non-zero, so life_lowestPrice2 is used. For 128.5 the rounded value 12850 ends in 0, so
        // life_lowestPrice1 is used. A negative fraction is not above 0, so it falls into the
        // first case.
        if (!(price - (int) price > 0)){
            holder.priceText.setText(context.getString(R.string.life_lowestPrice, item.getLowestPrice()));
        }else if (Math.round(price * 100) % 10 != 0){
            holder.priceText.setText(context.getString(R.string.life_lowestPrice2, item.getLowestPrice()));
        }else {
            holder.priceText.setText(context.getString(R.string.life_lowestPrice1, item.getLowestPrice()));
        }
        //hotelStarRateText 酒店星级
        if (item.getStarRate() == 0.0F || item.getStarRate() == 1.0F ||
                item.getStarRate() == 2.0F){
            // Grades 0 to 2 share the Economic label. Values other than 0 to 5 set no text, so a
            // recycled row keeps its earlier text.
            holder.starRateText.setText(context.getString(R.string.life_Hotel_StarRate_Economic));
        }else if (item.getStarRate() == 3.0F){
            holder.starRateText.setText(context.getString(R.string.life_Hotel_StarRate_Comfort));
        }else if (item.getStarRate() == 4.0F){
            holder.starRateText.setText(context.getString(R.string.life_Hotel_StarRate_Upscale));
        }else if (item.getStarRate() == 5.0F){
            holder.starRateText.setText(context.getString(R.string.life_Hotel_StarRate_Deluxe));
        }

        String distance;
        // Above 1000 the km string gets distance / 1000. Up to and including 1000, the metre
        // string is used.
        if(item.getDistance() > 1000) {
            distance = context.getString(R.string.life_distance_km, item.getDistance()/1000);
        }else{
            distance = context.getString(R.string.life_distance_m, item.getDistance());
        }

        // The view is set back to VISIBLE when shown and made GONE otherwise. A recycled row
        // therefore always follows the current preference, and a hidden distance takes no space.
        if (PrefUtils.getInstance().getInt(context, "life_location_type") == 1) {
            holder.distanceText.setText(distance);
            holder.distanceText.setVisibility(View.VISIBLE);
        }else{
            holder.distanceText.setVisibility(View.GONE);
        }

        //服务项目
        holder.tagLayout.removeAllViews();
        // The tag layout was cleared just above because recycled rows keep their earlier labels.
        // Each service item then adds one label view.
        if (item.getAllServiceItemList() != null && item.getAllServiceItemList().size() > 0){
            for (int i = 0; i< item.getAllServiceItemList().size(); i++){
                View labelView = LayoutInflater.from(context).inflate(R.layout.life_list_label_gv_item_ly, holder.tagLayout, false);
                TextView txt =  labelView.findViewById(R.id.hotel_label);
                txt.setText(item.getAllServiceItemList().get(i));
                holder.tagLayout.addView(labelView);
            }

        }
        //recommendText
        if (item.isPrompted()){
            holder.recommendText.setVisibility(View.VISIBLE);
        }else{
            holder.recommendText.setVisibility(View.GONE);
        }

        //虚拟积分比例
        if (item.getVirtualPointsRate() > 0){
            // The decimal string shifts the digits exactly: 0.08 becomes 8 and shows "8%".
            int proportion = new BigDecimal(String.valueOf(item.getVirtualPointsRate())).movePointRight(2).intValue();
            holder.proportionText.setText(proportion + "%");
            holder.proportionLayout.setVisibility(View.VISIBLE);
        }else{
            holder.proportionLayout.setVisibility(View.GONE);
        }

        //click
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainGinshopIntent();
                intent.putExtra("ACT_HOTEL_EXTRAS_ID", item.getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
