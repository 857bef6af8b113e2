/*
 * Adapts trade records for a RecyclerView, showing at most limit rows unless limit is -1. Each row
 * is a TradeRecordHolder whose bind method picks the icon, title, description and type label from
 * the record's action type, formats the amount and date, and opens a detail screen on click.
 * Action types "1" to "5" each get their own label, and "5" also has its own default icon and
 * title.
 */
package com.calvenor.function.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.mine.activity.LifeTradeRecodDetailActivity;
import com.calvenor.function.mine.bean.TradeRecodeInfo;
import com.calvenor.utils.ImageHelper;
import com.dk.frame.utils.DateUtils;
import com.calvenor.widgets.CircleImageView;

import java.util.List;

public class TradeRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TradeRecodeInfo> records;
    private LayoutInflater inflater;
    /**
     * Maximum number of rows to show; -1 shows all records.
     */
    private int limit;

    public TradeRecordAdapter(Context context, List<TradeRecodeInfo> records, int limit) {
        this.context = context;
        this.records = records;
        this.limit = limit;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.trad_record_item_ly, parent, false);
        return new TradeRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Positions come from getItemCount, so pos stays within both the record list and the
        // limit.
        TradeRecodeInfo info = records.get(pos);
        TradeRecordHolder recordHolder = (TradeRecordHolder) holder;
        recordHolder.bind(info);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if (records == null)
            return 0;

        if (-1 == limit) {
            return records.size();
        } else {
            // For example, 8 records with limit 5 give 5 rows, and 3 records with limit 5 give 3.
            if (records.size() > limit) {
                return limit;
            } else {
                return records.size();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the row order.
        return position;
    }

    private class TradeRecordHolder extends RecyclerView.ViewHolder {
        public CircleImageView headImage;
        public TextView sfNameText;
        public TextView storeNameText;
        public TextView typeText;
        public TextView dateText;
        public TextView priceText;
        public View row;

        public TradeRecordHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View view) {
            row = view.findViewById(R.id.rl_item);
            headImage = (CircleImageView) view.findViewById(R.id.trad_record_list_item_head);
            sfNameText = (TextView) view.findViewById(R.id.trad_record_list_item_sf_name);
            storeNameText = (TextView) view.findViewById(R.id.trad_record_list_item_store_name);
            typeText = (TextView) view.findViewById(R.id.trad_record_list_item_type);
            dateText = (TextView) view.findViewById(R.id.trad_record_list_item_date);
            priceText = (TextView) view.findViewById(R.id.trad_record_list_item_price);
        }

        /**
         * Fills every view on each call, including empty strings for missing fields, so recycled
         * rows show no leftover data from earlier records.
         */
        public void bind(final TradeRecodeInfo info) {
            if (!TextUtils.isEmpty(info.getActionIcon())) {
                // Adds query parameters to the icon URL that ask for a 360-pixel-wide,
                // auto-oriented, quality-70 JPEG version of the image.
                ImageHelper.getInstance().displayImage(info.getActionIcon() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", headImage);
            } else {
                // Without an icon, type "5" uses the pay icon and every other type uses the
                // default head image; getActionType must not be null.
                if (info.getActionType().equals("5")) {
                    headImage.setImageResource(R.mipmap.shop_home_list_icon_pay);
                } else {
                    headImage.setImageResource(R.mipmap.life_default_head_01);
                }
            }


            if (!TextUtils.isEmpty(info.getActionTitle())) {

                sfNameText.setText(info.getActionTitle());

            } else {
                // Without a title, type "5" gets a fixed Chinese title and other types stay blank.
                if (info.getActionType().equals("5")) {
                    sfNameText.setText("优惠买单");
                } else {
                    sfNameText.setText("");
                }
            }

            if (!TextUtils.isEmpty(info.getActionDesc())) {
                storeNameText.setText(info.getActionDesc());
            } else {
                storeNameText.setText("");

            }

            // The type label is a shared prefix plus a Chinese word: "1" withdrawal, "2" or "5"
            // spending, "3" refund, "4" reward; unknown types are blank.
            if (info.getActionType().equals("1")) {
                typeText.setText(context.getString(R.string.life_burse_list_item_type) + "提现");
            } else if (info.getActionType().equals("2") | info.getActionType().equals("5")) {
                typeText.setText(context.getString(R.string.life_burse_list_item_type) + "消费");
            } else if (info.getActionType().equals("3")) {
                typeText.setText(context.getString(R.string.life_burse_list_item_type) + "退款");
            } else if (info.getActionType().equals("4")) {
                typeText.setText(context.getString(R.string.life_burse_list_item_type) + "奖励");
                // Type "4" always uses the reward icon, replacing whatever was set above,
                // including a remote icon.
                headImage.setImageResource(R.mipmap.my_wallet_bill_icon_reward);
            } else {
                typeText.setText("");
            }

            // The raw increment is scaled by 0.01, e.g. 1250 becomes 12.5 and -300 becomes -3.0.
            double val = info.getValueIncrement() * 0.01;
            // Negative amounts already carry their minus sign; zero and positive amounts get a "+"
            // prefix.
            if (val < 0) {
                priceText.setText(context.getString(R.string.life_burse_balance_sl, val));
            } else {
                priceText.setText("+" + context.getString(R.string.life_burse_balance_sl, val));
            }

            long time = info.getCreatedAt();
            // A timestamp of 0 is treated as missing and shows an empty date.
            if (time != 0)
                dateText.setText(DateUtils.formatDate(time, "yyyy-MM-dd HH:mm"));
            else
                dateText.setText("");

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent tradIntent = new Intent(context, LifeTradeRecodDetailActivity.class);
                    // The record id is passed as a string under "ACT_BEAN_EXTRAS_KEY".
                    tradIntent.putExtra("ACT_BEAN_EXTRAS_KEY", "" + info.getId());
                    context.startActivity(tradIntent);
                }
            });
        }
    }
}
