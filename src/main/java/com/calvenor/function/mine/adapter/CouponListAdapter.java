/*
 * Binds order-coupon rows in a RecyclerView and reports taps by position to an
 * OnCouponClickListener. Amounts arrive in hundredths and are divided by 100 for display. A row is
 * drawn active and clickable only when the order amount meets the coupon's minimum price, or when
 * the order amount is 0. The adapter only reads isSelected to show or hide each row's check icon.
 */
package com.calvenor.function.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.utils.DateUtils;
import com.calvenor.R;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.CouponInfo;

import java.text.NumberFormat;
import java.util.ArrayList;

public class CouponListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<CouponInfo.CouponBean> coupons = new ArrayList<>();
    private final OnCouponClickListener listener;
    /**
     * Compared directly against minimumPrice / 100, so it is in the same whole units as the
     * displayed prices.
     */
    private float orderAmount;

    public CouponListAdapter(Context context, ArrayList<CouponInfo.CouponBean> coupons,
                             float orderAmount, OnCouponClickListener listener) {
        this.context = context;
        // Replaces the initial empty list, so a null argument makes getItemCount throw.
        this.coupons = coupons;
        this.listener = listener;
        this.orderAmount = orderAmount;
    }

    @Override
    public CouponListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public CouponListViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's one, and later binds use it for string
        // lookups.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
        return new CouponListViewHolder(view);
    }

    @Override
    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CouponListViewHolder.
        bindHolder((CouponListViewHolder) holder, position);
    }

    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    public void bindHolder(final CouponListViewHolder holder, final int position) {
        CouponInfo.CouponBean couponBean = coupons.get(position);
        if (couponBean == null) {
            // A null entry skips binding and leaves the holder's views as they are.
            return;
        }
        NumberFormat format = NumberFormat.getInstance();
        // decreaseAmount is in hundredths: 1050 becomes 10.5, grouped and punctuated for the
        // default locale by NumberFormat.
        String price = format.format(couponBean.getDecreaseAmount() * 0.01);
        holder.priceView.setText(price);
        long expireAt = couponBean.getExpireAt().getTime();
        String date = DateUtils.format(expireAt, "yyyy.MM.dd");
        holder.validDateView.setText(context.getString(R.string.life_coupon_valid_date, date));
        // The minimum price is also in hundredths, e.g. 2000 is passed as 20.0.
        holder.enablePriceView.setText(context.getString(R.string.life_coupon_enable_price, (float)couponBean.getMinimumPrice() / 100));
        holder.messageView.setText(context.getString(R.string.life_coupon_message, UserSessionManager.getInstance().getTelephone(context)));
        // Visibility is set in both branches so recycled holders never keep a stale check mark.
        if (couponBean.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // With orderAmount 15 and minimumPrice 2000, 15 >= 20.0 fails and the row is greyed; an
        // orderAmount of 0 makes every coupon eligible.
        if ((orderAmount >= (float) couponBean.getMinimumPrice() / 100) || orderAmount == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is fixed at bind time, so the listener receives the index this
                        // row was bound at.
                        listener.onCouponClick(position);
                    }
                }
            });
            holder.statusView.setTextColor(0xffe6780a);
            holder.titleView.setTextColor(0xff332f2e);
            holder.priceView.setTextColor(0xffe6780a);
            holder.validDateView.setTextColor(0xff665e5c);
            holder.enablePriceView.setTextColor(0xff665e5c);
            holder.messageView.setTextColor(0xff998d8a);
        } else {
            // Ineligible coupons have their click listener cleared here and are drawn all in the grey
            // used for the message text.
            holder.itemView.setOnClickListener(null);
            holder.statusView.setTextColor(0xff998d8a);
            holder.titleView.setTextColor(0xff998d8a);
            holder.priceView.setTextColor(0xff998d8a);
            holder.validDateView.setTextColor(0xff998d8a);
            holder.enablePriceView.setTextColor(0xff998d8a);
            holder.messageView.setTextColor(0xff998d8a);
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public class CouponListViewHolder extends RecyclerView.ViewHolder {
        private final TextView priceView;
        private final TextView validDateView;
        private final TextView enablePriceView;
        private final TextView messageView;
        private final TextView titleView;
        private final TextView statusView;
        private final ImageView selectedIcon;

        CouponListViewHolder(View itemView) {
            super(itemView);
            priceView = (TextView) itemView.findViewById(R.id.coupon_price);
            validDateView = (TextView) itemView.findViewById(R.id.coupon_valid_date);
            enablePriceView = (TextView) itemView.findViewById(R.id.coupon_enable_price);
            messageView = (TextView) itemView.findViewById(R.id.coupon_message);
            titleView = (TextView) itemView.findViewById(R.id.coupon_title);
            statusView = (TextView) itemView.findViewById(R.id.coupon_4);
            selectedIcon = (ImageView) itemView.findViewById(R.id.coupon_selected_icon);
        }
    }

    public interface OnCouponClickListener {
        void onCouponClick(int position);
    }
}
