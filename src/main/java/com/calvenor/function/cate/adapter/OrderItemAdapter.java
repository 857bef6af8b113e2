/*
 * Renders a summary of order items, one row per item showing its name, an x-prefixed quantity and
 * a yuan-signed price. No listeners are attached. Rows are recycled through a ViewHolder kept in
 * the view tag, and all three texts are rewritten on each bind.
 */
package com.calvenor.function.cate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.cate.bean.LifetCateWaitPayItemBean;

import java.text.NumberFormat;
import java.util.List;

public class OrderItemAdapter extends BaseAdapter {
    private Context context;
    private List<LifetCateWaitPayItemBean> items;

    public OrderItemAdapter(Context context, List<LifetCateWaitPayItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public LifetCateWaitPayItemBean getBean(int position) {
        // Returns null only for a null list; positions come from getCount, so they stay inside the
        // list.
        return items == null ? null : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final LifetCateWaitPayItemBean bean = getBean(position);
        ViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cate_submit_order_single_item_ly, parent, false);
            vh = new ViewHolder();
            vh.nameText = view.findViewById(R.id.cate_submit_order_single_item_name);
            vh.countText = view.findViewById(R.id.cate_submit_order_single_item_cnt);
            vh.priceText = view.findViewById(R.id.cate_submit_order_single_item_price);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // An empty or null name clears the text left over from a recycled row.
        if (TextUtils.isEmpty(bean.getName())) {
            vh.nameText.setText("");
        } else {
            vh.nameText.setText(bean.getName());
        }
        // A count of 3 is shown as x3.
        vh.countText.setText("x" + String.valueOf(bean.getCnt()));
        // Prices are stored in cents.
        NumberFormat nf = NumberFormat.getInstance();
        // For example, 1999 cents gives 19.99, shown as ￥19.99 in an English locale.
        String price = nf.format(bean.getPrice() * 0.01);
        vh.priceText.setText("￥" + price);
        return view;
    }

    private static class ViewHolder {
        TextView nameText;
        TextView countText;
        TextView priceText;
    }
}
