/*
 * Lists broker application records in a ListView. Each row keeps a view holder in its tag, created
 * once when the row is inflated and reused on recycling. bind writes the requested membership
 * name, a status label and colour chosen by status code, the approval memo and the creation time.
 * A null records list yields zero rows.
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
import com.calvenor.function.mine.bean.RspBrokerRecordBean;

import java.util.List;

/**
 * 经纪人申请记录的Adapter
 *
 */
public class BrokerRecordAdapter extends BaseAdapter {
    private Context context;
    private List<RspBrokerRecordBean.Info> records;
    private LayoutInflater inflater;

    public BrokerRecordAdapter(Context context, List<RspBrokerRecordBean.Info> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public RspBrokerRecordBean.Info getRecord(int position) {
        // A null list gives null; positions outside the list still throw.
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getRowView(convertView, position);
        return view;
    }

    private View getRowView(View convertView, int position) {
        RspBrokerRecordBean.Info info = records.get(position);
        RecordViewHolder h = null;
        View rowView = convertView;
        if (rowView == null) {
            h = new RecordViewHolder();
            // With a null root, the layout params declared on the item layout's root element are
            // not applied.
            rowView = inflater.inflate(R.layout.life_broker_record_list_item_ly, null);
            // Views are looked up once here; recycled rows reuse the holder taken from the tag.
            h.bindViews(rowView);
            rowView.setTag(h);
        } else {
            h = (RecordViewHolder) rowView.getTag();
        }
        h.bind(info);

        // A no-op listener still makes the row clickable, so taps are taken by the row and do
        // nothing.
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return rowView;
    }

    private class RecordViewHolder {
        public TextView nameView;
        public TextView priceView;
        public TextView balanceView;
        public TextView dateView;

        public void bindViews(View view) {
            nameView = (TextView) view.findViewById(R.id.points_record_list_item_name);
            balanceView = (TextView) view.findViewById(R.id.points_record_list_item_balance);
            priceView = (TextView) view.findViewById(R.id.points_record_list_item_price);
            dateView = (TextView) view.findViewById(R.id.points_record_list_item_date);
        }

        /**
         * priceView carries the status, balanceView the creation time and dateView the memo,
         * whatever their names suggest.
         */
        public void bind(RspBrokerRecordBean.Info data) {
            nameView.setText("申请为" + data.getMembershipName());
            // Status 1 is pending, 2 and 4 are approvals by finance and by operations, 3 and 5
            // their rejections. Approvals share one colour and rejections another. Any other value
            // leaves priceView's text and colour unchanged.
            if (data.getApproveStatus() == 1) {
                priceView.setText("申请中");
                priceView.setTextColor(0xffe6780a);
            } else if (data.getApproveStatus() == 2) {
                priceView.setText("财务审批通过");
                priceView.setTextColor(0xff998d8a);
            } else if (data.getApproveStatus() == 3) {
                priceView.setText("财务审批拒绝");
                priceView.setTextColor(0xfffa3c05);
            } else if (data.getApproveStatus() == 4) {
                priceView.setText("运营审批通过");
                priceView.setTextColor(0xff998d8a);
            } else if (data.getApproveStatus() == 5) {
                priceView.setText("运营审批拒绝");
                priceView.setTextColor(0xfffa3c05);
            }
            // An empty memo is cleared so a recycled row does not show the last one.
            if (!TextUtils.isEmpty(data.getApproveMemo())) {
                dateView.setText(data.getApproveMemo());
            } else {
                dateView.setText("");
            }
            long date = data.getCreatedAt();
            // Shown as month-day and 24-hour time, without the year.
            balanceView.setText(DateUtils.format(date, "MM-dd HH:mm"));
        }
    }
}
