/*
 * Shows the items of a pending order, one row each with a name, a price and an editable count
 * between decrement and increment buttons. The buttons change the count on the shared bean in
 * place and then call the LifeWaitPayView change listener. The adapter does not redraw itself, so
 * the count field is rewritten only when getView runs again. Each button's click listener is
 * attached once per inflated row and finds its item through a position tag set on every bind.
 */
package com.calvenor.function.cate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.cate.bean.LifetCateWaitPayItemBean;
import com.calvenor.widgets.LifeWaitPayView;

import java.text.NumberFormat;
import java.util.List;

public class OrderCntAdapter extends BaseAdapter {
    private Context context;
    /**
     * Called without a null check after every count change, so it must be supplied.
     */
    private LifeWaitPayView.ChangeListener listener;
    private List<LifetCateWaitPayItemBean> items;

    public OrderCntAdapter(Context context, List<LifetCateWaitPayItemBean> items, LifeWaitPayView.ChangeListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public LifetCateWaitPayItemBean getBean(int position) {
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
            view = LayoutInflater.from(context).inflate(R.layout.life_waitpay_cnt_item_ly, parent, false);
            vh = new ViewHolder();
            vh.nameText = view.findViewById(R.id.cate_submit_order_cnt_name);
            vh.priceText = view.findViewById(R.id.cate_submit_order_price);
            // Visibility is set only at inflation; no bind path hides the price.
            vh.priceText.setVisibility(View.VISIBLE);
            vh.decButton = view.findViewById(R.id.cate_submit_order_dec_btn);
            vh.decButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the row position stored at the last bind, so a recycled row
                    // changes the item it now shows rather than the one it first showed.
                    LifetCateWaitPayItemBean rowBean = getBean((Integer) v.getTag());
                    rowBean.setCnt(rowBean.getCnt() - 1);
                    listener.onChanged();
                }
            });
            vh.incButton = view.findViewById(R.id.cate_submit_order_inc_btn);
            vh.incButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LifetCateWaitPayItemBean rowBean = getBean((Integer) v.getTag());
                    rowBean.setCnt(rowBean.getCnt() + 1);
                    listener.onChanged();
                }
            });
            vh.countEdit = view.findViewById(R.id.cate_submit_order_cnt);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        if (TextUtils.isEmpty(bean.getName())) {
            vh.nameText.setText("");
        } else {
            vh.nameText.setText(bean.getName());
        }
        // Prices are stored in cents.
        NumberFormat nf = NumberFormat.getInstance();
        // For example, 250 gives 2.5, shown as ￥2.5 in an English locale.
        String price = nf.format(bean.getPrice() * 0.01);
        vh.priceText.setText("￥" + price);
        // The count is pushed into the field on each bind; nothing in this adapter reads the field
        // back.
        vh.countEdit.setText(String.valueOf(bean.getCnt()));
        // These tags must be refreshed on every bind, because the click listeners were created for
        // whichever position first inflated this view.
        vh.decButton.setTag(position);
        vh.incButton.setTag(position);
        return view;
    }

    private static class ViewHolder {
        TextView nameText;
        TextView priceText;
        Button decButton;
        Button incButton;
        EditText countEdit;
    }
}
