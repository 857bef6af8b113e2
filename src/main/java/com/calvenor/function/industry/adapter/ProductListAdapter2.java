/*
 * Binds a list of product records into rows inflated from one layout, with one row per list
 * element. Each row shows a resized cover image, the name, a short description, the price and the
 * crossed-out old price (both scaled by 0.01), the sales count, an optional activity tag and an
 * optional percentage badge. Tapping the row opens the product detail screen by id. The buy button
 * starts the order submission activity with a reduced copy of the product. The list is kept by
 * reference, so callers that change it must notify the adapter themselves.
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
import com.calvenor.function.industry.ProductDetailActivity;
import com.calvenor.utils.ImageHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

public class ProductListAdapter2 extends RecyclerView.Adapter {

    private final Context context;

    /**
     * Never replaced after construction, and getItemCount reads its size, so it must be non-null.
     */
    private List<LifeWarepagNewBean> products;

    public ProductListAdapter2(Context context, List<LifeWarepagNewBean> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.life_cate_pag_item_ly, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ProductViewHolder.
        ProductViewHolder viewHolder = (ProductViewHolder) holder;

        // Final so that the click listeners below capture the product of this position.
        final LifeWarepagNewBean product = products.get(position);

        // Listeners are set again on every bind because holders are recycled, so a reused row
        // would otherwise act on the product it showed before.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.start(context, product.getId());
            }
        });

        viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LifeSubmitOrderActivity.class);

                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                // Only id, price, goods name and storefront name are copied into a new bean, and
                // the storefront name goes into the service-name field, not the whole product;
                // business type travels as a separate extra.
                LifeWarepagNewBean bean = new LifeWarepagNewBean();
                bean.setId(product.getId());
                bean.setPrice(product.getPrice());
                bean.setGoodsName(product.getGoodsName());
                bean.setSerName(product.getStorefrontName());
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", product.getBusinessType());

                context.startActivity(intent);
            }
        });

        // The query string asks the image service for a 200x200 fill crop with rounded corners of
        // radius 8 as PNG; with no URL the drawable is cleared so a recycled row does not keep the
        // previous image.
        if (!TextUtils.isEmpty(product.getGoodsCoverImg())) {
            ImageHelper.getInstance().displayImage(product.getGoodsCoverImg() + "?x-oss-process=image/resize,m_fill,h_200,w_200/rounded-corners,r_8/format,png", viewHolder.iconView);
        } else {
            viewHolder.iconView.setImageDrawable(null);
        }

        viewHolder.nameView.setText(product.getGoodsName());

        viewHolder.descView.setText(product.getShortDescription());

        NumberFormat numberFormat = NumberFormat.getInstance();
        // A stored price of 123456 becomes 1234.56, which NumberFormat renders with the default
        // locale's grouping, for example "1,234.56".
        viewHolder.priceView.setText(numberFormat.format(product.getPrice() * 0.01));
        viewHolder.oldPriceView.setText(context.getString(R.string.life_old_price, numberFormat.format(product.getRackRate() * 0.01)));
        // setFlags replaces every paint flag with strike-through alone, which is why anti-aliasing
        // is switched back on right after.
        viewHolder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.oldPriceView.getPaint().setAntiAlias(true);
        // Only an old price of exactly zero hides the label; any other value, negative included,
        // shows it.
        if (Float.compare(product.getRackRate(), 0) == 0) {
            viewHolder.oldPriceView.setVisibility(View.GONE);
        } else {
            viewHolder.oldPriceView.setVisibility(View.VISIBLE);
        }
        viewHolder.salesView.setText(context.getString(R.string.life_has_sales_pag, product.getGoodsSeleNum()));
        // The tag shows only when getInActivity returns exactly 2.
        if (product.getInActivity() == 2) {
            viewHolder.activityTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.activityTag.setVisibility(View.GONE);
        }
        //百分点
        if (product.getVirtualPointsRate() > 0){
            // Going through the decimal string avoids binary float error before shifting two
            // places, so 0.15 gives 15; intValue truncates, so 0.125 gives 12.
            int point = new BigDecimal(String.valueOf(product.getVirtualPointsRate())).movePointRight(2).intValue();
            viewHolder.proportionView.setText(point +"%");
            viewHolder.proportionLayout.setVisibility(View.VISIBLE);
        }else {
            viewHolder.proportionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds only set values.
     */
    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView nameView;
        ImageView iconView;
        TextView descView;
        TextView priceView;
        TextView oldPriceView;
        TextView salesView;
        TextView activityTag;
        Button buyButton;
        View proportionLayout;
        TextView proportionView;
        public ProductViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in life_cate_pag_item_ly with a matching view type, or the cast
            // or later calls fail.
            layout = (LinearLayout) itemView.findViewById(R.id.life_cate_pag_item_ly);
            nameView = (TextView) itemView.findViewById(R.id.life_cate_pag_item_name);
            iconView = (ImageView) itemView.findViewById(R.id.life_cate_pag_item_icon);
            descView = (TextView) itemView.findViewById(R.id.life_cate_pag_item_dec);
            priceView = (TextView) itemView.findViewById(R.id.life_cate_pag_item_price);
            oldPriceView = (TextView) itemView.findViewById(R.id.life_cate_pag_item_price_old);
            salesView = (TextView) itemView.findViewById(R.id.life_cate_pag_item_has_txt);
            buyButton = (Button) itemView.findViewById(R.id.life_cate_pag_item_btn);
            activityTag = (TextView) itemView.findViewById(R.id.is_activity_tv);
            proportionLayout = itemView.findViewById(R.id.ll_proportion);
            proportionView = (TextView) itemView.findViewById(R.id.tv_proportion);
        }
    }

}
