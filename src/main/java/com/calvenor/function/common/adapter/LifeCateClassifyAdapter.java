/*
 * Binds a RecyclerView of storefront rows from a list of LifeListItemNewBean, creating one
 * ClassifyViewHolder per inflated row and refilling it in onBindViewHolder. The constructor's type
 * value decides two things: whether the sales line uses the consume string or the sales string
 * (type 2 versus any other), and what a row click sends to the ShopItemClickListener. Each bind
 * also derives a half-step star rating, a locale-formatted per-person spend, a distance string
 * shown only when the "life_location_type" preference is 1, and a points percentage. The list is
 * held by reference and must not be null.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.utils.PrefUtils;
import com.calvenor.R;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.function.common.bean.LifeListItemNewBean;
import com.calvenor.utils.ImageHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

public class LifeCateClassifyAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must be non-null. Changes to it
     * show up only after the matching notify call on the adapter.
     */
    private List<LifeListItemNewBean> beans;
    private LayoutInflater inflater;
    private ShopItemClickListener listener;

    /**
     * Selects the click payload and the sales wording. Values 1 and 2 are special-cased, and all
     * other values fall through to the id-only click.
     */
    private int type;
    private boolean enabled=false;

    public LifeCateClassifyAdapter(Context context, List<LifeListItemNewBean> beans,ShopItemClickListener listener,int type) {
        this.context = context;
        this.beans = beans;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves attaching the view to the RecyclerView.
        View inflate = inflater.inflate(R.layout.life_cate_ginshop_classify_list_item_ly, parent, false);
        return new ClassifyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ClassifyViewHolder ginHolder = (ClassifyViewHolder) holder;
        final LifeListItemNewBean bean = beans.get(position);
        if(bean.getCoversImage()!=null){
            // Loading is handed to ImageHelper with a resize and rounded-corner query suffix. A
            // bean without a cover clears the icon, so a recycled holder does not keep the
            // previous picture.
            ImageHelper.getInstance().displayImage(bean.getCoversImage().getImgUri()+"?x-oss-process=image/resize,m_fill,h_200,w_200/rounded-corners,r_8/format,png",ginHolder.icon);
        }else{
            ginHolder.icon.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(bean.getStorefrontName())) {
            ginHolder.name.setText(bean.getStorefrontName());
        } else {
            ginHolder.name.setText("");
        }

        if(bean.getRestaurantSituationBase() != null){
            float starCount = bean.getRestaurantSituationBase().getStars();
            // Example: 4.5 stays 4.5, 4.49 becomes 4.0, and 2.9 becomes 2.5.
            int startLevel = (int)starCount;
            float level = (float)startLevel;	//只取整数部分
            float count = starCount - level;
            if(count < 0.5){	//小数部分不小于0.5按0.5处理，小于0.5则舍去

            }else{
                level += 0.5;
            }
            ginHolder.star.setRating(level);
            // Type 2 lists show the same sales count with the consume wording; all other types use
            // the sales wording.
            if(this.type==2){
                ginHolder.workOff.setText(context.getString( R.string.life_has_consume,bean.getRestaurantSituationBase().getSales()));
            }else{
                ginHolder.workOff.setText(context.getString( R.string.life_has_sales,bean.getRestaurantSituationBase().getSales()));

            }
        }else{
            ginHolder.star.setRating(0);
            ginHolder.workOff.setText("");
        }


        String perPersonPrice ="";
        // The spend is scaled down by 100 and formatted with the default locale's NumberFormat,
        // which keeps up to three fraction digits. In an English locale, 2550 shows as "25.5" and
        // 123456 as "1,234.56".
        perPersonPrice =NumberFormat.getInstance().format(bean.getConsumptionPerPerson()*0.01);
        ginHolder.aveConsume.setText(perPersonPrice);

        if (!TextUtils.isEmpty(bean.getShortDescription())) {
            ginHolder.address.setText(bean.getShortDescription());
            ginHolder.address.setVisibility(View.VISIBLE);
        } else {
            // An empty description hides the address view, so the row collapses instead of leaving
            // a blank line.
            ginHolder.address.setVisibility(View.GONE);
        }

        String dText = "";
        // Values above 1000 use the kilometre string with the distance divided by 1000; exactly
        // 1000 stays in metres.
        if (bean.getDistance() > 1000) {
            dText = context.getString(R.string.life_distance_km,
                    bean.getDistance() / 1000);
        } else {
            dText = context.getString(R.string.life_distance_m,
                    bean.getDistance());
        }

        int locationType = PrefUtils.getInstance().getInt(context, "life_location_type");
        // The preference is read on every bind, so a change of location mode appears as rows are
        // rebound.
        if (locationType == 1) {
            ginHolder.distance.setText(dText);
            ginHolder.distance.setVisibility(View.VISIBLE);
        } else {
            ginHolder.distance.setVisibility(View.GONE);
        }



        // The preferential block is hidden on every bind in this adapter.
        ginHolder.preferentialLayout.setVisibility(View.GONE);

        if(bean.getVirtualPointsRate()>0) {//返不返积分
            // The decimal-string route avoids binary rounding, so a rate of 0.29 shows as 29%
            // rather than 28%.
            int proportion = new BigDecimal(String.valueOf(bean.getVirtualPointsRate())).movePointRight(2).intValue();
            ginHolder.proportionText.setText(proportion+"%");
            ginHolder.proportionLayout.setVisibility(View.VISIBLE);
        }else {
            ginHolder.proportionLayout.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind and captures that bind's bean, so a recycled
        // holder reports the row it currently shows.
        ginHolder.root.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    if(type==1) {
                        // Type 1 lets the bean build its own details object. Type 2 sends only the
                        // tag id 2, and any other type sends only the storefront id.
                        listener.onItemClick(bean.toCateDetailsBean());
                    }else if(type==2){
                        LifeSfDetailsBean sf = new LifeSfDetailsBean();
                        sf.setTagId(type);
                        listener.onItemClick(sf);
                    }else{
                        LifeSfDetailsBean sf = new LifeSfDetailsBean();
                        sf.setId(bean.getId());
                        listener.onItemClick(sf);
                    }
                }
            }

        });

        // An in-activity value of 2 shows the activity badge.
        if(bean.getInActivity()==2) {//活动
            ginHolder.activityTag.setVisibility(View.VISIBLE);
        }else{
            ginHolder.activityTag.setVisibility(View.GONE);
        }

        // Only the final row shows the line view; every other row hides it, so it appears once,
        // after the last entry.
        if(position+1==beans.size()){
            ginHolder.line.setVisibility(View.VISIBLE);
        }else{
            ginHolder.line.setVisibility(View.GONE);        }

    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Finds every child view once per inflated row, so binding only writes values.
     */
    private class ClassifyViewHolder extends RecyclerView.ViewHolder{
        View root;
        ImageView icon;
        TextView name;
        RatingBar star;
        TextView aveConsume;
        TextView address;
        TextView workOff;
        TextView distance;
        RelativeLayout preferentialLayout;
        TextView activityTag;
        View proportionLayout;
        TextView proportionText;
        View line;


        public ClassifyViewHolder(View itemView) {
            super(itemView);
            // root is the whole row and is the view that receives the click listener.
            root = itemView;
            icon = (ImageView) itemView.findViewById(R.id.list_categin_item_icon);
            name = (TextView) itemView.findViewById(R.id.list_categin_item_name);
            star = (RatingBar) itemView.findViewById(R.id.list_categin_item_star);
            aveConsume = (TextView) itemView.findViewById(R.id.list_categin_item_aveconsume);
            address = (TextView) itemView.findViewById(R.id.list_categin_item_address);
            workOff = (TextView) itemView.findViewById(R.id.list_categin_item_workoff);
            distance = (TextView) itemView.findViewById(R.id.list_categin_item_distance);
            preferentialLayout = (RelativeLayout)itemView.findViewById(R.id.list_categin_item_preferential_ly);
            activityTag = (TextView) itemView.findViewById(R.id.is_activity_tv);
            proportionLayout = itemView.findViewById(R.id.ll_proportion);
            proportionText = (TextView)itemView.findViewById(R.id.tv_proportion);
            line = itemView.findViewById(R.id.view);

        }
    }
}
