/*
 * Shows invited merchants in a RecyclerView. Each holder finds its views once at creation, and
 * bind fills in storefront icon, name, invitation time and reward. The icon falls back to a
 * default head image when no URL is given or loading fails. The time omits the year for dates in
 * the current year, and the reward is shown divided by 100.
 */
package com.calvenor.function.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dk.frame.utils.DateUtils;
import com.calvenor.R;
import com.calvenor.function.mine.bean.InviteMerchantListBean;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class InviteMerchantAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<InviteMerchantListBean.Infe> merchants;
    private int mode;

    public InviteMerchantAdapter(Context context, List<InviteMerchantListBean.Infe> merchants, int mode) {
        this.context = context;
        this.merchants = merchants;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor context and a null root, so the item root's layout params
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_merchant_ly, null);
        MerchantViewHolder holder = new MerchantViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MerchantViewHolder h = (MerchantViewHolder) holder;
        h.bind(merchants.get(position));
    }

    @Override
    public int getItemCount() {
        // merchants is used without a null check, so the list passed in must be non-null.
        return merchants.size();
    }


    private class MerchantViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView icon;//头像
        private TextView titleView;//标题
        private TextView timeView;//时间
        private TextView numView;//奖励


        public MerchantViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View view) {
            icon = (CircleImageView) view.findViewById(R.id.icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            numView = (TextView) view.findViewById(R.id.tv_num);

        }

        public void bind(final InviteMerchantListBean.Infe infe) {
            if (!TextUtils.isEmpty(infe.getStorefrontIcon())) {
                // One default image covers loading, empty URI and failure, with memory and disk
                // caching.
                DisplayImageOptions options = new
                        DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.life_default_head_01).showImageForEmptyUri(R.mipmap.life_default_head_01).showImageOnFail(R.mipmap.life_default_head_01)
                        .cacheInMemory(true).cacheOnDisk(true).build();
                // The appended query requests a width-360, quality-70 JPEG from the image server.
                ImageHelper.getInstance().displayImage(infe.getStorefrontIcon() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", icon, options);
            } else {
                icon.setImageResource(R.mipmap.life_default_head_01);
            }

            titleView.setText(infe.getStorefrontName());
            if (infe.getCreateAt() != null) {
                long time1 = infe.getCreateAt().getTime();
                // Current-year times omit the year; older ones include it.
                if (DateUtils.isThisYear(time1)) {
                    timeView.setText(DateUtils.format(time1, "MM-dd HH:mm"));
                } else {
                    timeView.setText(DateUtils.format(time1, "yyyy-MM-dd HH:mm"));
                }
            } else {
                timeView.setText("");
            }
            // Division by 100.0 gives a double, so 250 shows as 2.5 and 100 as 1.0.
            numView.setText(infe.getRewardVirtualPoints() / 100.0 + "");
        }
    }
}
