/*
 * Shows product cards for a recommended-goods list, one LifeGuessLikesGoodsBean per row, with
 * cover image, name, description, sales count, points ratio, current price and a struck-through
 * old price. Rows reuse convertView but look up every child view again on each bind, and tapping
 * the whole row opens ProductDetailActivity for the bean's id. The cover loads asynchronously, so
 * the icon view's tag remembers which URL it is waiting for, and late results for a recycled row
 * are dropped.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dk.frame.utils.DimenUtils;
import com.calvenor.R;
import com.calvenor.function.common.bean.LifeGuessLikesGoodsBean;
import com.calvenor.function.industry.ProductDetailActivity;
import com.calvenor.utils.BitmapUtils;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.XCRoundRectImageView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

public class GuessLikesAdapter extends BaseAdapter {

    private List<LifeGuessLikesGoodsBean> goods;
    private Context context;

    public GuessLikesAdapter(List<LifeGuessLikesGoodsBean> goods, Context context) {
        this.goods = goods;
        this.context = context;
    }

    @Override
    public int getCount() {

        // goods must not be null, because unlike the other adapters here this one has no null
        // guard.
        return goods.size();
    }

    @Override
    public Object getItem(int item) {

        return null;
    }

    @Override
    public long getItemId(int id) {

        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return bindView(convertView, position, inflater);
    }

    private View bindView(View convertView, final int position, LayoutInflater inflater) {
        final LifeGuessLikesGoodsBean bean = goods.get(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.life_cate_pag_item_ly_v2, null);
        }
        final XCRoundRectImageView iconView = (XCRoundRectImageView) convertView.findViewById(R.id.life_cate_pag_item_icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.life_cate_pag_item_name);
        TextView priceView = (TextView) convertView.findViewById(R.id.life_cate_pag_item_price);
        TextView oldPriceView = (TextView) convertView.findViewById(R.id.life_cate_pag_item_price_old);
        final TextView hasTxt = (TextView) convertView.findViewById(R.id.life_cate_pag_item_has_txt);
        TextView decView = (TextView) convertView.findViewById(R.id.life_cate_pag_item_dec);
        TextView activityView = (TextView) convertView.findViewById(R.id.is_activity_tv);
        View llProportion = convertView.findViewById(R.id.ll_proportion);
        TextView tvProportion = (TextView) convertView.findViewById(R.id.tv_proportion);
        Button addFavBtn = (Button) convertView.findViewById(R.id.life_cate_pag_item_btn);
        addFavBtn.setVisibility(View.GONE);
        // Clearing the image and tagging the icon with this row's cover URL before loading means a
        // recycled row neither shows the old picture nor accepts the old row's bitmap.
        iconView.setImageDrawable(null);
        iconView.setTag(R.id.life_cate_pag_item_icon, bean.getGoodsCoverImg());
        if (bean.getGoodsCoverImg() != null) {
            final String url = bean.getGoodsCoverImg();
            // The query string asks the image service to resize to width 360, auto-orient, and
            // re-encode as JPEG at quality 70.
            ImageHelper.getInstance().loadBitmapAsync(url + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", new ImageHelper.ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                    // Compares against the raw cover URL stored in the tag, not the URL with the
                    // query string. If the row has since been rebound to another product, the tag
                    // differs and the bitmap is ignored.
                    if (bitmap != null && url.equals(iconView.getTag(R.id.life_cate_pag_item_icon))) {
                        // Scales to 114 by 88 dp, converted to pixels for the current screen
                        // density.
                        Bitmap newBitmap = BitmapUtils.zoomBitmap(bitmap, DimenUtils.dpToPx(context, 114.0F), DimenUtils.dpToPx(context, 88.0F));
                        if (newBitmap != null) {
                            iconView.setImageBitmap(newBitmap);
                        }
                    }
                }

                @Override
                public void onLoadFailed(String exception, String message) {

                }
            });
        }

        if (!TextUtils.isEmpty(bean.getGoodsName())) {
            nameView.setText(bean.getGoodsName());
        } else {
            nameView.setText("");
        }

        if (!TextUtils.isEmpty(bean.getShortDescription())) {
            decView.setText(bean.getShortDescription());
        } else {
            decView.setText("");
        }

        if (!TextUtils.isEmpty(bean.getGoodsSeleNum() + "")) {
            hasTxt.setText(context.getString(R.string.life_has_sales, bean.getGoodsSeleNum()));
        } else {
            hasTxt.setText("");
        }

        if (bean.getVirtualPointsRate() > 0) {
            llProportion.setVisibility(View.VISIBLE);
            // Going through the decimal string keeps binary floating-point error out of the
            // percentage. A rate of 0.125 becomes 12.5 after moving the point two places, and
            // intValue truncates that to 12, shown as 12%.
            tvProportion.setText(new BigDecimal(String.valueOf(bean.getVirtualPointsRate())).movePointRight(2).intValue() + "%");
        }else{
            llProportion.setVisibility(View.GONE);
        }

        // The row's tag is replaced with the bean on every bind, so it refers to the product the
        // row currently shows.
        convertView.setTag(bean);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.start(context, bean.getId());
            }
        });

        activityView.setVisibility(View.GONE);

        NumberFormat numberFormat = NumberFormat.getInstance();
        // Prices are scaled by 0.01, so 12990 is shown as 129.9, formatted for the default locale
        // with its grouping separators.
        priceView.setText(numberFormat.format(bean.getPrice() * 0.01));

        if (bean.getRackRate() > 0) {
            oldPriceView.setText(context.getString(R.string.life_old_price, numberFormat.format(bean.getRackRate() * 0.01)));
        } else {
            oldPriceView.setVisibility(View.INVISIBLE);
        }

        // This check sets the final visibility and overrides the INVISIBLE set above: a rack rate
        // of exactly 0 hides the old price, and any other value shows it.
        if (Float.compare(bean.getRackRate(), 0) == 0) {
            oldPriceView.setVisibility(View.GONE);
        } else {
            oldPriceView.setVisibility(View.VISIBLE);
        }

        // setFlags replaces all paint flags, so anti-aliasing is turned back on right after the
        // strike-through is added.
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceView.getPaint().setAntiAlias(true);

        return convertView;
    }

}
