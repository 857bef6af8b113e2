/*
 * Shows redeemable coupons in a ListView and handles taps on them. fillView inflates a row with a
 * holder only when no recycled row is given. bind then writes title, unit, points, deduction text
 * and a validity line, and chooses the tap behaviour from the stock count. For an in-stock coupon,
 * a user whose session info reports isBingHving opens ChangeCouponActivity with the coupon, and
 * any other user gets a dialog whose confirm button opens a web page for binding. For a sold-out
 * coupon, a tap only shows a toast.
 */
package com.calvenor.function.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.frame.utils.DateUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.activity.ChangeCouponActivity;
import com.calvenor.function.mine.bean.RspCouponMallBean;
import com.calvenor.function.webview.WebLauncher;

import java.util.List;

/**
 * 卡券列表的Adapter
 *
 */
public class CouponAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RspCouponMallBean.Info> coupons;
    private int layoutType;

    public CouponAdapter(Context context, List<RspCouponMallBean.Info> coupons, int layoutType) {
        this.context = context;
        this.coupons = coupons;
        this.inflater = LayoutInflater.from(context);
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RspCouponMallBean.Info getCoupon(int position) {
        // A null list gives null; positions outside the list still throw.
        return coupons == null ? null : coupons.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = fillView(convertView, position);
        return view;
    }

    private View fillView(View convertView, int position) {
        View view = convertView;
        CouponViewHolder holder = null;
        RspCouponMallBean.Info d = coupons.get(position);

        if (view == null) {
            holder = new CouponViewHolder();

            // A null root means the item root's own layout params are not applied.
            view = inflater.inflate(R.layout.item_card_coupon_ly, null);
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (CouponViewHolder) view.getTag();
        }

        holder.bind(d);
        return view;
    }

    private class CouponViewHolder {
        public TextView nameView;
        public TextView descView;
        public TextView timeView;
        public TextView numView;
        public TextView actionButton;
        public View container;
        public TextView unitView;
        public Drawable actionButtonBackground;

        public void bindViews(View view) {
            container = view.findViewById(R.id.rl_item);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            descView = (TextView) view.findViewById(R.id.tv_dec);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            numView = (TextView) view.findViewById(R.id.tv_num);
            unitView = (TextView) view.findViewById(R.id.tv_unit);
            actionButton = (TextView) view.findViewById(R.id.life_cate_pag_item_btn);
            // Captures the layout's original button background so an in-stock bind can restore it
            // after an out-of-stock bind has replaced it.
            actionButtonBackground = actionButton.getBackground();
        }

        @SuppressLint("StringFormatMatches")
        public void bind(final RspCouponMallBean.Info info) {
            if (!TextUtils.isEmpty(info.getTitle())) {
                nameView.setText(info.getTitle());
            } else {
                nameView.setText("");
            }
            unitView.setText(info.getSymbol());
            // Appending an empty string turns the number into text, so setText never treats it as
            // a resource id.
            numView.setText(info.getPoint() + "");
            descView.setText(String.format(context.getResources().getString(R.string.change_txt1, info.getDeductionPoint() + "")));
            // expiresType 0 shows only the creation date in the card_coupon_item_time string. Any
            // other value shows both creation and expiry dates, so getExpiresAt must then be
            // non-null. getCreateAt is dereferenced in both branches.
            if (info.getExpiresType() == 0) {
                String s = DateUtils.format(info.getCreateAt().getTime(), "yyyy.MM.dd");
                timeView.setText(String.format(context.getResources().getString(R.string.card_coupon_item_time), s));
            } else {
                String s = DateUtils.format(info.getCreateAt().getTime(), "yyyy.MM.dd");
                String e = DateUtils.format(info.getExpiresAt().getTime(), "yyyy.MM.dd");
                timeView.setText(String.format(context.getResources().getString(R.string.card_coupon_item_time2), s, e));
            }
            // Zero or negative stock counts as sold out.
            if (info.getStock() <= 0) {
                actionButton.setBackgroundResource(R.drawable.life_btn_bg_press_style);
                // Listeners are replaced on every bind, so a recycled row always acts on the
                // coupon it currently shows.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast says the coupon has been fully redeemed.
                        ToastUtils.show(context, "该券已兑完", 0);
                    }
                });
            } else {
                actionButton.setBackgroundDrawable(actionButtonBackground);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getUserInfo runs twice; the first call guards the second against null,
                        // and a missing session falls through to the binding dialog.
                        if (UserSessionManager.getInstance().getUserInfo(context) != null
                                && UserSessionManager.getInstance().getUserInfo(context).isBingHving()) {
                            Intent intent = new Intent(context, ChangeCouponActivity.class);
                            // The coupon itself travels as the "data" extra, so Info must be
                            // Serializable or Parcelable for this putExtra overload to compile.
                            intent.putExtra("data", info);
                            context.startActivity(intent);
                        } else {
                            //弹框去绑定
                            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context);
                            dialog.setTitle("绑定示例生活");
                            dialog.setMessage("兑换Acmeline电子卡券需要Acmeline账号已绑定示例生活");
                            dialog.setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WebLauncher.openHaveinWeb(context, true, null, "https://www.acmeline.example/",
                                            false, -1, true, false);
                                }
                            });
                            // A null listener makes the cancel button simply dismiss the dialog.
                            dialog.setNegativeButton("取消", null);
                            dialog.show();
                        }
                    }
                });
            }
        }
    }
}
