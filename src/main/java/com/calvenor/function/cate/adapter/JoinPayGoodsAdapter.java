/*
 * Binds up to four goods from a list into rows of a shared goods item layout. Each row has a
 * join-pay button that reports its row position to an optional ItemClickListener. ListView drives
 * the adapter through getCount and getView. Rows are recycled through a ViewHolder kept in the
 * view tag, so each varying field is rewritten on every bind. Prices arrive in cents and are shown
 * divided by 100, and the old-price and activity views stay hidden.
 */
package com.calvenor.function.cate.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.utils.ImageHelper;

import java.text.NumberFormat;
import java.util.List;

public class JoinPayGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<LifeWarepagNewBean> items;
    /**
     * May be null; clicks on the buy button are then ignored.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onClick(int position);
    }

    public JoinPayGoodsAdapter(Context context, List<LifeWarepagNewBean> items,
                               ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    // Shows at most four goods.
    @Override
    public int getCount() {
        // For example, six items give a count of 4, three give 3 and a null list gives 0, so only
        // the first four list entries are ever requested by position.
        return items == null ? 0 : (items.size() > 4 ? 4 : items.size());
    }

    public LifeWarepagNewBean getBean(int position) {
        // Returns null only when the list itself is null; a position outside the list makes
        // List.get throw IndexOutOfBoundsException.
        return items == null ? null : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they do not stay tied to a good if the list changes.
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final LifeWarepagNewBean bean = getBean(position);
        ViewHolder vh;
        // A null view means no row is available for recycling. The holder caches the child lookups
        // so later binds of this row skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.life_cate_pag_item_ly, parent, false);
            vh = new ViewHolder();
            vh.imageView = view.findViewById(R.id.life_cate_pag_item_icon);
            vh.hasText = view.findViewById(R.id.life_cate_pag_item_has_txt);
            vh.nameText = view.findViewById(R.id.life_cate_pag_item_name);
            vh.descText = view.findViewById(R.id.life_cate_pag_item_dec);
            vh.priceText = view.findViewById(R.id.life_cate_pag_item_price);
            vh.oldPriceText = view.findViewById(R.id.life_cate_pag_item_price_old);
            vh.buyButton = view.findViewById(R.id.life_cate_pag_item_btn);
            vh.activityText = view.findViewById(R.id.is_activity_tv);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // The label and click listener are reset on each bind because a recycled row may still
        // carry a listener made for a different position.
        vh.buyButton.setText(context.getString(R.string.life_pag_item_join_pay));
        vh.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the final parameter captured at bind time, so it matches the
                    // row currently shown.
                    listener.onClick(position);
                }
            }
        });
        if (bean != null && !TextUtils.isEmpty(bean.getGoodsCoverImg())) {
            // Fill-crop to 200×200 with rounded corners of radius 8, returned as PNG. An empty URL
            // clears the current image.
            ImageHelper.getInstance().displayImage(bean.getGoodsCoverImg() + "?x-oss-process=image/resize,m_fill,h_200,w_200/rounded-corners,r_8/format,png",
                    vh.imageView);
        } else {
            vh.imageView.setImageDrawable(null);
        }
        // A missing sales record is shown as zero sales through the same format string.
        if (bean.getRestaurantGoodsSituation() != null) {
            vh.hasText.setText(context.getString(R.string.life_has_sales_pag,
                    bean.getRestaurantGoodsSituation().getSales()));
        } else {
            vh.hasText.setText(context.getString(R.string.life_has_sales_pag, 0));
        }
        // An empty name or description clears the recycled view's previous text.
        if (!TextUtils.isEmpty(bean.getGoodsName())) {
            vh.nameText.setText(bean.getGoodsName());
        } else {
            vh.nameText.setText("");
        }
        if (!TextUtils.isEmpty(bean.getShortDescription())) {
            vh.descText.setText(bean.getShortDescription());
        } else {
            vh.descText.setText("");
        }
        NumberFormat nf = NumberFormat.getInstance();
        // The cents value is formatted for the default locale with up to three fraction digits.
        // For example, 1999 gives 19.99 in an English locale.
        vh.priceText.setText(nf.format(bean.getPrice() * 0.01));
        vh.oldPriceText.setVisibility(View.GONE);
        vh.activityText.setVisibility(View.GONE);
        vh.oldPriceText.setVisibility(View.GONE);
        // setFlags replaces all the paint's flags with strike-through alone, so anti-aliasing is
        // switched back on in the next step.
        vh.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vh.oldPriceText.getPaint().setAntiAlias(true);
        return view;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and reused on every
     * later bind.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public TextView hasText;
        public TextView nameText;
        public TextView descText;
        public TextView priceText;
        public TextView oldPriceText;
        public Button buyButton;
        public TextView activityText;
    }
}
