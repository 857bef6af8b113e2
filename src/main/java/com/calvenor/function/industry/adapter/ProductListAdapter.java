/*
 * Shows ListBean products in a plain RecyclerView adapter. onCreateViewHolder inflates
 * life_cate_pag_item_ly and caches its views in ProductListViewHolder, and onBindViewHolder fills
 * them and attaches handlers for the current item. Tapping a row opens ProductDetailActivity with
 * the item id. The buy button opens the order screen with the same extras the detail screen
 * builds. The adapter keeps the caller's list reference, so changes to that list show once the
 * caller notifies the adapter.
 */
package com.calvenor.function.industry.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.cate.activity.LifeSubmitOrderActivity;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.common.bean.ListBean;
import com.calvenor.function.industry.ProductDetailActivity;
import com.calvenor.utils.ImageHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<ListBean> items;

    public ProductListAdapter(Context context, List<ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.life_cate_pag_item_ly, parent, false);
        return new ProductListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductListViewHolder  viewHolder = (ProductListViewHolder) holder;
        // Listeners are recreated on each bind, so a recycled holder acts on its current item.
        final ListBean item = items.get(position);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.start(context, item.getId());
            }
        });
        viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order screen in mode 2 with a bean holding id, price, goods name and
                // store name, plus the business type under its own key.
                Intent intent = new Intent(context, LifeSubmitOrderActivity.class);

                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                LifeWarepagNewBean control = new LifeWarepagNewBean();
                control.setId(item.getId());
                control.setPrice(item.getPrice());
                control.setGoodsName(item.getGoodsName());
                control.setSerName(item.getStorefrontName());

                intent.putExtra("ACT_BEAN_EXTRAS_KEY", control);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", item.getBusinessType());
                context.startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(item.getGoodsCoverImg())) {
            // Asks for a 360-pixel-wide, auto-oriented JPEG at quality 70.
            ImageHelper.getInstance().displayImage(item.getGoodsCoverImg() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg",
                    viewHolder.iconImage);
        } else {
            // Clearing the drawable keeps a recycled row from showing the previous item's cover.
            viewHolder.iconImage.setImageDrawable(null);
        }
        viewHolder.nameText.setText(item.getGoodsName());
        viewHolder.descriptionText.setText(item.getShortDescription());
        NumberFormat nf = NumberFormat.getInstance();
        // Hundredths to units: 1990 shows "19.9" under the default locale format.
        viewHolder.priceText.setText(nf.format(item.getPrice() * 0.01));

        viewHolder.oldPriceText.setText(context.getString(R.string.life_old_price, nf.format(
                item.getRackRate() * 0.01)));//市场价
        // setFlags wipes every other paint flag, so anti-aliasing must be set after it.
        viewHolder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.oldPriceText.getPaint().setAntiAlias(true);//抗锯齿
        // Only a rack rate of exactly zero hides the market price; any other value, negative
        // included, shows it.
        if (Float.compare(item.getRackRate(), 0) == 0) {
            viewHolder.oldPriceText.setVisibility(View.GONE);
        } else {
            viewHolder.oldPriceText.setVisibility(View.VISIBLE);
        }
        viewHolder.salesText.setText(context.getString(R.string.life_has_sales_pag, item.getGoodsSeleNum()));

        if (item.getVirtualPointsRate() > 0) {
            // Converts through the decimal string, so a rate of 0.08 gives 8 and shows "8%". Rates
            // of zero or below hide the whole block.
            int proportion = new BigDecimal(String.valueOf(item.getVirtualPointsRate())).movePointRight(2).intValue();
            viewHolder.proportionText.setText(proportion + "%");
            viewHolder.proportionLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.proportionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row view once at creation, so binds reuse the stored references.
     */
    private static class ProductListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView iconImage;
        TextView nameText;
        TextView descriptionText;
        TextView salesText;
        TextView priceText;
        TextView oldPriceText;
        Button buyButton;

        View proportionLayout; //占比布局
        TextView proportionText;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.life_cate_pag_item_ly);
            nameText = itemView.findViewById(R.id.life_cate_pag_item_name);
            iconImage = itemView.findViewById(R.id.life_cate_pag_item_icon);
            descriptionText = itemView.findViewById(R.id.life_cate_pag_item_dec);
            priceText = itemView.findViewById(R.id.life_cate_pag_item_price);
            oldPriceText = itemView.findViewById(R.id.life_cate_pag_item_price_old);
            salesText = itemView.findViewById(R.id.life_cate_pag_item_has_txt);
            buyButton = itemView.findViewById(R.id.life_cate_pag_item_btn);

            proportionLayout = itemView.findViewById(R.id.ll_proportion);
            proportionText = itemView.findViewById(R.id.tv_proportion);
        }
    }
}
