/*
 * Binds each LifeListItemNewBean to a recycled row: cover image, name, rating, sales or consumed
 * count, average spend, description, distance, points rate and activity tag. It then attaches a
 * click handler that turns the row into a LifeSfDetailsBean for the listener. Each conditional
 * view is set on both branches, because ListView hands back rows that were used for other
 * positions.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.common.BeanClickListener;
import com.calvenor.function.common.bean.LifeListItemNewBean;
import com.calvenor.utils.ImageHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Store rows of the older cate list (a ListView), on the row layout of LifeCateClassifyAdapter. The type works
 * as there: 2 labels the count as consumed and sends only tag id 2, 1 sends the full cate details, others
 * send just the store id.
 */
public class LifeListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LifeListItemNewBean> beans;
    private LayoutInflater inflater;
    private BeanClickListener listener;
    /**
     * type is fixed for the adapter's life and is read both while binding and on click.
     */
    private int type;

    public LifeListAdapter(Context context, ArrayList<LifeListItemNewBean> beans, BeanClickListener listener, int type) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.type = type;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.life_cate_ginshop_classify_list_item_ly, parent, false);
        }
        final LifeListItemNewBean bean = beans.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.list_categin_item_icon);
        TextView name = (TextView) convertView.findViewById(R.id.list_categin_item_name);
        RatingBar star = (RatingBar) convertView.findViewById(R.id.list_categin_item_star);
        TextView aveConsume = (TextView) convertView.findViewById(R.id.list_categin_item_aveconsume);
        TextView address = (TextView) convertView.findViewById(R.id.list_categin_item_address);
        TextView workOff = (TextView) convertView.findViewById(R.id.list_categin_item_workoff);
        TextView distance = (TextView) convertView.findViewById(R.id.list_categin_item_distance);
        TextView activityTag = (TextView) convertView.findViewById(R.id.is_activity_tv);
        View proportionLayout = convertView.findViewById(R.id.ll_proportion);
        TextView proportionText = (TextView) convertView.findViewById(R.id.tv_proportion);

        if (bean.getCoversImage() != null) {
            ImageHelper.getInstance().displayImage(bean.getCoversImage().getImgUri(), icon);
        } else {
            // Clearing the icon stops a recycled row from showing the previous store's cover.
            icon.setImageDrawable(null);
        }
        name.setText(TextUtils.isEmpty(bean.getStorefrontName()) ? "" : bean.getStorefrontName());
        if (bean.getRestaurantSituationBase() != null) {
            star.setRating(bean.getRestaurantSituationBase().getStars());
            // Example: type 2 with 37 sales shows the consumed label with 37; any other type shows
            // the sales label.
            workOff.setText(context.getString(type == 2 ? R.string.life_has_consume : R.string.life_has_sales,
                    bean.getRestaurantSituationBase().getSales()));
        } else {
            // Without situation data the rating is 0 and the count is empty, rather than left over
            // from an older row.
            star.setRating(0);
            workOff.setText("");
        }
        // Amounts come in cents: 2550 becomes 25.5 and is formatted by the default locale's
        // NumberFormat, with grouping such as 1,234.5 for larger values in an English locale.
        aveConsume.setText(NumberFormat.getInstance().format(bean.getConsumptionPerPerson() * 0.01));
        if (!TextUtils.isEmpty(bean.getShortDescription())) {
            address.setText(bean.getShortDescription());
            address.setVisibility(View.VISIBLE);
        } else {
            address.setVisibility(View.GONE);
        }
        // Only values above 1000 are shown in kilometres, divided by 1000; exactly 1000 still
        // shows in metres.
        if (bean.getDistance() > 1000) {
            distance.setText(context.getString(R.string.life_distance_km, bean.getDistance() / 1000));
        } else {
            distance.setText(context.getString(R.string.life_distance_m, bean.getDistance()));
        }
        if (bean.getVirtualPointsRate() > 0) {
            // Going through String.valueOf and BigDecimal shifts the decimal digits exactly, so
            // 0.29 gives 29, where 0.29 * 100 in double would truncate to 28. intValue then drops
            // any remainder, so 0.125 gives 12.
            proportionText.setText(new BigDecimal(String.valueOf(bean.getVirtualPointsRate())).movePointRight(2).intValue() + "%");
            proportionLayout.setVisibility(View.VISIBLE);
        } else {
            proportionLayout.setVisibility(View.GONE);
        }
        // Only an inActivity value of 2 shows the tag; any other value hides it.
        activityTag.setVisibility(bean.getInActivity() == 2 ? View.VISIBLE : View.GONE);

        // A new listener is set on every bind so that it captures this position's bean, not the
        // one the recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing.
                if (listener == null) {
                    return;
                }
                if (type == 1) {
                    listener.onBeanClick(bean.toCateDetailsBean());
                } else {
                    LifeSfDetailsBean sf = new LifeSfDetailsBean();
                    if (type == 2) {
                        // Here the tag id is set to 2, the value of type, and the store id stays
                        // 0.
                        sf.setTagId(type);
                    } else {
                        sf.setId(bean.getId());
                    }
                    listener.onBeanClick(sf);
                }
            }
        });
        return convertView;
    }
}
