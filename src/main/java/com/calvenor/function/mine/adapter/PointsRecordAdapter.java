/*
 * Binds a list of points records to list-view rows, filling each row with the record's remark,
 * balance, signed amount and creation time. getView hands off to bindView, which reuses a recycled
 * row through the holder kept in its tag. The holder then writes the record into four text views.
 * The mode given at construction picks which balance field every row shows.
 */
package com.calvenor.function.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.frame.utils.DateUtils;
import com.calvenor.R;
import com.calvenor.function.mine.bean.RspPointsRecordBean;

import java.util.List;

public class PointsRecordAdapter extends BaseAdapter {

    private Context context;
    private List<RspPointsRecordBean.Info> infos;
    private LayoutInflater inflater;
    /**
     * When 1, rows show the consumption-points balance; any other value shows the regular points
     * balance.
     */
    private int mode;

    public PointsRecordAdapter(Context context, List<RspPointsRecordBean.Info> infos, int mode) {
        this.context = context;
        this.infos = infos;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    /**
     * Returns null only when the list itself is null; otherwise a position outside the list throws
     * from List.get.
     */
    public RspPointsRecordBean.Info getInfo(int position) {
        return infos == null ? null : infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        return bindView(view, position);
    }

    /**
     * A row is inflated only when the list view passes no recycled view; otherwise the holder
     * stored in the tag is reused, so findViewById runs once per row view. getCount returns 0 for
     * a null list, so infos is non-null here.
     */
    private View bindView(View view, int position) {
        RspPointsRecordBean.Info info = infos.get(position);
        PointsRecordViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new PointsRecordViewHolder();
            view = inflater.inflate(R.layout.points_record_list_item_ly, null);
            viewHolder.initViews(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PointsRecordViewHolder) view.getTag();
        }
        viewHolder.bindInfo(info);
        return view;
    }

    private class PointsRecordViewHolder {

        public TextView nameView;
        public TextView balanceView;
        public TextView priceView;
        public TextView dateView;

        public void initViews(View view) {
            nameView = (TextView) view.findViewById(R.id.points_record_list_item_name);
            balanceView = (TextView) view.findViewById(R.id.points_record_list_item_balance);
            priceView = (TextView) view.findViewById(R.id.points_record_list_item_price);
            dateView = (TextView) view.findViewById(R.id.points_record_list_item_date);
        }

        public void bindInfo(RspPointsRecordBean.Info info) {
            if (!TextUtils.isEmpty(info.getActionRemark())) {
                nameView.setText(info.getActionRemark());
            } else {
                nameView.setText("");
            }

            // Balances are scaled by 0.01 and passed as a float format argument, so a stored 1234
            // is passed as 12.34.
            if (mode == 1) {
                balanceView.setText(context.getString(R.string.life_points_banl, (float) (info.getNewConsumptionPoints() * 0.01)));
            } else {
                balanceView.setText(context.getString(R.string.life_points_banl, (float) (info.getNewPoints() * 0.01)));
            }
            // Only positive amounts get an explicit plus; negatives already carry a minus. So 250
            // shows "+2.5", -250 shows "-2.5" and 0 shows "0.0".
            if (info.getAmount() > 0) {
                priceView.setText("+" + (float) (info.getAmount() * 0.01));
            } else {
                priceView.setText("" + (float) (info.getAmount() * 0.01));
            }

            // Rendered with the year-month-day hour:minute pattern.
            long timeStamp = info.getCreateAt();
            dateView.setText(DateUtils.formatDate(timeStamp, "yyyy-MM-dd HH:mm"));
        }
    }
}
