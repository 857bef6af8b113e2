/*
 * Binds campaign hotel entries to list rows. Each row is inflated once, and its subviews are
 * cached in a HotelHolder kept as the view tag. Every getView call then refills all fields from
 * the item at that position. The thumbnail is fetched asynchronously through ImageHelper and
 * scaled to a 116dp square before it is shown. A tap on the row builds the hotel intent with the
 * item id, and adds the stay times only when both firstDate and lastDate are non-null.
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
import com.calvenor.function.hotel.bean.CampaignHotelListItemBean;
import com.calvenor.utils.BitmapUtils;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.LineWrapLayout;
import com.calvenor.widgets.XCRoundRectImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CampaignHotelAdapter extends BaseAdapter {

    /**
     * The constructor's list replaces this empty one. getCount treats a null list as empty, but
     * getItem and getView index the list directly.
     */
    private List<CampaignHotelListItemBean> items = new ArrayList();
    private Context context;
    /**
     * Optional stay dates that the click handler forwards as epoch millis. While either is null,
     * no date extras are sent.
     */
    private Calendar firstDate;
    private Calendar lastDate;

    public CampaignHotelAdapter(Context context, List<CampaignHotelListItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount(){
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final because both the image callback and the click listener below capture it.
        final CampaignHotelListItemBean item = items.get(position);
        HotelHolder holder;
        // Recycled rows reuse the HotelHolder from the tag, which skips inflation and the
        // findViewById lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.gh_fiter_list_item, parent, false);
            holder = new HotelHolder();
            holder.iconView = (XCRoundRectImageView) convertView.findViewById(R.id.hotel_icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.hotel_name_tv);
            holder.layout = convertView.findViewById(R.id.hoter_ly);
            holder.priceView = (TextView) convertView.findViewById(R.id.hotel_price_tv);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.hotel_star);
            holder.starRateView = (TextView) convertView.findViewById(R.id.hotel_starRate);
            holder.starTextView = (TextView) convertView.findViewById(R.id.hotel_star_txt);
            holder.distanceView = (TextView) convertView.findViewById(R.id.hotel_distance);
            holder.labelsLayout = (LineWrapLayout) convertView.findViewById(R.id.hotel_fl);
            //标签
            holder.recommendView = (TextView) convertView.findViewById(R.id.is_recommend_tv);
            holder.proportionLayout = convertView.findViewById(R.id.ll_proportion);
            holder.proportionView = (TextView) convertView.findViewById(R.id.tv_proportion);
            convertView.setTag(holder);
        }else{
            holder = (HotelHolder) convertView.getTag();
        }

        //名字
        holder.nameView.setText(item.getName());

        //图片
        if(item.getThumbPicUrl() != null){
            // Copied into a final local so the anonymous callback can reach this row's image view.
            final HotelHolder tempHolder = holder;
            // The appended query asks the image service for a 360px-wide, auto-oriented JPEG at
            // quality 70.
            ImageHelper.getInstance().loadBitmapAsync(item.getThumbPicUrl() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", new ImageHelper.ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    if(bitmap != null){
                        // Scaled to 116dp by 116dp, converted to pixels for this device. A null
                        // result leaves the previous image in place.
                        bitmap = BitmapUtils.zoomBitmap(bitmap, DimenUtils.dipToPx(context,116f), DimenUtils.dipToPx(context,116f));
                        if(bitmap != null) {
                            tempHolder.iconView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onLoadFailed(String url, String errorMsg) {
                }
            });
        }

        //最低价
        holder.priceView.setText(context.getString(R.string.life_lowestPrice, item.getLowestPrice()));

        //酒店星级
        if (item.getStarRate() == 0.0F || item.getStarRate() == 1.0F ||
                item.getStarRate() == 2.0F){
            // Star rates 0, 1 and 2 share the Economic label, 3 gives Comfort, 4 Upscale and 5
            // Deluxe. Any other value, such as 3.5, sets no text, so the view keeps what it showed
            // before.
            holder.starRateView.setText(context.getString(R.string.life_Hotel_StarRate_Economic));
        }else if (item.getStarRate() == 3.0F){
            holder.starRateView.setText(context.getString(R.string.life_Hotel_StarRate_Comfort));
        }else if (item.getStarRate() == 4.0F){
            holder.starRateView.setText(context.getString(R.string.life_Hotel_StarRate_Upscale));
        }else if (item.getStarRate() == 5.0F){
            holder.starRateView.setText(context.getString(R.string.life_Hotel_StarRate_Deluxe));
        }

        //半星
        float halfStar = (float)((int)item.getStarRate());
        // Rounds the star rate down to the nearest half for the RatingBar. For 3.7 the whole part
        // is 3 and the remainder 0.7 is at least 0.5, so the rating is 3.5. For 3.2 the remainder
        // is below 0.5, so the rating is 3.0.
        if (item.getStarRate() - halfStar < 0.5)
        {
            halfStar = (float)((int)item.getStarRate());
        }
        else
        {
            halfStar = (float)((int)item.getStarRate() + 0.5);
        }

        //酒店评分星级
        holder.ratingBar.setRating(halfStar);

        //评分
        holder.starTextView.setText(item.getAverageEvaluateStars()+"");

        //距离
        String distance;
        // Values above 1000 use the km string with distance / 1000. A distance of exactly 1000
        // still uses the metre string.
        if(item.getDistance() > 1000) {
            distance = context.getString(R.string.life_distance_km, item.getDistance() / 1000);
        }else{
            distance = context.getString(R.string.life_distance_m, item.getDistance());
        }
        // Distance is shown only when the stored location type preference is 1. Otherwise the view
        // is made INVISIBLE, so it still takes its space.
        if (PrefUtils.getInstance().getInt(context, "life_location_type") == 1) {
            holder.distanceView.setText(distance);
        }else{
            holder.distanceView.setVisibility(View.INVISIBLE);
        }

        //服务项目
        holder.labelsLayout.removeAllViews();
        // The label layout was cleared just above because a recycled row still holds the previous
        // item's labels. Each service item then gets one freshly inflated label view.
        if (item.getAllServiceItemList() != null && item.getAllServiceItemList().size() > 0){
            for (int i = 0; i< item.getAllServiceItemList().size(); i++){
                View labelView = LayoutInflater.from(context).inflate(R.layout.life_list_label_gv_item_ly, holder.labelsLayout, false);
                TextView txt =  labelView.findViewById(R.id.hotel_label);
                txt.setText(item.getAllServiceItemList().get(i));
                holder.labelsLayout.addView(labelView);
            }
        }

        //虚拟积分比例
        if (item.getVirtualPointsRate() > 0){
            // The rate goes through its decimal string so the digits shift exactly: 0.15 becomes
            // 15 and shows "15%". Any further digits are cut off by intValue, so 0.155 also gives
            // 15.
            int proportion = new BigDecimal(String.valueOf(item.getVirtualPointsRate())).movePointRight(2).intValue();
            holder.proportionView.setText(proportion + "%");
            holder.proportionLayout.setVisibility(View.VISIBLE);
        }else{
            holder.proportionLayout.setVisibility(View.GONE);
        }

        //推荐
        if (item.isPrompted()){
            holder.recommendView.setVisibility(View.VISIBLE);
        }else{
            holder.recommendView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a tap always uses the item now shown at this
        // position.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainGinshopIntent();
                intent.putExtra("ACT_HOTEL_EXTRAS_ID", item.getId());
                // Both dates must be set for either of them to be sent.
                if(firstDate != null && lastDate != null){
                    intent.putExtra("GINSHOP_DATA_FIRST", firstDate.getTimeInMillis());
                    intent.putExtra("GINSHOP_DATA_LAST", lastDate.getTimeInMillis());
                }
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's subviews so that rebinding avoids repeated lookups.
     */
    public static class HotelHolder{
        XCRoundRectImageView iconView;
        TextView nameView;
        TextView priceView;
        TextView starTextView; //评分
        TextView distanceView;
        LineWrapLayout labelsLayout;
        TextView starRateView; //经济连锁 舒适型 高档型 豪华型
        TextView recommendView;
        RatingBar ratingBar;
        View layout;
        View proportionLayout;
        TextView proportionView;
    }
}
